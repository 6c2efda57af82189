package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.ServiceItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.List;

/**
 * 开服列表：每行一个 ServiceItemHolder（今日开服/即将开服、服名和开服时间、下载按钮），点行打开应用。
 */
public class AppListAdapter extends BaseAdapter {

    private final Context context;
    private final Activity activity;
    private final List<AppInfo> items;

    public AppListAdapter(Context context, RefreshListview listView, Activity activity, List<AppInfo> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AppInfo) {
                    ActivityLauncher.openAppItem((AppInfo) item, AppListAdapter.this.activity);
                }
            }
        });
    }

    public void addItems(List<AppInfo> more) {
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceItemHolder holder;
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
