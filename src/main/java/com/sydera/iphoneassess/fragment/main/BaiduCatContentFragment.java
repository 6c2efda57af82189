package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AppListAdapter2;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏分类里一个子标签的应用，分页加载。
 */
public class BaiduCatContentFragment extends Fragment implements RefreshListview.OnListViewListener, LoadDataErrorLayout.OnReloadListener {

    private String tagId;
    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    private AppListAdapter2 adapter;
    private int page = 1;

    public static BaiduCatContentFragment newInstance(String tagId) {
        BaiduCatContentFragment fragment = new BaiduCatContentFragment();
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tagId = getArguments().getString("tag_id");
        View view = inflater.inflate(R.layout.app_common_load_list, container, false);
        listView = ViewUtils.findView(view, R.id.app_common_load_listview);
        errorLayout = ViewUtils.findView(view, R.id.app_common_load_data_error_layout);
        ListViewUtils.setupListView(listView);
        listView.setListViewListener(this);
        errorLayout.setReLoadBtnListener(this);
        loadPage(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage(final int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag_id", tagId);
        params.put("page", pageNo);
        HttpUtils.request(ApiUrls.TAG_GAME_LIST, params, new JsonCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                List<AppInfo> apps = JSON.parseArray(json.getString("data"), AppInfo.class);
                if (json.getIntValue("error") != 0 || EmptyUtils.isEmpty(apps)) {
                    if (pageNo == 1) {
                        errorLayout.showError(2);
                    } else {
                        listView.getFrooterLayout().showNoMore();
                    }
                    return;
                }
                errorLayout.hideError();
                page = pageNo;
                if (pageNo == 1) {
                    adapter = new AppListAdapter2(getActivity(), apps, listView, getActivity());
                    listView.setAdapter(adapter);
                } else {
                    adapter.addData(apps);
                }
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadPage(page + 1);
    }

    @Override
    public void onReload() {
        loadPage(1);
    }
}
