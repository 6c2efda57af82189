package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppListItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;

import java.util.List;

/**
 * 应用列表适配器：每行一个应用（图标、名称、下载数、大小、简介和下载按钮），点一行打开应用。
 */
public class AppListAdapter3 extends BaseAdapter {

    private Context context;
    private List<AppInfo> items;
    private Activity activity;

    public AppListAdapter3(final Context context, List<AppInfo> items, ListView listView, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.openAppItem((AppInfo) parent.getItemAtPosition(position), context);
            }
        });
    }

    public void addData(List<AppInfo> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, parent, false);
            holder = new AppListItemHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppListItemHolder) convertView.getTag();
        }
        holder.bind(items.get(position), position, activity);
        return convertView;
    }
}
