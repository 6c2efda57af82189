/*
 * Subclasses the support library FragmentTabHost with only the XML constructor, so layouts can
 * refer to it by this class name.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 底部标签的 TabHost（support 库的 FragmentTabHost）。
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
