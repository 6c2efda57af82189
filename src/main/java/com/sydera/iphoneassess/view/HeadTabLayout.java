/*
 * A SlidingTabLayout with a white background that sets the inherited textColorRes and
 * indicatorColor fields in its constructor.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.sydera.iphoneassess.R;

/**
 * 分类页顶部的标签栏：与 SlidingTabLayout 相同，白底、蓝色选中。
 */
public class HeadTabLayout extends SlidingTabLayout {

    public HeadTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // These assignments run after super() returns, so only code that reads the fields later
        // sees these values.
        textColorRes = R.color.head_tab_text;
        indicatorColor = Color.parseColor("#2896d0");
    }
}
