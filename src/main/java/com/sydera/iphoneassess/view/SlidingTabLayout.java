/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager builds one tab
 * per adapter page from its page title, and tapping a tab sets the pager's current item. The view
 * registers itself as the pager's page-change listener, so each selected page marks its tab
 * selected (the color state list picks the text color), scrolls the strip to center that tab, and
 * triggers a redraw. onDraw then paints a 2dp indicator bar under the tab at selectedPosition.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 可横向滑动的标签栏：每页一个标签（取 PagerAdapter 的页标题），点标签翻到该页，
 * 选中的标签换色并在下方画指示线。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Protected so that a subclass can use other colors; setViewPager reads textColorRes while it
     * builds the tabs, so any change must come before that call.
     */
    protected int textColorRes = R.color.sliding_tab_text;
    protected int indicatorColor = Color.WHITE;
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Index of the selected tab, read by onDraw; an index outside the strip's children draws no
     * bar.
     */
    private int selectedPosition;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the view's width, so the weight-1 tabs split that
        // width evenly when their content fits.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on for the indicator.
        setWillNotDraw(false);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // The pager must already have its adapter, because its count and titles are read here;
        // pages added later get no tab until setViewPager runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(getResources().getColorStateList(textColorRes));
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Removing first keeps this view registered only once when setViewPager is called again
        // with the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        // Marks the pager's current page at once, because no page-change event fires for it.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centers the tab. With a 400px-wide bar and a 100px tab whose left edge is at 500,
            // this scrolls to 500 - (400 - 100) / 2 = 350; HorizontalScrollView clamps values
            // outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws so that onDraw moves the bar to the new tab.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab != null) {
            indicatorPaint.setColor(indicatorColor);
            // Tab edges are in the strip's content coordinates, so the bar sits in the bottom
            // indicatorHeight pixels and scrolls along with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
