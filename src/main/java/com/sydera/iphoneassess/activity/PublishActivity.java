/*
 * Lets the user pick a game. Tapping the game text starts AppSearchActivity for a result, and the
 * gamename extra it returns replaces the text.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 发布页：点“选择游戏”打开应用搜索页选一个游戏，选中的游戏名显示在这里。
 */
public class PublishActivity extends BannerBaseActivity {

    /**
     * Request code that links the result in onActivityResult to the search started here.
     */
    private static final int REQUEST_GAME = 1;

    private TextView gameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_publish);
        setTitleText(getString(R.string.publish_title));
        gameTv = (TextView) findViewById(R.id.publish_game_tv);
        gameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PublishActivity.this, AppSearchActivity.class), REQUEST_GAME);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or a result without data, leaves the text unchanged.
        if (requestCode == REQUEST_GAME && resultCode == RESULT_OK && data != null) {
            gameTv.setText(data.getStringExtra("gamename"));
        }
    }
}
