package com.sydera.iphoneassess.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One tab of a TabHost-driven pager: its tag and the fragment that is its page.
 */
public class TabInfo {

    private String tag;
    private Fragment fragment;

    public TabInfo(String tag, Fragment fragment, Bundle args) {
        this.tag = tag;
        this.fragment = fragment;
        if (args != null) {
            fragment.setArguments(args);
        }
    }

    public String getTag() {
        return tag;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
