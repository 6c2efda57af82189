/*
 * A plain FrameLayout used as one bottom tab button, so a badge attached to it is placed over the
 * tab.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底部标签的一个按钮，消息小红点（BadgeView）挂在它上面。
 */
public class BottomTab extends FrameLayout {

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
