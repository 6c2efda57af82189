/*
 * Shows one news item by requesting news/detail with the newsId extra through
 * PlainContentActivity; show turns the returned data object into HTML with a bold title on its own
 * line, followed by the update time and the content.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情（extra newsId）：标题、时间和正文。
 */
public class InformationAvticity extends PlainContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(getString(R.string.news_detail_title));
        Map<String, Object> params = new HashMap<>();
        // A missing extra puts a null newsId into the parameters.
        params.put("newsId", getIntent().getStringExtra("newsId"));
        load(ApiUrls.BASE_URL + "news/detail", params);
    }

    @Override
    protected String show(Object data) {
        JSONObject news = (JSONObject) data;
        return "<b>" + news.getString("title") + "</b><br/>" + news.getString("updatetime") + news.getString("content");
    }
}
