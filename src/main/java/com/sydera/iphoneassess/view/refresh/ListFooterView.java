/*
 * A list footer row with a small spinner and a text line that shows one of four states;
 * RefreshListview reads the state through getState to decide whether loading may start.
 * showLoadMore, showLoading and showNoMore all go through setState, while hide sets STATE_HIDDEN
 * and hides both children.
 */
package com.sydera.iphoneassess.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 列表底部：“查看更多”（可加载）、“正在加载”、“没有更多了”三种状态，也可整个收起。
 */
public class ListFooterView extends LinearLayout {

    static final int STATE_MORE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_NO_MORE = 2;
    static final int STATE_HIDDEN = 3;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state;

    public ListFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        // 12dp padding worked out by hand with the density; at density 3.0 it is 36 pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(R.color.text_gray));
        addView(progressBar);
        addView(textView);
        // A new footer starts in STATE_MORE, so it can start a load right away.
        showLoadMore();
    }

    public void showLoadMore() {
        setState(STATE_MORE, R.string.list_footer_more);
    }

    void showLoading() {
        setState(STATE_LOADING, R.string.list_footer_loading);
    }

    public void showNoMore() {
        setState(STATE_NO_MORE, R.string.list_footer_no_more);
    }

    public void hide() {
        state = STATE_HIDDEN;
        // Only the children are hidden; the footer view itself keeps its own visibility.
        progressBar.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    int getState() {
        return state;
    }

    private void setState(int state, int textRes) {
        this.state = state;
        // The spinner shows only while loading, and the text is made visible again, which undoes
        // hide.
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(textRes);
    }
}
