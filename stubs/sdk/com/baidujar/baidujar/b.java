// Stand-in for the Baidu app-store SDK: search, app detail and download URL, answered by the stub server's sdk/baidu paths.
package com.baidujar.baidujar;

import android.content.Context;

import stubsdk.StubHttp;

public class b {

    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    /** Search: {statuscode, result:"{disp_num, apps:[...]}"}. */
    public void a(String keyword, c callback, int pageSize, int page) {
        request("sdk/baidu/search?word=" + StubHttp.encode(keyword) + "&rn=" + pageSize + "&pn=" + page, callback);
    }

    /** Detail by package name: {statuscode, result:"{app:\"{...}\"}"}. */
    public void a(Context context, c callback, String packageName, String from) {
        request("sdk/baidu/detail?package=" + StubHttp.encode(packageName) + "&from=" + StubHttp.encode(from), callback);
    }

    /** Detail by docid, the same answer as by package name. */
    public void b(Context context, c callback, String docid, String from) {
        request("sdk/baidu/detail?docid=" + StubHttp.encode(docid) + "&from=" + StubHttp.encode(from), callback);
    }

    /** The real download address behind an app's download_url. */
    public void a(Context context, String downloadUrl, c callback) {
        request("sdk/baidu/resolve?url=" + StubHttp.encode(downloadUrl), callback);
    }

    private void request(String path, final c callback) {
        StubHttp.get(path, new StubHttp.Answer() {
            @Override
            public void done(int code, String body) {
                if (body != null) {
                    callback.a(body);
                } else {
                    callback.b("http " + code);
                }
            }
        });
    }
}
