/*
 * Built on PlainContentActivity's load-and-render flow. onCreate sets the title and requests one
 * company's game list. show turns the returned data object into text marked up with <b> and <br/>.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 厂商页（extra companyId）：厂商名和它的游戏。
 */
public class CompanyContentPagerActivity extends PlainContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(getString(R.string.company_title));
        Map<String, Object> params = new HashMap<>();
        params.put("changshang_id", getIntent().getStringExtra("companyId"));
        // Only page 1 is requested, and no later page is ever loaded.
        params.put("page", 1);
        load(ApiUrls.COMPANY_GAME_LIST, params);
    }

    @Override
    protected String show(Object data) {
        JSONArray games = ((JSONObject) data).getJSONArray("game");
        // The bold heading is the first game's changshang_name. Every game title, the first
        // included, follows on its own line.
        StringBuilder text = new StringBuilder("<b>" + games.getJSONObject(0).getString("changshang_name") + "</b>");
        for (int i = 0; i < games.size(); i++) {
            text.append("<br/>").append(games.getJSONObject(i).getString("title"));
        }
        return text.toString();
    }
}
