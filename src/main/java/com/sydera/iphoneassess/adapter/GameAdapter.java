/*
 * Shows one row for each AppInfo in items, and each row is bound by a PojieGroupHolder. The holder
 * gets the row position, that group's app list from groupApps and the whole items list. Because
 * position indexes both lists, groupApps needs at least as many entries as items.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.PojieGroupHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 破解专区的分组：一行一个 PojieGroupHolder（分组名、说明、应用格子、查看全部）。
 */
public class GameAdapter extends ItemsAdapter<AppInfo> {

    private final Activity activity;
    private final List<List<AppInfo>> groupApps;

    /** groupApps.get(i) 是第 i 组的应用。 */
    public GameAdapter(Activity activity, List<AppInfo> items, List<List<AppInfo>> groupApps) {
        super(items);
        this.activity = activity;
        this.groupApps = groupApps;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only when a row is inflated and is stored in its tag. Recycled
        // rows reuse the holder and are just bound again.
        if (convertView == null) {
            convertView = ViewUtils.inflate(activity, R.layout.pojie_group_item);
            convertView.setTag(new PojieGroupHolder(convertView, activity, this, activity));
        }
        ((PojieGroupHolder) convertView.getTag()).bind(position, groupApps.get(position), items);
        return convertView;
    }
}
