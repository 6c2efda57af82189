/*
 * Holds the shared app list and row click for its subclasses. The constructor sets an item click
 * listener on the given list view, so each adapter instance should own its list view. getView
 * inflates vqs_gameapp_item once per row and binds it through an AppListItemHolder along with its
 * position.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppListItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;

import java.util.List;

/**
 * 应用列表适配器：每行一个应用（图标、名称、下载数、大小、简介和下载按钮），点一行打开应用，addData 追加下一页。
 * AppListAdapter2、AdListAdapter 和 AppListAdapter 用它的列表与点击，只换行视图。
 */
public class AppListAdapter3 extends ItemsAdapter<AppInfo> {

    /**
     * Protected so that subclasses can inflate rows and bind holders with the same context and
     * activity.
     */
    protected final Context context;
    protected final Activity activity;

    public AppListAdapter3(final Context context, List<AppInfo> items, ListView listView, Activity activity) {
        super(items);
        this.context = context;
        this.activity = activity;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition is used rather than items.get, so a header or footer row,
                // whose item is not an AppInfo, is skipped.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AppInfo) {
                    ActivityLauncher.openAppItem((AppInfo) item, context);
                }
            }
        });
    }

    public void addData(List<AppInfo> list) {
        // Appends without clearing; the list must not be null, because addAll would throw on it.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListItemHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it.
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
