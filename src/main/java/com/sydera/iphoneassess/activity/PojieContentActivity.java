/*
 * Sets the title from the "title" extra and falls back to a string resource only when the extra is
 * absent, so an empty string is kept.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 变态版、修改版：标题由 "title" 传入。
 */
public class PojieContentActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitleText(title != null ? title : getString(R.string.pojie_content_title));
    }
}
