// Shared by the SDK stand-ins (Baidu app store, Wandoujia, Tencent): a GET to the stub server, answered on the main thread.
package stubsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StubHttp {

    public interface Answer {
        /** body is null when the request failed; code is the HTTP status, or -1. */
        void done(int code, String body);
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void get(final String path, final Answer answer) {
        final String base = System.getProperty("vqs.base.url", "http://127.0.0.1:18090/");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
                    code = conn.getResponseCode();
                    if (code == 200) {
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
                final int c = code;
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.done(c, result);
                    }
                });
            }
        }).start();
    }
}
