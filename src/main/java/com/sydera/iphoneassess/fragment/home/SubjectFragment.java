package com.sydera.iphoneassess.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.ContentItem;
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
 * 精选专题：专题的标题列表，分页加载；点专题打开它的合辑页。
 */
public class SubjectFragment extends Fragment implements RefreshListview.OnListViewListener, LoadDataErrorLayout.OnReloadListener {

    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    private List<ContentItem> subjects = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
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
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.openCompilation(getActivity(), subjects.get(position).getId());
            }
        });
        loadPage(1);
        return rootView;
    }

    private void loadPage(final int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        HttpUtils.request(ApiUrls.SUBJECT_LIST, params, new JsonCallback<String>(getActivity(), pageNo == 1 ? errorLayout : null) {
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
                    subjects.clear();
                    titles.clear();
                }
                for (ContentItem item : JSON.parseArray(jo.getString("data"), ContentItem.class)) {
                    subjects.add(item);
                    titles.add(item.getTitle());
                }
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
}
