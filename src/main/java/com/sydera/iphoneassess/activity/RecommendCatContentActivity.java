/*
 * Titles the page with the "title" extra, or with a string resource when the extra is absent; no
 * content is added below the banner.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 推荐文章分类：标题由 "title" 传入。
 */
public class RecommendCatContentActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitleText(title != null ? title : getString(R.string.recommend_cat_title));
    }
}
