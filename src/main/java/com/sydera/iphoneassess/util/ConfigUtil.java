/*
 * Reads and writes single settings in the private SharedPreferences file named config, which is
 * fetched from the xUtils application context on every call. A missing key reads as an empty
 * string, false, 0 or 0L, so callers cannot tell it from a stored default. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * 配置存取：键值保存在应用的 SharedPreferences 里。
 */
public class ConfigUtil {

    private static SharedPreferences prefs() {
        return x.app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
