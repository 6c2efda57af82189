package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.WelfareProAdapter;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.model.WelfareGoods;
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
 * 赚福利：金币可换的福利商品（WelfareProAdapter，两列），滚到底加载下一页；点商品打开 WelfareContentActivity。
 */
public class WelfareActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    private LoadDataErrorLayout errorLayout;
    private WelfareProAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_recycler);
        setTitleText(getString(R.string.welfare_title));
        errorLayout = ViewUtils.findView(this, R.id.app_common_load_data_error_layout);
        RecyclerView recyclerView = ViewUtils.findView(this, R.id.app_common_recyclerview);
        errorLayout.setReLoadBtnListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new WelfareProAdapter(this, new ArrayList<WelfareGoods>());
        adapter.setListener(new WelfareProAdapter.WelfareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("gifId", adapter.getItems().get(position).getGoods_id());
                ActivityLauncher.startActivityWithExtras(WelfareActivity.this, WelfareContentActivity.class, bundle);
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
        HttpUtils.request(ApiUrls.WELFARE_LIST, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                loading = false;
                JSONObject json = JSON.parseObject(result);
                List<WelfareGoods> goods = JSON.parseArray(json.getString("data"), WelfareGoods.class);
                if (json.getIntValue("error") != 0 || EmptyUtils.isEmpty(goods)) {
                    hasMore = false;
                    if (pageNo == 1) {
                        errorLayout.showError(2);
                    }
                    return;
                }
                errorLayout.hideError();
                page = pageNo;
                if (pageNo == 1) {
                    adapter.getItems().clear();
                }
                adapter.addItems(goods);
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
