/*
 * A small count label that attaches itself above a target view. setTargetView puts it in a
 * FrameLayout together with the target, wrapping the target in a new FrameLayout when its parent
 * is another kind of group. The RIGHT|TOP gravity pins the label to that corner, and
 * setBadgeMargin and setBadgeCount then adjust its offset, text and visibility.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 小红点：挂在目标控件右上角，显示数量，数量为 0 时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // FrameLayout params are set here because setBadgeMargin later casts getLayoutParams to
        // that type.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Puts the badge over the target: into the target's FrameLayout parent, or else into a
     * FrameLayout that takes the target's place in its parent.
     */
    public void setTargetView(View target) {
        // Detaching from any previous parent first lets the badge move to another target, since
        // adding a view that already has a parent throws IllegalStateException.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // If the target has no parent, or its parent is not a ViewGroup, the badge stays detached.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The old index is kept so the wrapper takes the target's exact slot and the order of
            // its siblings is unchanged.
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The wrapper takes over the target's layout params so it is sized as the target was
            // in the old parent, while the target now fills the wrapper.
            container.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(target);
            container.addView(this);
            parent.addView(container, index);
        }
    }

    /** Margins in dp, from the top right corner of the target. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dip(left), dip(top), dip(right), dip(bottom));
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // A count of zero or below hides the badge with GONE, but the text is still updated.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private int dip(int dp) {
        // Converts dp to pixels with the screen density and truncates; for example, 4dp at density
        // 2.0 gives 8px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
