/*
 * A screen that sets up the inherited title bar, titled with the weixin_hb_title string, and adds
 * nothing else.
 */
package com.sydera.iphoneassess.weixinhb;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.BannerBaseActivity;

/**
 * 抢红包（管理页的工具入口）。
 */
public class WeiXinHongBaoActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.weixin_hb_title));
    }
}
