/*
 * Builds the discover screen once and reuses that view. Two text entries open SmzdwActivity with a
 * catid extra. A ViewPager below them holds a single VideoFragment through MyFragmentPagerAdapter,
 * using the child fragment manager.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.SmzdwActivity;
import com.sydera.iphoneassess.adapter.MyFragmentPagerAdapter;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.ArrayList;

/**
 * 发现页：顶部的资讯、攻略入口（SmzdwActivity，栏目 catid 1 和 2），下面是视频流 VideoFragment。
 */
public class FindFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is re-created, so returning the cached view skips
        // inflating it again; the listeners and pager set up the first time stay in place.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        ViewUtils.findView(rootView, R.id.find_news_tv).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.find_strategy_tv).setOnClickListener(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new VideoFragment());
        // 放在 ViewPager 里，VideoFragment 在 setUserVisibleHint 时加载
        ViewPager viewPager = ViewUtils.findView(rootView, R.id.find_viewpager);
        // The child fragment manager nests VideoFragment under this fragment's lifecycle.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only two views use this listener, so any id other than find_news_tv is treated as the
        // strategy entry and gets catid "2".
        bundle.putString("catid", v.getId() == R.id.find_news_tv ? "1" : "2");
        ActivityLauncher.startActivityWithExtras(getActivity(), SmzdwActivity.class, bundle);
    }
}
