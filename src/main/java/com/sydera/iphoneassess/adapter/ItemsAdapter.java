/*
 * Holds the item list shared by the list adapters: the count is the list size, the item is looked
 * up by position, and the position is used as the id. Subclasses only build the row views.
 */
package com.sydera.iphoneassess.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一个条目列表的适配器共用的一段：个数（列表为 null 时为 0）、第几个条目、位置即 id；子类只给行视图。
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {

    /**
     * This may be null. getCount guards against that and returns 0, so the list never asks getItem
     * for a position.
     */
    protected final List<T> items;

    protected ItemsAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
