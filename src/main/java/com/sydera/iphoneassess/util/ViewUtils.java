/*
 * Static helpers for views: typed lookups by id, inflating a layout without a parent, setting text
 * and visibility, wiring click listeners, and reading the status bar height from the framework
 * resources.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 视图小工具：按 id 查找、填充布局、设置文字、可见性和点击监听。
 */
public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned, not here.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null root, the layout params declared on the layout's root element are not
        // applied until the view is added to a parent.
        return View.inflate(context, layoutId, null);
    }

    /** 文字原样显示（字符序列保留格式），其它值显示为字符串，null 显示为空。 */
    public static void setText(TextView textView, Object value) {
        if (value instanceof CharSequence) {
            textView.setText((CharSequence) value);
        } else {
            textView.setText(value == null ? "" : String.valueOf(value));
        }
    }

    /** 用字符串资源的格式填入参数。 */
    public static void setFormatText(TextView textView, int formatRes, Object... args) {
        textView.setText(textView.getContext().getString(formatRes, args));
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null views are skipped, so a caller can pass views that may not exist in the current
            // layout.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        // Throws NullPointerException if the id is not in the activity's current layout.
        activity.findViewById(id).setOnClickListener(listener);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own status_bar_height dimension by name. If it is not found,
        // the id is 0 and the height falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
