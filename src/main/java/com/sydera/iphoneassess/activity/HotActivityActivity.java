/*
 * Paged list of hot activities on a RefreshListview. onCreate loads page 1, the list's load-more
 * callback asks for the next page, and the error layout's reload button starts over at page 1.
 * PageCallback gets the item class, page number, error layout and list, and hands each delivered
 * page to onPage. onPage updates the shared item list and refreshes the adapter. Tapping an item
 * opens SysActivityActivity with that item's id.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.ItemsAdapter;
import com.sydera.iphoneassess.adapter.holder.HotActivityHolder;
import com.sydera.iphoneassess.callback.PageCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.HotItem;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门活动：分页的活动列表（HotActivityHolder 行），点活动打开 SysActivityActivity。
 */
public class HotActivityActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {

    private LoadDataErrorLayout errorLayout;
    private RefreshListview listView;
    /**
     * The adapter's backing list. onPage changes it in place, so the adapter keeps seeing the
     * current contents.
     */
    private final List<HotItem> items = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * The last page that PageCallback delivered. onLoadMore asks for page + 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_load_list);
        setTitleText(getString(R.string.hot_activity_title));
        errorLayout = ViewUtils.findView(this, R.id.app_common_load_data_error_layout);
        listView = ViewUtils.findView(this, R.id.app_common_load_listview);
        ListViewUtils.setupListView(listView);
        listView.setListViewListener(this);
        errorLayout.setReLoadBtnListener(this);
        adapter = new ItemsAdapter<HotItem>(items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A layout is inflated and a holder attached only for new rows. Recycled rows
                // reuse the holder in their tag and are just bound again.
                if (convertView == null) {
                    convertView = ViewUtils.inflate(HotActivityActivity.this, R.layout.hot_activity_item);
                    convertView.setTag(new HotActivityHolder(convertView, HotActivityActivity.this));
                }
                ((HotActivityHolder) convertView.getTag()).bind(items.get(position), HotActivityActivity.this, position);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own positions. Anything that is not a
                // HotItem is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof HotItem) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", ((HotItem) item).getId());
                    ActivityLauncher.startActivityWithExtras(HotActivityActivity.this, SysActivityActivity.class, bundle);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(final int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        HttpUtils.request(ApiUrls.HOT_ACTIVITY_LIST, params, new PageCallback<HotItem>(this, HotItem.class, pageNo, errorLayout, listView) {
            @Override
            protected void onPage(List<HotItem> more) {
                // page changes only here. If onPage is not called, the next load-more asks for the
                // same page number again.
                page = pageNo;
                if (pageNo == 1) {
                    // Page 1 replaces the list, so a reload starts clean. Later pages are added at
                    // the end.
                    items.clear();
                }
                items.addAll(more);
                adapter.notifyDataSetChanged();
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
