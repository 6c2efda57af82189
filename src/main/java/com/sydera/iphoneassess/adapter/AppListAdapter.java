/*
 * Renders server-opening rows with the service_item layout and one ServiceItemHolder per row,
 * keeping AppListAdapter3's list, paging and row click.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.ServiceItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.List;

/**
 * 开服列表：每行一个 ServiceItemHolder（今日开服/即将开服、服名和开服时间、下载按钮），点行打开应用。
 */
public class AppListAdapter extends AppListAdapter3 {

    /**
     * The list view is passed on so that AppListAdapter3 can attach the row click listener to it.
     */
    public AppListAdapter(Context context, RefreshListview listView, Activity activity, List<AppInfo> items) {
        super(context, items, listView, activity);
    }

    /**
     * Appends a page through addData, which also refreshes the list.
     */
    public void addItems(List<AppInfo> more) {
        addData(more);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceItemHolder holder;
        // The holder is created only on inflation; recycled rows take it from the tag.
        if (convertView == null) {
            convertView = ViewUtils.inflate(context, R.layout.service_item);
            holder = new ServiceItemHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceItemHolder) convertView.getTag();
        }
        holder.bind(items.get(position), activity);
        return convertView;
    }
}
