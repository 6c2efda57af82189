/*
 * Custom download progress view: a RelativeLayout that inflates its own layout, then finds the
 * horizontal progress bar and the state label inside it. The label starts with the text 下载. Both
 * constructors run initView, so the view works whether it is created in code or from XML.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.util.ViewUtils;

/**
 * 自定义下载进度条
 */
public class CustomContentProgresBar extends RelativeLayout {
    private View exitView;
    private ProgressBar progressBar;
    private TextView stateText;
    private Context context;
    private LayoutInflater inflater;

    public CustomContentProgresBar(Context context) {
        super(context);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    public CustomContentProgresBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }


    private void initView() {
        // Inflating with this view as the root attaches the layout's views as its children, which
        // is why the finds below search this view.
        inflater.inflate(R.layout.vqs_content_progressbar_layout, this);
        progressBar = (ProgressBar) ViewUtils.findView(this, R.id.horizontal_indeterminate);
        stateText = (TextView) ViewUtils.findView(this, R.id.vqs_content_app_StateTextTv);
        stateText.setText("下载");
        exitView = this;

    }

    public void setExitListener(OnClickListener onClickListener) {
        exitView.setOnClickListener(onClickListener);
    }
}
