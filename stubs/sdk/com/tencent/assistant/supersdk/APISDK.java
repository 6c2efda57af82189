// Stand-in for the Tencent app-store SDK: requests by command number (12 = categories, 13 = apps of a category or tag), answered by the stub server's sdk/tencent path.
package com.tencent.assistant.supersdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class APISDK {

    private static final APISDK instance = new APISDK();

    private final DataGetter getter = new DataGetter();

    public static APISDK getInstance() {
        return instance;
    }

    public DataGetter dataGetter() {
        return getter;
    }

    public static class DataGetter {

        private int lastId;

        /** Sends the command with its JSON parameters; the callback's errorCode is 0 on success, else the HTTP status or -1. */
        public synchronized void request(final int cmd, final String jsonParams, final DataCallback callback) {
            final int requestId = ++lastId;
            final String base = System.getProperty("vqs.base.url", "http://127.0.0.1:18090/");
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int code;
                    String body = null;
                    try {
                        URL url = new URL(base + "sdk/tencent/request?cmd=" + cmd + "&params=" + URLEncoder.encode(jsonParams, "UTF-8"));
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        code = conn.getResponseCode() == 200 ? 0 : conn.getResponseCode();
                        if (code == 0) {
                            InputStream in = conn.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                            body = out.toString("UTF-8");
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        code = -1;
                    }
                    final int errorCode = code;
                    final String jsonData = body;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(cmd, requestId, errorCode, jsonData);
                        }
                    });
                }
            }).start();
        }
    }
}
