/*
 * Gives RadioButtons at any depth under this layout single-choice behavior. After inflation it
 * attaches one shared listener to every button found recursively. When a button becomes checked,
 * that listener unchecks every other button in the tree and then reports the checked id. The
 * updating flag keeps the unchecks made there from re-entering the handler.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与 RadioGroup 相同，但单选按钮可以放在嵌套的行布局里。
 * 选中一个按钮时取消其余按钮，并通知监听器。
 */
public class MyRadioGroup extends LinearLayout {
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean updating;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflation are watched; buttons added later get no listener.
        watchButtons(this);
    }

    private void watchButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(checkedListener);
            } else if (child instanceof ViewGroup) {
                // Descends depth-first, so buttons inside nested row layouts are found too.
                watchButtons((ViewGroup) child);
            }
        }
    }

    /**
     * As a field with an initializer, the listener is set before the constructor body runs, and so
     * before onFinishInflate hands it out.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Uncheck events are ignored, and so are checks that arrive while another check is
            // being handled.
            if (!isChecked || updating) {
                return;
            }
            updating = true;
            uncheckOthers(MyRadioGroup.this, button);
            // The flag is cleared before the listener is called, so a listener that checks another
            // button starts a normal new round.
            updating = false;
            if (onCheckedChangeListener != null) {
                // Reports the view id, which is View.NO_ID for a button that has none.
                onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, button.getId());
            }
        }
    };

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The checked button is skipped by identity. Unchecking a button that is already
            // unchecked fires no change event.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
