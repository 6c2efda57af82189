/*
 * Runs a paged list shared by subclasses: onCreateView sets up the list and asks for page 1, and
 * refresh, reload and reaching the end call loadPage. Each reply is handed to addPage and the
 * adapter is refreshed; subclasses supply the adapter and store the items.
 */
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
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页的分页列表（NewFragment、SubjectFragment）：下拉刷新、滚到底加载下一页，子类给出行和点行的去处。
 */
public abstract class HomePageFragment<T> extends Fragment implements RefreshListview.OnListViewListener,
        LoadDataErrorLayout.OnReloadListener, AdapterView.OnItemClickListener {

    private final String url;
    private final Class<T> itemClass;
    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    protected BaseAdapter adapter;
    /**
     * Last page loaded with success; changed only in a successful reply.
     */
    private int page = 1;

    protected HomePageFragment(String url, Class<T> itemClass) {
        this.url = url;
        this.itemClass = itemClass;
    }

    protected abstract BaseAdapter createAdapter();

    /** 放进一页条目；first 为第一页，先清空原有的。 */
    protected abstract void addPage(List<T> items, boolean first);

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
        // The adapter must exist before loadPage, since the reply calls notifyDataSetChanged on
        // it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadPage(1);
        return rootView;
    }

    private void loadPage(final int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        // Only page 1 hands the error layout to the callback; later pages report through the list
        // footer.
        HttpUtils.request(url, params, new JsonCallback<String>(getActivity(), pageNo == 1 ? errorLayout : null) {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                // Ends the load-more state for every reply, success or error.
                listView.stopLoadMore();
                if (jo.getIntValue("error") != 0) {
                    if (pageNo == 1) {
                        errorLayout.showError(3);
                    } else {
                        // An error on a later page is shown as the end of the list.
                        listView.getFrooterLayout().showNoMore();
                    }
                    return;
                }
                // Example: after page 2, load-more asks for page 3; if that fails page stays 2, so
                // the next load-more asks for 3 again; a successful refresh sets it back to 1.
                page = pageNo;
                // first is true for page 1, so the subclass replaces its items instead of
                // appending.
                addPage(JSON.parseArray(jo.getString("data"), itemClass), pageNo == 1);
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
