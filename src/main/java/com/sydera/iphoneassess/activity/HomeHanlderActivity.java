/*
 * A BannerBaseActivity page for one home block, titled from the PageInfo passed in the intent
 * under "info".
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.PageInfo;

/**
 * 首页专区：标题取 "info"（PageInfo）的标题。
 */
public class HomeHanlderActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageInfo info = (PageInfo) getIntent().getSerializableExtra("info");
        // Falls back to the home_hanlder_title string when the extra is missing or its title is
        // null.
        setTitleText(info != null && info.getTitle() != null ? info.getTitle() : getString(R.string.home_hanlder_title));
    }
}
