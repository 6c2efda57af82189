/*
 * Hosts a NewFragment list under the banner title.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.fragment.home.NewFragment;

/**
 * 新游首发页面：标题栏下是新游列表。
 */
public class NewGameRankActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.new_game_rank_title));
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.banner_base_content, new NewFragment()).commit();
        }
    }
}
