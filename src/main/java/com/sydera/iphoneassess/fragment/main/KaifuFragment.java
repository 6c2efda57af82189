/*
 * Shows one type's app list, fetched from the server page by page. Each time the fragment becomes
 * visible to the user it requests page 1 and replaces the adapter, and onLoadMore asks for the
 * next page and appends it. page and hasMore are shared between loadPage's callback and
 * onLoadMore. hasMore is true after each successful page and false while a next page is in flight
 * or after the server reports an error, so only one next-page request runs at a time.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.adapter.AppListAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged app list for one type. type is set only through newInstance, kept in the arguments so a
 * recreated fragment has it too, and is sent with every request.
 */
public class KaifuFragment extends Fragment implements LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {
    private View rootView;
    private LoadDataErrorLayout errorLayout;
    private RefreshListview listView;
    private AppListAdapter adapter;
    /**
     * Number of the last page requested; reset to 1 whenever page 1 loads.
     */
    private int page = 1;
    /**
     * Rows of the most recent successful page only, not the whole list; null until a page loads.
     */
    List<AppInfo> items;
    boolean hasMore = false;

    public static KaifuFragment newInstance(String type) {
        KaifuFragment fragment = new KaifuFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kaifu_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        errorLayout = (LoadDataErrorLayout) ViewUtils.findView(rootView, R.id.load_data_error_layout);
        listView = (RefreshListview) ViewUtils.findView(rootView, R.id.pull_refresh_list);
        ListViewUtils.setupListView(listView);
        listView.setListViewListener(this);
        errorLayout.setReLoadBtnListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after page 1 has loaded; the refresh makes its rows rebind when
        // the fragment comes back to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time this fragment turns visible, e.g. on returning to its tab, the list restarts
        // from page 1.
        if (getUserVisibleHint()) {
            loadPage(1);
        }
    }
    private void loadPage(final int pageNumber) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", pageNumber);
        // crc comes from stored config and type from the arguments set by newInstance.
        param.put("crc", ConfigUtil.getString("crc"));
        param.put("type", getArguments().getString("type"));
        HttpUtils.request(ApiUrls.KAIFU_LIST, param, new JsonCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                errorLayout.hideError();
                try {
                    JSONObject ob = JSON.parseObject(result);
                    // An error value of "0" means success. Any other value is treated as having no
                    // more data.
                    if ("0".equals(ob.getString("error"))) {
                        items = parseItems(result);
                        // Any successful page allows one more request, so paging goes on until a
                        // page answers with an error other than "0".
                        hasMore = true;
                        if (pageNumber == 1) {
                            page = 1;
                            // Page 1 builds a new adapter, dropping rows from earlier pages.
                            adapter = new AppListAdapter(getActivity(), listView, getActivity(), items);
                            listView.setAdapter(adapter);
                        } else {
                            // Later pages are appended to the adapter created by page 1, and the
                            // footer's loading state is ended.
                            adapter.addItems(items);
                            listView.stopLoadMore();
                        }
                    } else {
                        hasMore = false;
                        // items still holds the last successful page, so this footer is shown only
                        // when no page has loaded yet.
                        if (EmptyUtils.isEmpty(items)) {
                            listView.getFrooterLayout().showNoMore();
                        }
                        // A later page's error ends the list under the rows already shown; only
                        // page 1 shows the error layout.
                        if (pageNumber == 1) {
                            errorLayout.showError(2);
                        } else {
                            listView.getFrooterLayout().showNoMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private List<AppInfo> parseItems(String data) {
        if (EmptyUtils.isEmpty(data)) return null;
        JSONObject json = JSONObject.parseObject(data);
        JSONArray arr = json.getJSONArray("data");
        // The data array is written back to text and parsed again as AppInfo objects; an empty
        // reply gives null instead.
        return JSONArray.parseArray(arr.toString(), AppInfo.class);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // hasMore goes false before the reply arrives, so further scroll events are ignored until
        // onSuccess sets it true again; e.g. after page 2 succeeds, the next scroll asks for page
        // 3.
        if (hasMore) {
            page++;
            loadPage(page);
            hasMore = false;
        }
    }

    @Override
    public void onReload() {
        // The retry button on the error layout restarts the list from page 1.
        loadPage(1);
    }
}
