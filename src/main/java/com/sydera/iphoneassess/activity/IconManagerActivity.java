/*
 * Edits the order of the home menu items in memory and saves it after each change. The list is
 * read from MenuManager once, when the activity is constructed, and it backs a ListView built in
 * code. Tapping up or delete changes that list. saveAll then stores each item's new index as its
 * sort position.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.ItemsAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.MenuItem;
import com.sydera.iphoneassess.util.MenuManager;

import java.util.Collections;
import java.util.List;

/**
 * 首页分类图标管理（"更多"）：按排列位置列出保存的菜单项，可删除的能删除，每项能上移一位；
 * 每次改动都存回数据库并发 MENU_CHANGED_ACTION。
 */
public class IconManagerActivity extends BannerBaseActivity {

    /**
     * Filled when the instance is constructed, before onCreate runs. It is the same list the
     * adapter reads.
     */
    private final List<MenuItem> items = MenuManager.getInstance().getAll();
    private ItemsAdapter<MenuItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.icon_manager_title));
        adapter = new ItemsAdapter<MenuItem>(items) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.icon_manager_item, parent, false);
                final MenuItem item = items.get(position);
                ((TextView) row.findViewById(R.id.icon_manager_name_tv)).setText(item.getTitle());
                View up = row.findViewById(R.id.icon_manager_up_btn);
                // The first row has nothing above it, so its up button is hidden. INVISIBLE keeps
                // the row's layout the same as the others.
                up.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
                up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: tapping up on row 2 swaps rows 1 and 2. saveAll then gives them
                        // sort positions 1 and 2 in their new order.
                        Collections.swap(items, position - 1, position);
                        saveAll();
                    }
                });
                View delete = row.findViewById(R.id.icon_manager_delete_btn);
                delete.setVisibility(item.isCanDelete() ? View.VISIBLE : View.INVISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item from the list and deletes its stored record. saveAll
                        // then renumbers the rest, so the positions run 0 to n-1 with no gap.
                        MenuManager.getInstance().delete(items.remove(position));
                        saveAll();
                    }
                });
                return row;
            }
        };
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setBaseContextView(listView);
    }

    /** 按现在的次序存排列位置，刷新列表并通知首页。 */
    private void saveAll() {
        // Every item is saved, not just the changed ones, because a delete shifts the index of
        // every later item.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSortPosition(i);
            MenuManager.getInstance().save(items.get(i));
        }
        adapter.notifyDataSetChanged();
        sendBroadcast(new Intent(ApiUrls.MENU_CHANGED_ACTION));
    }
}
