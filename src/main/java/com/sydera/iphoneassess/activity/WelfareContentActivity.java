/*
 * Sets the goods detail title from a string resource; the gifId extra sent by WelfareActivity is
 * not read here.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 福利商品详情。
 */
public class WelfareContentActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.welfare_content_title));
    }
}
