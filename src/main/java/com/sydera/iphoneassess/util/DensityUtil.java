/*
 * Device and app helpers on top of the platform APIs. They cover dp conversion, MD5 hex strings,
 * an su-file root check and package lookups. Others launch an installed app or hand a downloaded
 * APK to the installer. getPackageInfo turns NameNotFoundException into null; both isInstalled
 * overloads rely on that, and AppStatusUtil and ListViewUtils call them.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sydera.download.DownloadInfo;

import org.xutils.x;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备与应用：dp 换算、设备标识摘要、root 检查、已装应用的查询、打开与安装。
 */
public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75
        // + 0.5 = 14.25, then 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** MD5 摘要。 */
    public static byte[] digest(String text) {
        try {
            // getBytes uses the default charset, which is UTF-8 on Android. Every Java platform
            // must provide MD5, so the catch is not expected to run.
            return MessageDigest.getInstance("MD5").digest(text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 字节转成小写十六进制串。 */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps a negative byte to 0–255, so byte -1 prints as ff and every
            // byte gives exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 系统里有 su 即视为已 root。 */
    public static boolean isRoot() {
        // Only these three fixed paths are checked; an su binary anywhere else is not found.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** 未安装时为 null。 */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        try {
            // Flags 0 asks for basic info only, which is enough to tell that the package exists.
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(PackageManager pm, String packageName) {
        return getPackageInfo(pm, packageName) != null;
    }

    public static boolean isInstalled(String packageName, Context context) {
        return isInstalled(context.getPackageManager(), packageName);
    }

    /** 要建桌面快捷方式的包：本机用户装的应用，合成一个逗号分隔的串；没有则为空表。 */
    public static List<String> getShortcutPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Keeps packages without FLAG_SYSTEM and leaves out this app itself; entries with a
            // null applicationInfo are skipped.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !info.packageName.equals(context.getPackageName())) {
                packages.add(info.packageName);
            }
        }
        List<String> result = new ArrayList<>();
        if (!packages.isEmpty()) {
            // All names are joined into one element, so the result holds zero or one entry.
            result.add(TextUtils.join(",", packages));
        }
        return result;
    }

    public static void openApp(String packageName) {
        Intent intent = x.app().getPackageManager().getLaunchIntentForPackage(packageName);
        // With no launch intent, such as a package that is not installed or has no launcher
        // activity, nothing happens.
        if (intent != null) {
            // NEW_TASK is required because the start comes from the application context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            x.app().startActivity(intent);
        }
    }

    /** 下载完成的安装包交给系统安装程序；autoInstall 为 false 时不打开。 */
    public static void installApk(Activity activity, DownloadInfo task, boolean autoInstall) {
        if (!autoInstall) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(task.getFileSavePath())), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
