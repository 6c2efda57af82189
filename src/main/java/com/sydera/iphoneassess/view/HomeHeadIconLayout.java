/*
 * Holds the avatar image and the search text found among its inflated children. setUserIcon loads
 * a URL through Glide as a circle-cropped avatar, and refresh reloads it from the "ua" config
 * value.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.util.ConfigUtil;

/**
 * 顶部栏里的头像和搜索框。头像取登录时保存的地址（"ua"），没有时显示默认头像。
 */
public class HomeHeadIconLayout extends LinearLayout {
    private ImageView userIcon;
    private TextView searchText;

    public HomeHeadIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once inflation has finished, so both fields are null before
        // onFinishInflate.
        userIcon = (ImageView) findViewById(R.id.home_head_user_icon);
        searchText = (TextView) findViewById(R.id.main_title_head_searchtitle_tv);
    }

    public TextView getSearchTextTV() {
        return searchText;
    }

    public void setUserIcon(String url) {
        // Both the placeholder and the error image are the default avatar, so a failed load still
        // shows it. CircleTransform crops the loaded image to a circle.
        Glide.with(getContext()).load(url)
                .placeholder(R.drawable.head_user_icon_default)
                .error(R.drawable.head_user_icon_default)
                .bitmapTransform(new CircleTransform(getContext()))
                .into(userIcon);
    }

    /** Shows the avatar stored by the last sign-in. */
    public void refresh() {
        setUserIcon(ConfigUtil.getString("ua"));
    }
}
