/*
 * Builds the home screen: a four-tab pager and a rotating hot-search hint shown in the activity's
 * shared head layout. onCreateView keeps one inflated root across view recreation.
 * onActivityCreated finds the views, sizes the pager once layout is measured, rebuilds the tabs
 * and, until one request succeeds, fetches the hot words. loadHotWords splits the reply into hints
 * and hands them to startHintRotation, whose Timer thread posts each hint through searchHandler so
 * the text is set on the handler's thread. A click on the hint opens search with the hint shown
 * last, and onDestroy cancels the Timer.
 */
package com.sydera.iphoneassess.fragment.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.SearchActivity2;
import com.sydera.iphoneassess.adapter.TopTabsAdapter;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.constant.TabIds;
import com.sydera.iphoneassess.fragment.home.CategoryFragment;
import com.sydera.iphoneassess.fragment.home.NewFragment;
import com.sydera.iphoneassess.fragment.home.SelectFragment;
import com.sydera.iphoneassess.fragment.home.SubjectFragment;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.HandlerUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.view.CustomViewPager;
import com.sydera.iphoneassess.view.HomeHeadLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.TabButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    /**
     * Inflated once and kept for the fragment's life, so the views and their state survive when
     * the view is recreated.
     */
    private View rootView;
    /**
     * 加载一次就行
     */
    private boolean firstLoad = true;
    public TabHost tabHost;
    private LoadDataErrorLayout errorLayout;
    private HomeHeadLayout headLayout;
    public CustomViewPager viewPager;
    protected TopTabsAdapter tabsAdapter;
    private View lineViewOne;
    private ImageView lineViewTwo;
    /**
     * Last array given to startHintRotation; the click handler reads the hint at hintIndex - 1
     * from it, and it stays null until the hot words load.
     */
    private String[] searchHints;
    TextView hotSearchView;
    /**
     * Index of the next hint to show, shared between the Timer thread that advances it and the
     * click handler that reads it.
     */
    private int hintIndex = 0;
    private Timer rotationTimer;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so hint
     * text posted from the Timer thread is set on that thread rather than on the Timer thread.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Drops a message with no hint, and any message that arrives before
                    // onActivityCreated has found the text view.
                    if (EmptyUtils.isEmpty(msg.obj)) return;
                    if (EmptyUtils.isEmpty(hotSearchView)) {
                        return;
                    }
                    hotSearchView.setText("热门搜索  \"" + msg.obj + "\"");
                    break;
            }
        }
    };
    /**
     * Whole list of hot words from the last successful request.
     */
    String[] hotWords;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_homef_layout, container, false);
        }
        // 防止重复添加
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, and adding the kept root to a new container while it is
        // still attached to the old one would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Each call cancels the previous Timer and makes a new one that fires at once and then every
     * 6000 ms. hintIndex is shared, so with 3 hints the shown indices run 0, 1, 2, 0, and so on.
     */
    public void startHintRotation(final String[] hints) {
        searchHints = hints;
        if (rotationTimer != null) rotationTimer.cancel();
        rotationTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Also restarts at 0 when a new, shorter array arrives while hintIndex is past its
                // end, e.g. index 5 with 3 hints.
                if (hintIndex >= hints.length) {
                    hintIndex = 0;
                }
                HandlerUtils.sendMessage(searchHandler, 1, hints[hintIndex]);
                // Incremented after sending, so between ticks hintIndex - 1 is the index currently
                // on screen.
                hintIndex++;
            }
        };
        rotationTimer.schedule(task, 0, 6000);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getActivity().setTitle(1);
        super.onActivityCreated(savedInstanceState);

        errorLayout = (LoadDataErrorLayout) ViewUtils.findView(rootView, R.id.load_data_error_layout);

        viewPager = (CustomViewPager) ViewUtils.findView(rootView, R.id.pager);
        lineViewOne = ViewUtils.findView(rootView, R.id.line_view_one);
        lineViewTwo = (ImageView) ViewUtils.findView(rootView, R.id.line_view_two);
        ViewUtils.setVisibility(View.INVISIBLE, new View[]{lineViewTwo, lineViewOne});
        // The search text view lives in the activity's static head layout, not in rootView, so it
        // is looked up there.
        headLayout = MainActivity.homeHeadLayout;
        hotSearchView = (TextView) ViewUtils.findView(headLayout, R.id.main_title_head_searchtitle_tv);
        hotSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Points at the hint last shown: after hint 2 of 3, hintIndex is 3 and index 2
                    // is used; at hintIndex 0 or 1 it clamps to 0. If no hints have loaded,
                    // searchHints is null, the lookup throws and the catch below only logs it.
                    int index = hintIndex - 1 > 0 ? hintIndex - 1 : 0;
                    String hint = searchHints[index];
                    Bundle bl = new Bundle();
                    bl.putString("searchHintName", hint);
                    ActivityLauncher.startActivityWithExtras(getActivity(), SearchActivity2.class, bl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only registers a layout listener; the height itself is set later, once rootView has been
        // measured.
        adjustPagerHeight();
        tabHost = (TabHost) ViewUtils.findView(rootView, android.R.id.tabhost);
        tabHost.setup();
        tabsAdapter = new TopTabsAdapter(this, tabHost, viewPager);
        viewPager.setAdapter(tabsAdapter);
        setupTabs();
        // firstLoad turns false only in the success callback, so after a failed request the next
        // onActivityCreated tries again, while a reused root with loaded hints keeps its running
        // rotation.
        if (firstLoad) {
            loadHotWords();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so it no longer posts hints to searchHandler after the fragment
        // is gone.
        if (rotationTimer != null) rotationTimer.cancel();
    }

    private void loadHotWords() {
        Map<String, Object> param = new HashMap<>();
        HttpUtils.request(ApiUrls.HOT_SEARCH_WORDS, param, new JsonCallback<String>(getContext(), null) {
            @Override
            public void onSuccess(String result) {
                // split takes a regex, in which a bare | is alternation, so it is escaped to split
                // on the literal bar; a reply of "a|b|c" gives three hints.
                hotWords = result.split("\\|");
                startHintRotation(hotWords);
                firstLoad = false;
            }
        });
    }

    private void adjustPagerHeight() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the height is set only once; below Jelly
                // Bean the older removal method is used because removeOnGlobalLayoutListener does
                // not exist there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int topHeight = 0;
                // The status bar height is subtracted only when the root fills the whole screen
                // height.
                if (rootView.getHeight() == VqsApp.getScreenHeight()) {
                    topHeight = ViewUtils.getStatusBarHeight(getActivity());
                }
                // Pager height is the root height minus that status bar part minus 89dp; e.g. a
                // 1920 px root equal to the screen, a 75 px status bar and 89dp converting to 267
                // px give 1578 px.
                viewPager.getLayoutParams().height = rootView.getHeight() - topHeight - DimenUtils.dip2px(getActivity(), 89f);
            }
        });
    }

    private void setupTabs() {
        // Both the adapter and the TabHost are cleared first, because onActivityCreated can run
        // again on the kept root and would otherwise add the four tabs a second time.
        tabsAdapter.clearTabs();
        tabHost.clearAllTabs();
        tabsAdapter.addTab(tabHost.newTabSpec(TabIds.CATEGORY).setIndicator(
                new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_one_text))),
                new CategoryFragment(), null);
        tabsAdapter.addTab(
                tabHost.newTabSpec(TabIds.SELECT).setIndicator(
                        new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_two_text))),
                new SelectFragment(), null);
        tabsAdapter.addTab(
                tabHost.newTabSpec(TabIds.NEW).setIndicator(
                        new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_three_text))),
                new NewFragment(), null);
        tabsAdapter.addTab(
                tabHost.newTabSpec(TabIds.SUBJECT).setIndicator(
                        new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_four_text))),
                new SubjectFragment(), null);
        // The lines were hidden in onActivityCreated until the tabs exist.
        ViewUtils.setVisibility(View.VISIBLE, new View[]{lineViewTwo, lineViewOne});
        tabsAdapter.initIndicator(lineViewTwo, true);
        // Index 1 opens the second tab added, the SELECT one, not the first.
        tabHost.setCurrentTab(1);
        // Clears any error shown before the tabs were built.
        errorLayout.hideError();
    }
}
