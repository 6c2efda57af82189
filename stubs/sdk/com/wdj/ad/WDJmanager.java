// Stand-in for the Wandoujia ad SDK: ads, search and download URLs, answered by the stub server's sdk/wdj paths.
package com.wdj.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WDJmanager {

    private static final WDJmanager instance = new WDJmanager();

    private String base = System.getProperty("vqs.base.url", "http://127.0.0.1:18090/");

    public static WDJmanager getInstance() {
        return instance;
    }

    public void init(Context context) {
        base = System.getProperty("vqs.base.url", "http://127.0.0.1:18090/");
    }

    /** A JSON array whose first element describes the page and whose others are the ads, each a JSON object string. */
    public void getAds(HttpCallBackInterface callback, int page, int count) {
        request("sdk/wdj/ads?page=" + page + "&count=" + count, callback);
    }

    /** A JSON array of the matching apps, each a JSON object string. */
    public void search(String keyword, HttpCallBackInterface callback) {
        try {
            request("sdk/wdj/search?keyword=" + URLEncoder.encode(keyword, "UTF-8"), callback);
        } catch (Exception e) {
            callback.onFailure(String.valueOf(e));
        }
    }

    public String getDownUrl(String url, String flag) {
        return url + "&flag=" + flag;
    }

    public String getSearchDownUrl(String url, String flag) {
        return url + "&src=search&flag=" + flag;
    }

    private void request(final String path, final HttpCallBackInterface callback) {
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
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
