package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppListItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.List;

/**
 * 分页的应用列表：每行一个应用（带下载按钮），点一行打开应用详情，addData 追加下一页。
 */
public class AppListAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<AppInfo> apps;
    private final Activity activity;

    public AppListAdapter2(final Context context, List<AppInfo> apps, RefreshListview listView, Activity activity) {
        this.context = context;
        this.apps = apps;
        this.activity = activity;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AppInfo) {
                    ActivityLauncher.openAppItem((AppInfo) item, context);
                }
            }
        });
    }

    public void addData(List<AppInfo> more) {
        apps.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return apps.get(position);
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
        holder.bind(apps.get(position), position, activity);
        return convertView;
    }
}
