/*
 * Shows a paged list of new apps from NEW_GAME_LIST. The constructor passes the endpoint and item
 * class to HomePageFragment, which hands each page to addPage and builds the list adapter from
 * createAdapter. addPage fills the shared apps list, and AppAdapter reads that list by position.
 * Tapping a row opens that app through ActivityLauncher.
 */
package com.sydera.iphoneassess.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.ItemsAdapter;
import com.sydera.iphoneassess.adapter.holder.AppItemHolder;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 新游首发：按上架时间排的新游戏，分页加载；每行上方是上架时间，点行打开应用。
 */
public class NewFragment extends HomePageFragment<AppInfo> {

    /**
     * AppAdapter is built over this same list instance, so addPage changes it in place and never
     * reassigns it.
     */
    private List<AppInfo> apps = new ArrayList<>();

    public NewFragment() {
        super(ApiUrls.NEW_GAME_LIST, AppInfo.class);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AppAdapter();
    }

    @Override
    protected void addPage(List<AppInfo> items, boolean first) {
        // A first page comes from a load or a reload, so the earlier rows are dropped before
        // appending; without this, a reload would show every row twice.
        if (first) {
            apps.clear();
        }
        apps.addAll(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is resolved through the AdapterView, which maps a click position onto the
        // adapter's data, instead of indexing apps by raw position.
        ActivityLauncher.openAppItem((AppInfo) parent.getItemAtPosition(position), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every return to the foreground, the visible rows are redrawn, so each holder's bind
        // runs again against the current data.
        adapter.notifyDataSetChanged();
    }

    private class AppAdapter extends ItemsAdapter<AppInfo> {

        AppAdapter() {
            super(apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and given a holder only when the ListView has no recycled row; a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_app_item, parent, false);
                convertView.setTag(new AppItemHolder(getActivity(), convertView));
            }
            ((AppItemHolder) convertView.getTag()).bind(apps.get(position), getActivity());
            return convertView;
        }
    }
}
