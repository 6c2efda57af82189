/*
 * Wraps broadcast receiver registration: register builds one filter from all the given actions and
 * registers the receiver with it, and unregister tolerates a receiver that is not currently
 * registered.
 */
package com.sydera.iphoneassess.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 广播接收者的注册与注销。
 */
public class ReceiverUtil {

    public static void register(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            // The platform throws IllegalArgumentException for a receiver it does not hold, so
            // calling unregister twice, or before register, is harmless.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册过
        }
    }
}
