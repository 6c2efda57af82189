package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 首页分类图标管理（"更多"）。
 */
public class IconManagerActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.icon_manager_title));
    }
}
