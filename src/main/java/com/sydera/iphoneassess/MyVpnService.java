/*
 * A Service whose onBind returns null, so clients cannot bind to it; it can only be started and
 * stopped.
 */
package com.sydera.iphoneassess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：退出程序时由主界面停止。
 */
public class MyVpnService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
