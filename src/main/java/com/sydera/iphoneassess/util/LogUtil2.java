/*
 * Sends error logs to Log.e only while the public static switch mIsEnable, initially true, stays
 * on.
 */
package com.sydera.iphoneassess.util;

import android.util.Log;

/**
 * 自定义Log类
 */
public class LogUtil2 {

    public static boolean mIsEnable = true;

    public static void logError(String mTag, String info) {
        if (mIsEnable) {
            Log.e(mTag, info);
        }
    }

}
