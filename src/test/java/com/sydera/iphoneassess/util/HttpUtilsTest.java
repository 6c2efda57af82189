/*
 * Sends requests through HttpUtils' post, get and request to the stub server, and checks that the
 * response body reaches the callback's onSuccess. The callback runs asynchronously, so each test
 * polls the body field with waitUntil before asserting.
 */
package com.sydera.iphoneassess.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

public class HttpUtilsTest extends AppTestBase {

    /**
     * Null until onSuccess runs; JUnit makes a new instance for each test, so every test starts
     * with it null.
     */
    private String body;

    private HttpCallback<String> keepBody() {
        return new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                body = result;
            }
        };
    }

    /**
     * Passes only if the data array is non-empty and every title contains the keyword, which shows
     * that the server received the keywords parameter.
     */
    private void assertOnlySuggests(String keyword) {
        JSONArray data = JSON.parseObject(body).getJSONArray("data");
        assertTrue(data.size() > 0);
        for (int i = 0; i < data.size(); i++) {
            assertTrue(data.getJSONObject(i).getString("title").contains(keyword));
        }
    }

    @Test
    public void postSendsItsParamsAndHandsTheBodyToTheCallback() {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", "江湖");
        HttpUtils.post(ApiUrls.SEARCH_SUGGEST, params, keepBody());
        waitUntil(() -> body != null);
        assertOnlySuggests("江湖");
    }

    @Test
    public void getSendsItsParamsInTheQuery() {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", "魔法");
        HttpUtils.get(ApiUrls.SEARCH_SUGGEST, params, keepBody());
        waitUntil(() -> body != null);
        assertOnlySuggests("魔法");
    }

    @Test
    public void plainTextBodyArrivesAsItIs() {
        HttpUtils.request(ApiUrls.URL_SEARCH_HINTS, null, keepBody());
        waitUntil(() -> body != null);
        // This endpoint answers with '|'-separated plain text, so more than one piece after
        // splitting shows the raw body was handed over unparsed.
        assertTrue(body.split("\\|").length > 1);
    }
}
