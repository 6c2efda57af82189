/*
 * Shows at most four apps of a group as grid cells, each bound through an AppGridHolder kept in
 * the cell's tag.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppGridHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 破解分组里的应用格子（一组只显示前四个，其余在“查看全部”里）：每格一个 AppGridHolder。
 */
public class AppGridAdapter extends ItemsAdapter<AppInfo> {

    private static final int MAX_CELLS = 4;

    private final Context context;
    private final Activity activity;

    public AppGridAdapter(Context context, List<AppInfo> items, Activity activity) {
        super(items);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Caps the count: 6 apps give 4 cells, 3 apps give 3 cells, and an empty list gives none.
        return Math.min(MAX_CELLS, items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is made once per inflated cell; recycled cells reuse it and are only rebound.
        if (convertView == null) {
            convertView = ViewUtils.inflate(context, R.layout.app_grid_item);
            convertView.setTag(new AppGridHolder(context, convertView, activity));
        }
        ((AppGridHolder) convertView.getTag()).bind(items.get(position), activity);
        return convertView;
    }
}
