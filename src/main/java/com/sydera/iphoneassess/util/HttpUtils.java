/*
 * Thin wrapper over xUtils HTTP: each call builds RequestParams from the URL and the map, then
 * passes the caller's callback straight through. request is another name for a POST.
 */
package com.sydera.iphoneassess.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 网络请求：xUtils 发送请求，参数表里的每一项作为请求参数（GET 放在地址上，POST 放在表单里），
 * 响应体原样交给回调（回调在主线程）。
 */
public class HttpUtils {

    public static void get(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
        x.http().get(buildParams(url, params), callback);
    }

    public static void post(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
        x.http().post(buildParams(url, params), callback);
    }

    /** 普通接口请求（POST 表单）。 */
    public static void request(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
        post(url, params, callback);
    }

    private static RequestParams buildParams(String url, Map<String, ?> params) {
        RequestParams requestParams = new RequestParams(url);
        // A null map sends the bare URL with no parameters.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with null values are left out, so a key mapped to null is not sent at
                // all.
                if (entry.getValue() != null) {
                    requestParams.addParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return requestParams;
    }
}
