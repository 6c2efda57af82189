/*
 * Backs a plain app list where each row is a vqs_gameapp_item view bound by a ChoiceAppHolder and
 * reused through the view tag. addItems appends to, and clearItems empties, the list passed to the
 * constructor, which is kept by reference and must be mutable. Every bound AppInfo is also marked
 * as a choice item and attached to its row view under a second tag key.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.ChoiceAppHolder;
import com.sydera.iphoneassess.entity.AppInfo;

import java.util.List;

/**
 * 应用列表适配器
 */
public class GameAppAdapter extends BaseAdapter {

    //总ListView数据源
    private List<AppInfo> items;

    private Context context;

    private LayoutInflater inflater;

    Activity activity;

    public GameAppAdapter(Context context, List<AppInfo> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the end; for example, 20 shown plus 20 loaded gives a getCount of 40. A null
     * argument throws from addAll.
     */
    public void addItems(List<AppInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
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

        ChoiceAppHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.vqs_gameapp_item, null);
            holder = new ChoiceAppHolder(context, convertView);
            convertView.setTag(holder);

        } else {
            holder = (ChoiceAppHolder) convertView.getTag();
        }

        AppInfo appInfo = items.get(position);
        // Sets the flag on the shared model every time the row is bound, before the holder reads
        // it.
        appInfo.setIsChoice("1");
        holder.bind(appInfo, activity);
        if (convertView != null) {
            // Stored under a keyed tag so the holder in the default tag is not overwritten. Code
            // holding the view can read the AppInfo back with the same key.
            convertView.setTag(R.string.vqs_view_tag, appInfo);
        }

        return convertView;
    }

}
