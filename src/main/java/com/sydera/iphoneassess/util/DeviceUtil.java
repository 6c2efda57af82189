/*
 * Reads device identifiers and build strings. getDeviceId turns a missing telephony service, a
 * null id or a missing permission into an empty string; getAndroidId returns whatever the secure
 * settings hold.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息。
 */
public class DeviceUtil {

    /** 设备号（IMEI）；没有权限或没有电话模块时为空串。 */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
