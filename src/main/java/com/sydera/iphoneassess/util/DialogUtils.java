/*
 * Builds dialogs in three ways: a titleless Dialog around a given view, a shown AlertDialog with a
 * message and two buttons, and an unshown dialog holding only a ProgressBar. The sized dialog and
 * the loading dialog both go through createDialog, so they share its no-title and cancelable
 * setup.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * 对话框：自定义内容的对话框、确认对话框和加载中对话框。
 */
public class DialogUtils {

    /** 以 view 为内容的无标题对话框（未显示）。 */
    public static Dialog createDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView; the platform throws if content is
        // added first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** 显示以 view 为内容的对话框：宽度为屏幕宽的 widthPercent%，位置由 gravity 决定。 */
    public static Dialog showDialog(Context context, View view, int widthPercent, int gravity, boolean cancelable) {
        Dialog dialog = createDialog(context, view, cancelable);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplying before dividing keeps integer precision: 1080 px at 80 gives 1080*80/100 =
        // 864, while dividing first would give 0 for any percent under 100.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * widthPercent / 100;
        lp.gravity = gravity;
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /** 确认对话框：点按钮先关闭对话框，再执行对应的监听（可为 null）。 */
    public static void showDialog(Context context, final View.OnClickListener okListener, final View.OnClickListener cancelListener,
                                  String okText, String cancelText, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (okListener != null) {
                            // Listeners receive null as the view, so they must not use their
                            // argument.
                            okListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                })
                .setCancelable(cancelable)
                .create();
        // Unlike setCancelable, this only covers taps outside the window; back-key cancelling
        // follows cancelable.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    /** 加载中对话框（未显示）。 */
    public static Dialog createLoadingDialog(Activity activity) {
        // Not cancelable, so the back key does not close it; the caller must dismiss it.
        return createDialog(activity, new ProgressBar(activity), false);
    }
}
