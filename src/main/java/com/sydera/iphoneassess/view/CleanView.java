/*
 * A clean-up meter built from the view_clean layout. Callers push the percentage text, switch the
 * state label when the countdown or count-up phase ends, and attach listeners to the two buttons.
 * The start button is enabled by finishCountDown and disabled by finishCountUp, so it can only be
 * tapped between those two calls.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 管理页的清理仪表：圆圈里显示内存占用的百分比，下面是“一键加速”和“深度清理”。
 * 一键加速在检测（倒数）结束后才能点，加速（正数）结束后显示清理完成。
 */
public class CleanView extends LinearLayout {
    private final TextView progressText;
    private final TextView stateText;
    private final TextView startButton;
    private final TextView deepButton;

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_clean, this, true);
        progressText = (TextView) findViewById(R.id.clean_progress_tv);
        stateText = (TextView) findViewById(R.id.clean_state_tv);
        startButton = (TextView) findViewById(R.id.clean_start_tv);
        deepButton = (TextView) findViewById(R.id.clean_deep_tv);
    }

    public void setProgress(int progress) {
        // The value is shown as given, with no clamping; 42 shows as "42%".
        progressText.setText(progress + "%");
    }

    public void finishCountDown() {
        // Each phase end changes only the label and the start button. The percentage text stays as
        // last set.
        stateText.setText(R.string.clean_state_used);
        startButton.setEnabled(true);
    }

    public void finishCountUp() {
        stateText.setText(R.string.clean_state_done);
        startButton.setEnabled(false);
    }

    public void setStartListener(OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }

    /**
     * Attaches the listener to the deep-clean button.
     */
    public void setStartUpListener(OnClickListener listener) {
        deepButton.setOnClickListener(listener);
    }
}
