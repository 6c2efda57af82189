/*
 * A RefreshListview that remembers the latest header added through the one-argument addHeaderView
 * and passes it to a ScrollListener when that listener is set, on top of registering the listener
 * for scroll events.
 */
package com.sydera.iphoneassess.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 首页列表：分页列表，滚动监听在设置时就拿到列表的头部视图。
 */
public class WithoutHeaderListview extends RefreshListview {

    public interface ListViewListener extends OnListViewListener {
    }

    public interface ScrollListener extends AbsListView.OnScrollListener {
        void onHeaderAttached(View header);
    }

    private View header;

    public WithoutHeaderListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addHeaderView(View view) {
        super.addHeaderView(view);
        header = view;
    }

    public void setOnScrollListener(ScrollListener listener) {
        super.setOnScrollListener(listener);
        // A listener set before any header is added never gets onHeaderAttached, so the header
        // must be added first.
        if (header != null) {
            listener.onHeaderAttached(header);
        }
    }
}
