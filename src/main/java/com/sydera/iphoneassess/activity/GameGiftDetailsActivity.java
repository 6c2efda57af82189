/*
 * Gift detail page on the PlainContentActivity flow. It requests gift/detail for the gifId extra
 * and formats the returned object into one string.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼包详情（extra gifId）：礼包名、内容、剩余、有效期和领取方法。
 */
public class GameGiftDetailsActivity extends PlainContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(getString(R.string.gift_detail_title));
        Map<String, Object> params = new HashMap<>();
        params.put("gifId", getIntent().getStringExtra("gifId"));
        load(ApiUrls.BASE_URL + "gift/detail", params);
    }

    @Override
    protected String show(Object data) {
        JSONObject gift = (JSONObject) data;
        // The fields are passed by position to the gift_detail_text format string. Their order
        // must match its placeholders: name, content, remaining, start time, end time, how to get.
        return getString(R.string.gift_detail_text, gift.getString("haoname"), gift.getString("content"),
                gift.getString("remain"), gift.getString("starttime"), gift.getString("endtime"), gift.getString("howget"));
    }
}
