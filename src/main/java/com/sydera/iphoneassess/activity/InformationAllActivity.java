/*
 * News list page on the PlainContentActivity flow. It requests page 1 of SMZDW_LIST_URL for the
 * appId extra and renders the data array as text.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个应用的全部资讯（extra appId）：资讯标题和时间。
 */
public class InformationAllActivity extends PlainContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(getString(R.string.news_all_title));
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getIntent().getStringExtra("appId"));
        params.put("page", 1);
        load(ApiUrls.SMZDW_LIST_URL, params);
    }

    @Override
    protected String show(Object data) {
        StringBuilder text = new StringBuilder();
        // Each entry becomes its title, two spaces, its update time and a <br/> break. An empty
        // array gives an empty string.
        for (int i = 0; i < ((JSONArray) data).size(); i++) {
            text.append(((JSONArray) data).getJSONObject(i).getString("title")).append("  ")
                    .append(((JSONArray) data).getJSONObject(i).getString("updatetime")).append("<br/>");
        }
        return text.toString();
    }
}
