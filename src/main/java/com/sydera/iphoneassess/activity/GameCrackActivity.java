/*
 * Loads the apps of one crack group. It sends the type extra to the same CRACK_LIST endpoint that
 * the group overview uses without parameters, and shows the result through AppListAdapter2. The
 * title comes from the name extra. The reload button repeats the request.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AppListAdapter2;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个破解分组的全部应用（extras name 为标题，type 为分组类型）。
 */
public class GameCrackActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    private LoadDataErrorLayout errorLayout;
    private RefreshListview listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_load_list);
        setTitleText(getIntent().getStringExtra("name"));
        errorLayout = ViewUtils.findView(this, R.id.app_common_load_data_error_layout);
        listView = ViewUtils.findView(this, R.id.app_common_load_listview);
        errorLayout.setReLoadBtnListener(this);
        loadApps();
    }

    private void loadApps() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", getIntent().getStringExtra("type"));
        HttpUtils.request(ApiUrls.CRACK_LIST, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                JSONArray groups = json.getJSONArray("data");
                // Same case choice as the group overview: a nonzero error shows state 2, and a
                // null or empty data array shows state 3.
                if (json.getIntValue("error") != 0 || groups == null || groups.isEmpty()) {
                    errorLayout.showError(json.getIntValue("error") != 0 ? 2 : 3);
                    return;
                }
                errorLayout.hideError();
                // Only the first element of data is read, so any further groups in the reply are
                // not shown.
                List<AppInfo> apps = JSON.parseArray(groups.getJSONObject(0).getString("apps"), AppInfo.class);
                // A new adapter on each load, so a reload replaces the list rather than adding to
                // it.
                listView.setAdapter(new AppListAdapter2(GameCrackActivity.this, apps, listView, GameCrackActivity.this));
            }
        });
    }

    @Override
    public void onReload() {
        loadApps();
    }
}
