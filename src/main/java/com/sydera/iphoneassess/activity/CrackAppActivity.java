/*
 * Shows the crack groups fetched from CRACK_LIST with no parameters. The reply's data array is
 * read twice: once as the group records themselves, and once per element for its nested apps. Both
 * lists go to GameAdapter and match up by index. The reload button sends the same request again.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.GameAdapter;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 破解专区：服务器的破解分组，每组一格应用（点应用看详情），“查看全部”打开 GameCrackActivity。
 */
public class CrackAppActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    private LoadDataErrorLayout errorLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_listview);
        setTitleText(getString(R.string.manager_item_pojie));
        errorLayout = ViewUtils.findView(this, R.id.app_common_load_data_error_layout);
        listView = ViewUtils.findView(this, R.id.app_common_load_listview);
        errorLayout.setReLoadBtnListener(this);
        loadGroups();
    }

    private void loadGroups() {
        HttpUtils.request(ApiUrls.CRACK_LIST, new HashMap<String, Object>(), new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                JSONArray data = json.getJSONArray("data");
                // Case choice: a nonzero error shows state 2. A successful reply whose data is
                // null or empty shows state 3.
                if (json.getIntValue("error") != 0 || data == null || data.isEmpty()) {
                    errorLayout.showError(json.getIntValue("error") != 0 ? 2 : 3);
                    return;
                }
                errorLayout.hideError();
                // groups.get(i) and groupApps.get(i) both come from data element i, so their
                // indices line up for GameAdapter.
                List<AppInfo> groups = JSON.parseArray(data.toJSONString(), AppInfo.class);
                List<List<AppInfo>> groupApps = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    groupApps.add(JSON.parseArray(data.getJSONObject(i).getString("apps"), AppInfo.class));
                }
                // A new adapter on each load, so a reload replaces the rows.
                listView.setAdapter(new GameAdapter(CrackAppActivity.this, groups, groupApps));
            }
        });
    }

    @Override
    public void onReload() {
        loadGroups();
    }
}
