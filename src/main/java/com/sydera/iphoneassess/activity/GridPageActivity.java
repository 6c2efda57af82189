/*
 * Generic paged loader for a RecyclerView. setupGrid stores the endpoint and item class, installs
 * the caller's layout manager and adapter, and requests page 1. Reaching the bottom asks for page
 * + 1, while the loading and hasMore flags stop duplicate or useless requests. Each reply is
 * parsed into T and handed to addPage.
 */
package com.sydera.iphoneassess.activity;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 两列的分页网格（PingceActivity、WelfareActivity）：滚到底加载下一页，子类把每页的条目放进自己的适配器。
 */
public abstract class GridPageActivity<T> extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    private LoadDataErrorLayout errorLayout;
    private String url;
    private Class<T> itemClass;
    /**
     * The last page that loaded successfully. The next bottom scroll asks for page + 1.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so repeated scroll callbacks at the bottom do not start a
     * second request.
     */
    private boolean loading;
    /**
     * Set to false by an error reply or an empty page. Only onReload sets it back, so until then
     * scroll loads stay off.
     */
    private boolean hasMore = true;

    /** 放进一页条目；first 为第一页，先清空原有的。 */
    protected abstract void addPage(List<T> items, boolean first);

    protected void setupGrid(int titleRes, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter,
                             String url, Class<T> itemClass) {
        this.url = url;
        this.itemClass = itemClass;
        setContentLayout(R.layout.app_common_recycler);
        setTitleText(getString(titleRes));
        errorLayout = ViewUtils.findView(this, R.id.app_common_load_data_error_layout);
        RecyclerView recyclerView = ViewUtils.findView(this, R.id.app_common_recyclerview);
        errorLayout.setReLoadBtnListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, which
                // means it is at the bottom.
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
        HttpUtils.request(url, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                // Cleared first, so the early return below also unlocks later loads.
                loading = false;
                JSONObject json = JSON.parseObject(result);
                List<T> more = JSON.parseArray(json.getString("data"), itemClass);
                if (json.getIntValue("error") != 0 || EmptyUtils.isEmpty(more)) {
                    hasMore = false;
                    // Only an empty first page shows the error layout. An empty later page just
                    // ends paging and keeps the items already shown.
                    if (pageNo == 1) {
                        errorLayout.showError(2);
                    }
                    return;
                }
                errorLayout.hideError();
                // Example: a successful page 3 sets page to 3, so the next bottom scroll asks for
                // 4. A failed page 4 leaves page at 3.
                page = pageNo;
                addPage(more, pageNo == 1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Without this reset, a failed request would leave loading true and block every
                // later scroll load.
                loading = false;
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onReload() {
        // Turns paging back on after an empty or error reply, then starts over. Page 1 passes
        // first=true, so addPage clears the old items.
        hasMore = true;
        loadPage(1);
    }
}
