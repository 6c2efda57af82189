/*
 * A ViewPager subclass that only forwards the XML constructor and adds no behavior of its own.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页顶部标签页的 ViewPager。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
