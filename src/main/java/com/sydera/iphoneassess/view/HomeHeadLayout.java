/*
 * Inflates view_home_head into itself and exposes the nested HomeHeadIconLayout, so callers can
 * reach the avatar and the search box.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sydera.iphoneassess.R;

/**
 * 首页顶部栏：用户头像和搜索框（HomeHeadIconLayout）。
 */
public class HomeHeadLayout extends LinearLayout {
    private final HomeHeadIconLayout iconLayout;

    public HomeHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_head, this, true);
        // The layout was attached to this view, so the lookup finds the icon layout among its new
        // children.
        iconLayout = (HomeHeadIconLayout) findViewById(R.id.home_head_icon_layout);
    }

    public HomeHeadIconLayout getHomeHeadIconLayout() {
        return iconLayout;
    }
}
