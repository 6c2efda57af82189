/*
 * Sends one launcher shortcut-install broadcast for each listed app that has a launch intent,
 * carrying the app's label, its icon as a bitmap and that launch intent. Apps without a launch
 * intent, or whose package lookup fails, are skipped, and the loop goes on with the rest.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sydera.iphoneassess.entity.SearchApp;

import java.util.List;

/**
 * 桌面快捷方式：为本机已装的应用各发一个建立快捷方式的广播。
 */
public class ShortcutUtil {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void createShortcuts(List<SearchApp> apps, Context context) {
        PackageManager pm = context.getPackageManager();
        for (SearchApp app : apps) {
            // A null launch intent means the package has no launchable activity or is not
            // installed, so no shortcut is sent for it.
            Intent launch = pm.getLaunchIntentForPackage(app.getPkgName());
            if (launch == null) {
                continue;
            }
            try {
                // The package can disappear between the two lookups, so NameNotFoundException is
                // caught for each app instead of ending the whole list.
                ApplicationInfo info = pm.getApplicationInfo(app.getPkgName(), 0);
                Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, pm.getApplicationLabel(info).toString());
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, toBitmap(pm.getApplicationIcon(info)));
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
                // Asks the launcher not to add a second shortcut with the same name.
                shortcut.putExtra("duplicate", false);
                context.sendBroadcast(shortcut);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The shortcut icon extra needs a Bitmap, so a BitmapDrawable hands over its own bitmap and
     * any other drawable is drawn onto a new canvas.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as a plain color, and createBitmap
        // rejects sizes below 1, so both sides are clamped to at least 1.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
