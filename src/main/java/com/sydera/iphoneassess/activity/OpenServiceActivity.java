/*
 * Shows two tabs of server listings, each a KaifuFragment built with type "1" or "2", in a
 * ViewPager whose page titles come from string resources. The HeadTabLayout is bound to the pager
 * only after the pager's adapter has been set.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.MyFragmentPagerAdapter;
import com.sydera.iphoneassess.fragment.main.KaifuFragment;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.HeadTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 开服表：“开服”（type 1）和“开测”（type 2）两页，各是一个 KaifuFragment。
 */
public class OpenServiceActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.tab_pager_layout);
        setTitleText(getString(R.string.open_service_title));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(KaifuFragment.newInstance("1"));
        fragments.add(KaifuFragment.newInstance("2"));
        ViewPager viewPager = ViewUtils.findView(this, R.id.tab_pager_viewpager);
        // Fragments and titles are matched by index: the first fragment goes with the first title
        // and the second with the second.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(getString(R.string.open_service_tab_kaifu), getString(R.string.open_service_tab_kaice))));
        HeadTabLayout tabLayout = ViewUtils.findView(this, R.id.tab_pager_tablayout);
        // Binding after setAdapter means the tab layout is attached to a pager that already has
        // both pages and their titles.
        tabLayout.setViewPager(viewPager);
    }
}
