/*
 * Hands TabHost an empty View for every tag, since the real pages live in a ViewPager.
 */
package com.sydera.iphoneassess.factory;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 标签的内容：页面在 ViewPager 里，标签本身只给一个空视图。
 */
public class TabContentFactory implements TabHost.TabContentFactory {

    private final Context context;

    public TabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        // Minimums of 0 let the placeholder take no space in the tab host.
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
