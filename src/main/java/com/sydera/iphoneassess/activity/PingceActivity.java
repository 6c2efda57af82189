/*
 * Lists reviews in a two-column staggered grid. setupGrid receives the title, layout manager,
 * adapter, list URL and item class, and loaded pages arrive in addPage. The activity keeps its own
 * list, which the WaterFallAdapter shares. A click opens the item's URL in SDKWebViewActivity.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.WaterFallAdapter;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.model.NewsItem;
import com.sydera.iphoneassess.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏评测：两列瀑布流（WaterFallAdapter），滚到底加载下一页；点图片打开评测页面。
 */
public class PingceActivity extends GridPageActivity<ContentItem> {

    /**
     * Shared with the adapter, so the grid updates by changing this list and then calling
     * notifyDataSetChanged.
     */
    private final List<NewsItem> items = new ArrayList<>();
    private WaterFallAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new WaterFallAdapter(this, items, VqsApp.getScreenWidth());
        adapter.setOnItemClickListener(new WaterFallAdapter.WaterFallItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes this same list, so the cast reads the ContentItem that
                // addPage added.
                bundle.putString("url", ((ContentItem) items.get(position)).getUrl());
                ActivityLauncher.startActivityWithExtras(PingceActivity.this, SDKWebViewActivity.class, bundle);
            }
        });
        setupGrid(R.string.pingce_title, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), adapter,
                ApiUrls.PINGCE_LIST, ContentItem.class);
    }

    @Override
    protected void addPage(List<ContentItem> more, boolean first) {
        // A first page replaces the current items; every later page is appended to them.
        if (first) {
            items.clear();
        }
        items.addAll(more);
        adapter.notifyDataSetChanged();
    }
}
