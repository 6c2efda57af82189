package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.WaterFallAdapter;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.model.NewsItem;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏评测：两列瀑布流（WaterFallAdapter），滚到底加载下一页；点图片打开评测页面。
 */
public class PingceActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    private LoadDataErrorLayout errorLayout;
    private RecyclerView recyclerView;
    private final List<NewsItem> items = new ArrayList<>();
    private WaterFallAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_recycler);
        setTitleText(getString(R.string.pingce_title));
        errorLayout = ViewUtils.findView(this, R.id.app_common_load_data_error_layout);
        recyclerView = ViewUtils.findView(this, R.id.app_common_recyclerview);
        errorLayout.setReLoadBtnListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new WaterFallAdapter(this, items, VqsApp.getScreenWidth());
        adapter.setOnItemClickListener(new WaterFallAdapter.WaterFallItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url", ((ContentItem) items.get(position)).getUrl());
                ActivityLauncher.startActivityWithExtras(PingceActivity.this, SDKWebViewActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1) && hasMore && !loading) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(final int pageNo) {
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        HttpUtils.request(ApiUrls.PINGCE_LIST, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                loading = false;
                JSONObject json = JSON.parseObject(result);
                List<ContentItem> more = JSON.parseArray(json.getString("data"), ContentItem.class);
                if (json.getIntValue("error") != 0 || EmptyUtils.isEmpty(more)) {
                    hasMore = false;
                    if (pageNo == 1) {
                        errorLayout.showError(2);
                    }
                    return;
                }
                errorLayout.hideError();
                page = pageNo;
                if (pageNo == 1) {
                    items.clear();
                }
                items.addAll(more);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading = false;
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onReload() {
        hasMore = true;
        loadPage(1);
    }
}
