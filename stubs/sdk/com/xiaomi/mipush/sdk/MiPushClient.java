// Stand-in for the Xiaomi push SDK: keeps the alias and topic on the device, no push server.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void subscribe(Context context, String topic, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("topic", topic).apply();
    }
}
