/*
 * A centered text tab showing the given title, whose text color comes from a color state list, so
 * selecting it changes the color.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TabHost 的标签按钮：显示标签名，选中时换文字颜色。
 */
public class TabButton extends TextView {

    public TabButton(Context context, String title) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColorStateList(com.sydera.iphoneassess.R.color.head_tab_text));
    }
}
