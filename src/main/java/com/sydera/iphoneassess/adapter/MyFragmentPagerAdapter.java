/*
 * Passes the fragments and the optional titles on to TabAdapter. Without titles, every page title
 * is null.
 */
package com.sydera.iphoneassess.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组 Fragment 的分页适配器（即 TabAdapter），标题可不给：不给时每页没有标题。
 */
public class MyFragmentPagerAdapter extends TabAdapter {
    private final boolean hasTitles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
        // A null titles list is remembered here, and getPageTitle then answers null without
        // calling super.
        hasTitles = titles != null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return hasTitles ? super.getPageTitle(position) : null;
    }
}
