/*
 * Reports connectivity from the ConnectivityManager's active network; having no active network
 * counts as neither connected nor Wi-Fi.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetUtil {

    private static NetworkInfo activeNetwork(Context context) {
        // getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi also has to be connected, so a Wi-Fi network that is still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
