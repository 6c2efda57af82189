/*
 * Opens a screen built on BannerBaseActivity that sets up its title bar and shows the cache-clear
 * title string, and adds no other behavior of its own.
 */
package com.sydera.iphoneassess.mobilephoneclears;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.BannerBaseActivity;

/**
 * 深度清理（管理页清理仪表的入口）。
 */
public class MobilePhoneCacheClearActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.cache_clear_title));
    }
}
