/*
 * Serves a fixed list of fragments as ViewPager pages, with titles taken from a parallel list at
 * the same index. Both lists are kept by reference, not copied.
 */
package com.sydera.iphoneassess.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter  extends FragmentPagerAdapter{
    private List<Fragment> fragments;//每个Fragment对应一个Page
    private List<String> titles;		//每个Page的标题

    public TabAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles){
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {

        // The page count comes only from fragments, so titles must have at least as many entries,
        // or getPageTitle throws for the extra positions.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }
}
