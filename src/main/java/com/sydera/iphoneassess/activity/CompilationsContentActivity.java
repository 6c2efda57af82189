package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏合辑："compilationsID" 指定的合辑，标题为合辑名。
 */
public class CompilationsContentActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.compilations_title));
        Map<String, Object> params = new HashMap<>();
        params.put("compilationsID", getIntent().getStringExtra("compilationsID"));
        HttpUtils.post(ApiUrls.SUBJECT_DETAIL, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if ("0".equals(object.getString("error"))) {
                    setTitleText(object.getJSONObject("data").getString("title"));
                }
            }
        });
    }
}
