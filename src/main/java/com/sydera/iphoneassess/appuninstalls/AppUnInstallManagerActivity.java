/*
 * Opens the uninstall screen: after the base activity's own setup it builds the title bar and puts
 * the uninstall title on it.
 */
package com.sydera.iphoneassess.appuninstalls;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.BannerBaseActivity;

/**
 * 软件卸载（管理页的工具入口）。
 */
public class AppUnInstallManagerActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.uninstall_title));
    }
}
