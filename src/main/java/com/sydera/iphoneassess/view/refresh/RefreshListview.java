/*
 * A ListView that reports pull-to-refresh and load-more to one OnListViewListener. A release more
 * than 60dp below the press, with the list at its top, calls onRefresh once; no further pull fires
 * until stopRefresh or stopLoadMore clears the refreshing flag. Load-more starts from a tap on the
 * footer or, with auto load on, from scrolling to the last row, and it runs only while the footer
 * is in STATE_MORE. The list stays its own scroll listener and forwards events to the one passed
 * to setOnScrollListener, rewriting the onScroll arguments.
 */
package com.sydera.iphoneassess.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页列表：在顶部下拉后松手通知刷新；滚到底（或点底部）通知加载更多，底部显示加载状态，
 * 加载完由 stopLoadMore 复原，没有更多时底部不再触发加载。
 */
public class RefreshListview extends ListView implements AbsListView.OnScrollListener {

    public interface OnListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;

    /**
     * Created once, then added or removed as a non-selectable footer by setPullLoadEnable.
     */
    private final ListFooterView footer;
    private OnListViewListener listViewListener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private float downY;

    public RefreshListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new ListFooterView(context);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Calls super because this class overrides setOnScrollListener to store an outside
        // listener instead.
        super.setOnScrollListener(this);
    }

    public void setListViewListener(OnListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // The footer is added or removed only when the flag actually changes, so repeated calls
        // never add it twice.
        if (enable && !pullLoadEnable) {
            addFooterView(footer, null, false);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footer);
        }
        this.pullLoadEnable = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        this.autoLoadEnable = enable;
    }

    public ListFooterView getFrooterLayout() {
        return footer;
    }

    public void stopLoadMore() {
        // The refreshing flag is shared with pull-to-refresh, so ending a load also lets the next
        // pull fire.
        refreshing = false;
        // Only a loading footer goes back to STATE_MORE; a footer in STATE_NO_MORE or STATE_HIDDEN
        // stays as it is, so no further loads start.
        if (footer.getState() == ListFooterView.STATE_LOADING) {
            footer.showLoadMore();
        }
    }

    public void stopRefresh() {
        refreshing = false;
    }

    private void startLoadMore() {
        // The state check stops double loads: once showLoading runs, later taps and scrolls do
        // nothing until stopLoadMore.
        if (pullLoadEnable && footer.getState() == ListFooterView.STATE_MORE && listViewListener != null) {
            footer.showLoading();
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is read again on release to measure the pull; move events are not tracked.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnable && !refreshing && listViewListener != null
                && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())
                && ev.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            // Reached on release only when pull refresh is on, no refresh is running, a listener
            // is set, the first row touches the top padding (or the list is empty), and the finger
            // moved down more than 60dp, which is over 120px at density 2.0.
            refreshing = true;
            listViewListener.onRefresh();
        }
        // The event always goes on to ListView, so scrolling and clicks work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener; the list stays registered as its own scroll listener.
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // There must be at least one row besides headers and footers, so an empty list never
        // loads. With 1 header, the footer and 20 rows, totalItemCount is 22, and loading starts
        // once firstVisibleItem + visibleItemCount reaches 22.
        if (autoLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (scrollListener != null) {
            // 监听按 (headerState, headerOffset, bodyScrollCount) 读：头部在屏上为 1、头部的 top、正文滚过的条数
            boolean headerShown = firstVisibleItem < getHeaderViewsCount() && getChildCount() > 0;
            // With 1 header and firstVisibleItem at 5, bodyScrollCount is 4; while the header is
            // still on screen the count is clamped to 0.
            scrollListener.onScroll(view, headerShown ? 1 : 0, headerShown ? getChildAt(0).getTop() : 0,
                    Math.max(0, firstVisibleItem - getHeaderViewsCount()));
        }
    }
}
