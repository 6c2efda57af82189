/*
 * A BannerBaseActivity page that, after the base onCreate, takes its title from the h5_game_title
 * string.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;

/**
 * H5游戏。
 */
public class H5Activity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.h5_game_title));
    }
}
