/*
 * Title-bar page. The title extra falls back to a default string resource when the caller leaves
 * it out.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 游戏榜单：标题由 "title" 传入。
 */
public class GameTopActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitleText(title != null ? title : getString(R.string.game_top_title));
    }
}
