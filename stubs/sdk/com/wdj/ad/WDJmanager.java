// Stand-in for the Wandoujia ad SDK: ads, search and download URLs, answered by the stub server's sdk/wdj paths.
package com.wdj.ad;

import android.content.Context;

import stubsdk.StubHttp;

public class WDJmanager {

    private static final WDJmanager instance = new WDJmanager();

    public static WDJmanager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    /** A JSON array whose first element describes the page and whose others are the ads, each a JSON object string. */
    public void getAds(HttpCallBackInterface callback, int page, int count) {
        request("sdk/wdj/ads?page=" + page + "&count=" + count, callback);
    }

    /** A JSON array of the matching apps, each a JSON object string. */
    public void search(String keyword, HttpCallBackInterface callback) {
        request("sdk/wdj/search?keyword=" + StubHttp.encode(keyword), callback);
    }

    public String getDownUrl(String url, String flag) {
        return url + "&flag=" + flag;
    }

    public String getSearchDownUrl(String url, String flag) {
        return url + "&src=search&flag=" + flag;
    }

    private void request(String path, final HttpCallBackInterface callback) {
        StubHttp.get(path, new StubHttp.Answer() {
            @Override
            public void done(int code, String body) {
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure("http " + code);
                }
            }
        });
    }
}
