/*
 * Links a TabHost and a CustomViewPager so that each follows the other, and slides an indicator
 * image under the selected tab. The constructor makes this object the pager's adapter, the
 * tab-change listener and the page-change listener. Tabs must then be added through addTab, where
 * each TabSpec tag must be the decimal string of its position, because onTabChanged and getItemId
 * parse it as an int. A page change calls moveIndicator, which animates the indicator and sets the
 * TabHost tab. A tab change calls setCurrentItem only when the pager is on a different page, and
 * that check ends the back-and-forth.
 */
package com.sydera.iphoneassess.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.factory.TabContentFactory;
import com.sydera.iphoneassess.model.TabInfo;
import com.sydera.iphoneassess.util.AnimationUtil;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.view.CustomViewPager;

import java.util.ArrayList;

/**
 * 顶部Tab页对应ViewPager适配器
 */
public class TopTabsAdapter extends FragmentPagerAdapter implements
        TabHost.OnTabChangeListener {
    /**
     * The index in this list is both the tab index and the pager position.
     */
    private ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    /**
     * Pixel offsets where the last indicator animation started and ended. The next animation
     * starts from the end of the last one.
     */
    private int fromOffset = 0;
    private int toOffset = 0;
    private TabHost tabHost;
    private ImageView indicator;
    private int currentPosition, tabWidth;
    private int indicatorWidth, indicatorMargin;
    private CustomViewPager viewPager;
    private HorizontalScrollView tabScroll;
	private Context context;


    /**
     * 构造函数
     *
     * @param fragment
     *            Fragment实例
     * @param tabHost
     *            TabHost实例
     * @param pager
     *            ViewPager实例
     */
    public TopTabsAdapter(Fragment fragment, TabHost tabHost, CustomViewPager pager) {
        super(fragment.getChildFragmentManager());
        this.context=fragment.getActivity();
        this.tabHost = tabHost;
        this.viewPager = pager;
        viewPager.setOffscreenPageLimit(0);
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                moveIndicator(position);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * With isAverage true this must run after the tabs are added, because the tab width is derived
     * from getCount.
     */
    public void initIndicator(ImageView view, boolean isAverage) {
        this.indicator = view;
        initIndicatorLayout(isAverage);
    }

    public void initIndicatorLayout(boolean isAverage) {
    	// With isAverage true, the screen width is split by the tab count, capped at 10. For
    	// example, 4 tabs on a 1080 px screen give 270 px per tab, while 15 tabs give 108 px. With
    	// no tabs the count is zero and the division throws. Otherwise each tab is a fixed 80 dp.
    	int count=10;
        if (isAverage) {
        	count=getCount()>10?10:getCount();
            this.tabWidth = VqsApp.getScreenWidth() / count;
        } else {
            this.tabWidth =  DimenUtils.dip2px(context,80.0F);
        }
        // The indicator width is the pixel width of the main_slide_line drawable. The margin
        // centres it inside one tab: a 270 px tab with a 90 px line gives a 90 px margin.
        this.indicatorWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_slide_line).getWidth();
        this.indicatorMargin = (this.tabWidth - this.indicatorWidth) / 2;
        Matrix matrix = new Matrix();
        // The image content is shifted right by the margin and down by 1 px, which places the line
        // under the first tab.
        matrix.postTranslate(this.indicatorMargin, 1.0F);
        this.indicator.setImageMatrix(matrix);
    }


    public void moveIndicator(final int position) {
        int scrollWidth;

        // A tab strip width of zero means the strip has not been laid out yet, so centring waits
        // for the first global layout. The listener removes itself so it runs once, using the
        // pre-16 method name on older platforms.
        if (this.tabScroll != null) {
            scrollWidth = this.tabScroll.getWidth();
            if (scrollWidth == 0) {
                this.tabScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
					@Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            TopTabsAdapter.this.tabScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            TopTabsAdapter.this.tabScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int scrollWidth = TopTabsAdapter.this.tabScroll.getWidth();
                        scrollTabIntoView(scrollWidth, position);
                    }
                });
            } else {
                scrollTabIntoView(scrollWidth, position);
            }
        }
        if (this.indicator != null) {
            // A new target is set only when the position changes and stays in range. Otherwise the
            // animation runs from the previous end to the same point. For example, with a 270 px
            // tab and a 90 px margin, the first move from 0 to 2 animates from 90 to 540 over 300
            // ms.
            if (((position > this.currentPosition) && (getCount() > position)) || ((position < this.currentPosition) && (position >= 0))) {
                if (this.fromOffset == 0) this.fromOffset = this.indicatorMargin;
                this.toOffset = (this.tabWidth * position);
            }
            AnimationUtil.translate(this.indicator, 300L, 0L, true, this.fromOffset, this.toOffset, 0.0F, 0.0F);
            // The end offset is stored so the next move starts where this one stopped.
            this.fromOffset = this.toOffset;
        }
        this.currentPosition = position;
        // This runs last, so currentPosition is already updated when onTabChanged fires and
        // compares against the pager.
        this.tabHost.setCurrentTab(position);
    }

    /**
     * Scrolls so the tab view at position is centred; it runs before setCurrentTab, so the current
     * tab view would still be the old one. With tabLeft 500, a tab width of 160 and a strip width
     * of 720, the target is 500 - 360 + 80 = 220.
     */
    private void scrollTabIntoView(int scrollWidth, int position) {
        Integer tabLeft = this.tabHost.getTabWidget().getChildTabViewAt(position).getLeft();
        Integer tabWidth = this.tabHost.getTabWidget().getChildTabViewAt(position).getWidth();
        Integer scrollIndex = tabLeft - (scrollWidth / 2) + (tabWidth / 2);
        this.tabScroll.smoothScrollTo(scrollIndex, this.tabScroll.getScrollY());
    }

    /**
     * 添加Tab
     *
     * @param tabSpec
     *            资源规范
     * @param fragment
     *            一个Fragment对应一个Page
     */
    public void addTab(TabHost.TabSpec tabSpec, Fragment fragment, Bundle args) {
    	// The TabHost only needs placeholder content from TabContentFactory, because the real page
    	// is the fragment served by the pager.
    	tabSpec.setContent(new TabContentFactory(context));
    	String tag = tabSpec.getTag();
    	TabInfo tabInfo = new TabInfo(tag, fragment, args);
        // The tab is added to the TabHost and its TabInfo is appended in the same order, so tab
        // index and page position stay equal.
        tabHost.addTab(tabSpec);
        tabInfos.add(tabInfo);
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // The id is the tab tag parsed as an int. A non-numeric tag throws NumberFormatException.
        return Integer.parseInt(tabInfos.get(position).getTag());
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end yield null instead of throwing.
        return tabInfos.size() > position ? tabInfos.get(position).getFragment() : null;
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id is read as the page position, which relies on the tags following the addTab
        // order.
        int position = Integer.parseInt(tabId);
        notifyDataSetChanged();
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        }
    }
    
    /**
     * Only the pager's entries are cleared and the pager is notified. Tabs already in the TabHost
     * are not touched.
     */
    public void clearTabs(){
    	this.tabInfos.clear();
    	notifyDataSetChanged();
    }


}
