/*
 * Counts null, zero-length character sequences, empty collections and empty maps as empty, and
 * every other object as not empty. isInstalledApp separately checks for a locally installed app
 * with a lower version code.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sydera.iphoneassess.entity.AppInfo;

import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空串、空集合、空表都算空。
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Other types, arrays included, are never empty, even when their length is zero.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** 应用已装在本机，且本机的版本号低于 appInfo 的版本号（可更新）。 */
    public static boolean isInstalledApp(AppInfo appInfo, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appInfo.getPackName(), 0);
            // The server's version code is a string: with 12 installed, "13" gives true and "12"
            // gives false.
            return info.versionCode < Integer.parseInt(appInfo.getVersionCode());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }
}
