/*
 * Shows the settings screen title from the manager_item_setting string; no other content is set up
 * here.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 系统设置（管理页的工具入口）。
 */
public class SystemSetActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.manager_item_setting));
    }
}
