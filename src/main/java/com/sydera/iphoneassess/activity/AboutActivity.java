/*
 * Reuses the title-bar base page and only sets the title. No content layout is put under the bar.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 关于我们（管理页的工具入口）。
 */
public class AboutActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.manager_item_about));
    }
}
