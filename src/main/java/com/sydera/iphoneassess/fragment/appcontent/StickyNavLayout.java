/*
 * Scrolls the whole layout between offset 0 and the top view's height: onMeasure sizes the pager,
 * onSizeChanged records the range, onInterceptTouchEvent decides when a vertical drag belongs to
 * the layout instead of the page list, and onTouchEvent scrolls by it through scrollTo, which
 * clamps.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.sydera.iphoneassess.R;

/**
 * 详情页的吸顶布局：上面是应用头部（id_stickynavlayout_topview），中间是标签栏，下面是
 * ViewPager（id_stickynavlayout_viewpager）。向上拖先把头部滚走，标签栏停在顶部，之后才滚动
 * 页里的列表（id_stickynavlayout_innerscrollview）；列表回到顶部后向下拖再把头部拉出来。
 */
public class StickyNavLayout extends LinearLayout {
    private View topView;
    private ViewPager viewPager;
    private int mTopViewHeight;
    private float lastY;
    private final int touchSlop;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    /** The pager gets the whole height less the tab bar, so it fills the screen once the top is scrolled away. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int others = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only other visible children, such as the tab bar, count; the top view scrolls away.
            if (child != topView && child != viewPager && child.getVisibility() != GONE) {
                others += child.getMeasuredHeight();
            }
        }
        // E.g. a 1000 px layout with a 100 px tab bar gives the pager 900 px; the second
        // super.onMeasure remeasures the children with that height.
        viewPager.getLayoutParams().height = getMeasuredHeight() - others;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Unless set earlier, the range is 0 until this runs, so scrollTo keeps the offset at 0.
        mTopViewHeight = topView.getMeasuredHeight();
    }

    public int getmTopViewHeight() {
        return mTopViewHeight;
    }

    public void setmTopViewHeight(int height) {
        mTopViewHeight = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean hideTop = dy < 0 && getScrollY() < mTopViewHeight;
                    // Dragging down pulls the top back only once the inner list cannot scroll
                    // further up.
                    boolean showTop = dy > 0 && getScrollY() > 0 && innerListAtTop();
                    if (hideTop || showTop) {
                        // Reset so onTouchEvent scrolls from here without a jump by the slop; the
                        // rest of the gesture stays with this layout, so the list takes over only
                        // on a new touch.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A finger moving up gives negative dy and a growing offset; offset 280, range 300
                // and dy -50 ask for 330, which scrollTo clamps to 300.
                scrollBy(0, (int) -dy);
                break;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, mTopViewHeight));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /** Whether the list in the page on screen is scrolled to its top. */
    private boolean innerListAtTop() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // The page whose left edge matches the pager's scroll is the one on screen; mid-swipe
            // none matches and true is returned.
            if (page.getLeft() == viewPager.getScrollX()) {
                View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                // A page without the inner list counts as at its top.
                return inner == null || !ViewCompat.canScrollVertically(inner, -1);
            }
        }
        return true;
    }
}
