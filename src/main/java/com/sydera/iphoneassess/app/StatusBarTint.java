/*
 * Puts a full-width view, one status bar tall, at the top of the window's decor view. The view
 * starts hidden. setTintEnabled shows or hides it, and setTintColor sets its background color.
 * Each new instance adds one more such view to the activity's window.
 */
package com.sydera.iphoneassess.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydera.iphoneassess.util.ViewUtils;

/**
 * 状态栏着色：在窗口顶部放一块状态栏高度的色块，透明状态栏下就显示成状态栏的颜色。
 */
public class StatusBarTint {
    private final View tintView;

    public StatusBarTint(Activity activity) {
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        // The status bar height is read once here, and the view's height is not updated
        // afterwards.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
