/*
 * Takes a message from the handler's pool and queues it to run on that handler's thread; Handler
 * allows posting from any thread.
 */
package com.sydera.iphoneassess.util;

import android.os.Handler;
import android.os.Message;

/**
 * 从任意线程向 Handler 发消息。
 */
public class HandlerUtils {

    public static void sendMessage(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}
