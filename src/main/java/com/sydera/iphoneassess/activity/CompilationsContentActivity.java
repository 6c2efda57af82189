/*
 * Loads one compilation named by the compilationsID extra and shows its apps in a list. onCreate
 * points the error layout's reload button at onReload and calls it once, so the first load and
 * every retry share one path. On success the compilation's own title replaces the default title.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AppListAdapter2;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏合辑："compilationsID" 指定的合辑，标题为合辑名，下面是合辑里的应用。
 */
public class CompilationsContentActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_layout);
        setTitleText(getString(R.string.compilations_title));
        listView = (RefreshListview) findViewById(R.id.app_common_load_listview);
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.app_common_load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        onReload();
    }

    @Override
    public void onReload() {
        Map<String, Object> params = new HashMap<>();
        params.put("compilationsID", getIntent().getStringExtra("compilationsID"));
        HttpUtils.post(ApiUrls.SUBJECT_DETAIL, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // The error field is compared as a string, so only exactly "0" passes. A missing
                // field reads as null, fails the check, and shows error layout state 3.
                if (!"0".equals(object.getString("error"))) {
                    errorLayout.showError(3);
                    return;
                }
                // The error layout is hidden before the list is filled, so a reload that succeeds
                // clears an earlier error.
                errorLayout.hideError();
                JSONObject data = object.getJSONObject("data");
                setTitleText(data.getString("title"));
                // A new adapter is built on each load, so a reload replaces the list instead of
                // adding to it.
                listView.setAdapter(new AppListAdapter2(CompilationsContentActivity.this,
                        JSON.parseArray(data.getString("apps"), AppInfo.class), listView, CompilationsContentActivity.this));
            }
        });
    }
}
