/*
 * Shows ContentItem thumbnails in a ViewPager that moves on one page every SCROLL_DELAY ms and
 * wraps back to the first page, with a row of dots over the bottom edge marking the current page.
 * setData keeps the caller's list, rebuilds the dots and restarts the timer, and the adapter reads
 * the items field on every call. Page changes reach selectDot through the page-change listener,
 * whether they come from a swipe or from the timer. Detaching the view stops the timer.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.entity.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部幻灯：每项显示一张图（thumb），每 4 秒自动翻到下一张，底部圆点标出当前页，
 * 点图片回调 ItemClickListener。
 */
public class ScollerBanner extends FrameLayout {
    private static final long SCROLL_DELAY = 4000;
    private final ViewPager pager;
    private final LinearLayout dotLayout;
    /**
     * Starts empty so that getCount and the timer's size check work before setData is called.
     */
    private List<ContentItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ScollerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The adapter is a field initializer, so it is already assigned when the constructor body
        // runs.
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dip(6);
        addView(dotLayout, dotParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<ContentItem> list) {
        items = list;
        // This call works with getItemPosition returning POSITION_NONE, so the pager rebuilds
        // every page for the new list.
        adapter.notifyDataSetChanged();
        dotLayout.removeAllViews();
        // One 6dp dot per item, with 3dp margins on each side; selectDot sets their colors, not
        // this loop.
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(6), dip(6));
            params.leftMargin = dip(3);
            params.rightMargin = dip(3);
            dotLayout.addView(dot, params);
        }
        pager.setCurrentItem(0, false);
        // The first dot is lit directly rather than through the page-change listener.
        selectDot(0);
        // Removing before posting leaves a single pending autoScroll, so repeated setData calls do
        // not stack timers and speed up the turning.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, SCROLL_DELAY);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Each call builds a fresh oval drawable for every dot: opaque white for the selected
            // position and half-transparent white for the rest.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xffffffff : 0x80ffffff);
            dotLayout.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 items nothing moves, but the runnable still reposts itself, so the timer
            // keeps running. With 3 items on page 2, (2 + 1) % 3 = 0 wraps to the first page.
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            postDelayed(this, SCROLL_DELAY);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable; nothing here restarts it on reattach, only a later
        // setData does.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the page index captured when this view was created;
                    // setOnItemClickListener must have been called before a page is tapped.
                    itemClickListener.onItemClick(position);
                }
            });
            container.addView(imageView);
            // Glide loads the item's thumb into the view, showing a light gray placeholder until
            // the image arrives.
            Glide.with(getContext()).load(items.get(position).getThumb())
                    .placeholder(new ColorDrawable(0xffe5e5e5)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    private int dip(int dp) {
        // Converts dp to pixels with the screen density and truncates the result; at density 2.0,
        // dip(6) is 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
