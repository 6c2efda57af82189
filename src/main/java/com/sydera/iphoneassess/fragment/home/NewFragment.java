package com.sydera.iphoneassess.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppItemHolder;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新游首发：按上架时间排的新游戏，分页加载；每行上方是上架时间，点行打开应用。
 */
public class NewFragment extends Fragment implements RefreshListview.OnListViewListener, LoadDataErrorLayout.OnReloadListener {

    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    private List<AppInfo> apps = new ArrayList<>();
    private AppAdapter adapter = new AppAdapter();
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_app_list_layout, container, false);
        listView = ViewUtils.findView(rootView, R.id.home_app_listview);
        errorLayout = ViewUtils.findView(rootView, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.openAppItem((AppInfo) parent.getItemAtPosition(position), getActivity());
            }
        });
        loadPage(1);
        return rootView;
    }

    private void loadPage(final int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        HttpUtils.request(ApiUrls.NEW_GAME_LIST, params, new JsonCallback<String>(getActivity(), pageNo == 1 ? errorLayout : null) {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                listView.stopLoadMore();
                if (jo.getIntValue("error") != 0) {
                    if (pageNo == 1) {
                        errorLayout.showError(3);
                    } else {
                        listView.getFrooterLayout().showNoMore();
                    }
                    return;
                }
                page = pageNo;
                if (pageNo == 1) {
                    apps.clear();
                }
                apps.addAll(JSON.parseArray(jo.getString("data"), AppInfo.class));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(page + 1);
    }

    @Override
    public void onReload() {
        loadPage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    private class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_app_item, parent, false);
                convertView.setTag(new AppItemHolder(getActivity(), convertView));
            }
            ((AppItemHolder) convertView.getTag()).bind(apps.get(position), getActivity());
            return convertView;
        }
    }
}
