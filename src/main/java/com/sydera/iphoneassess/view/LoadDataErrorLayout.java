/*
 * A full-area overlay built in code from a spinner, a message and a reload button. showLoading,
 * showError and hideError each set its visibility and which of those parts show. The loading flag,
 * together with visibility, answers isLoading. Pressing reload switches to the loading state
 * before the listener is called.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 加载与出错视图：开始时是“加载中”（可见性按布局的声明）；出错时显示原因（1 无网络，2 加载失败，3 暂无数据）和重新加载按钮，
 * 点按钮回到“加载中”并通知监听者重新加载；内容到了就收起。
 */
public class LoadDataErrorLayout extends LinearLayout implements View.OnClickListener {

    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar progressBar;
    private final TextView messageText;
    private final Button reloadButton;
    private OnReloadListener reloadListener;
    private boolean loading = true;

    public LoadDataErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.page_background);
        // Being clickable keeps taps from reaching the views under the overlay.
        setClickable(true);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setTextColor(getResources().getColor(R.color.text_gray));
        reloadButton = new Button(context);
        reloadButton.setText(R.string.load_data_reload);
        reloadButton.setOnClickListener(this);
        addView(progressBar);
        addView(messageText);
        addView(reloadButton);
        // showLoading forces VISIBLE, so the visibility read from XML is saved and restored
        // afterwards. A layout declared gone stays gone, but it is already in the loading state.
        int declared = getVisibility();
        showLoading();
        setVisibility(declared);
    }

    public void setReLoadBtnListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void showLoading() {
        loading = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageText.setText(R.string.load_data_loading);
        reloadButton.setVisibility(GONE);
    }

    public void showError(int type) {
        loading = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // Any type other than 1 or 3 shows the load-failed message, not only 2.
        messageText.setText(type == 1 ? R.string.load_data_no_network
                : type == 3 ? R.string.load_data_empty : R.string.load_data_failed);
        reloadButton.setVisibility(VISIBLE);
    }

    public void hideError() {
        loading = false;
        setVisibility(GONE);
    }

    /** 正在显示“加载中”。 */
    public boolean isLoading() {
        // Both checks are needed: the constructor leaves loading true even when the layout starts
        // hidden, and that case must not count as loading.
        return loading && getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // The loading state is set first, so a listener that fails at once can call showError
        // without it being overwritten.
        showLoading();
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }
}
