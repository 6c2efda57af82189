/*
 * Shows the server's activity page in a WebView that replaces the base content, with the
 * activityId extra appended to the query string.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

/**
 * 活动页（extra activityId）：服务器的活动页面。
 */
public class SysActivityActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The WebView is created in code and handed to the base class as the content view.
        setBaseContextView(webView);
        setTitleText(getString(R.string.activity_detail_title));
        webView.loadUrl(ApiUrls.BASE_URL + "page/activity?id=" + getIntent().getStringExtra("activityId"));
    }
}
