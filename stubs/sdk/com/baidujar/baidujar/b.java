// Stand-in for the Baidu app-store SDK: search, app detail and download URL, answered by the stub server's sdk/baidu paths.
package com.baidujar.baidujar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class b {

    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    /** Search: {statuscode, result:"{disp_num, apps:[...]}"}. */
    public void a(String keyword, c callback, int pageSize, int page) {
        request("sdk/baidu/search?word=" + encode(keyword) + "&rn=" + pageSize + "&pn=" + page, callback);
    }

    /** Detail by package name: {statuscode, result:"{app:\"{...}\"}"}. */
    public void a(Context context, c callback, String packageName, String from) {
        request("sdk/baidu/detail?package=" + encode(packageName) + "&from=" + encode(from), callback);
    }

    /** Detail by docid, the same answer as by package name. */
    public void b(Context context, c callback, String docid, String from) {
        request("sdk/baidu/detail?docid=" + encode(docid) + "&from=" + encode(from), callback);
    }

    /** The real download address behind an app's download_url. */
    public void a(Context context, String downloadUrl, c callback) {
        request("sdk/baidu/resolve?url=" + encode(downloadUrl), callback);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void request(final String path, final c callback) {
        final String base = System.getProperty("vqs.base.url", "http://127.0.0.1:18090/");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
                    InputStream in = conn.getResponseCode() == 200 ? conn.getInputStream() : null;
                    if (in == null) {
                        error = "http " + conn.getResponseCode();
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        body = out.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final String result = body;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.a(result);
                        } else {
                            callback.b(message);
                        }
                    }
                });
            }
        }).start();
    }
}
