/*
 * Title-bar page whose only setup is the gift title string. Nothing is placed below the bar.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * 游戏礼包。
 */
public class GamegiftActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.game_gift_title));
    }
}
