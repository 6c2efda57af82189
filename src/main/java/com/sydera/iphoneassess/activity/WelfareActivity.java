/*
 * Lists welfare goods in a two-column grid. setupGrid receives the title, a GridLayoutManager, the
 * adapter, the list URL and the item class, and loaded pages arrive in addPage. Unlike
 * PingceActivity, the list lives in the adapter and is read through getItems. A click passes the
 * item's goods_id as gifId to WelfareContentActivity.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.WelfareProAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.model.WelfareGoods;
import com.sydera.iphoneassess.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚福利：金币可换的福利商品（WelfareProAdapter，两列），滚到底加载下一页；点商品打开 WelfareContentActivity。
 */
public class WelfareActivity extends GridPageActivity<WelfareGoods> {

    private WelfareProAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new WelfareProAdapter(this, new ArrayList<WelfareGoods>());
        adapter.setListener(new WelfareProAdapter.WelfareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes the adapter's own list, the one that addPage fills.
                bundle.putString("gifId", adapter.getItems().get(position).getGoods_id());
                ActivityLauncher.startActivityWithExtras(WelfareActivity.this, WelfareContentActivity.class, bundle);
            }
        });
        setupGrid(R.string.manager_item_profit, new GridLayoutManager(this, 2), adapter, ApiUrls.WELFARE_LIST, WelfareGoods.class);
    }

    @Override
    protected void addPage(List<WelfareGoods> goods, boolean first) {
        if (first) {
            // Clearing before addItems makes a first page replace the list instead of being
            // appended to it.
            adapter.getItems().clear();
        }
        adapter.addItems(goods);
    }
}
