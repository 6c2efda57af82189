/*
 * Drives the search results ListView. The first row shows the single matched app through
 * AppItemHolder2, and every later row is a regular app entry bound by ChoiceAppHolder. The
 * constructor installs the ListView's item click handler, which reports a download statistic,
 * rewrites the download URL for wandou entries and opens the app detail. insertItems splices ad
 * entries into the shared items list and clearItems empties it; both notify the view. getView also
 * builds a recommend-row type with a horizontal RecyclerView over extraItems, keeping those
 * holders by position in rowHolders.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.download.DownloadStatistics;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppItemHolder2;
import com.sydera.iphoneassess.adapter.holder.ChoiceAppHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.stat.TencentAppHelper;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.view.MyLayoutManager;
import com.wdj.ad.WDJmanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页单个应用适配器
 */
public class SingleResultAdapter extends BaseAdapter {

    /**
     * Filled only in the recommend-row branch of getView and keyed by list position. An entry is
     * overwritten when its position is bound again.
     */
    public Map<Integer, RecommendRowHolder> rowHolders = new HashMap<>();

    private Context context;

    private Activity activity;

    /**
     * Kept by reference, not copied, so insertItems and clearItems change the caller's list. The
     * list must support add and clear.
     */
    private List<AppInfo> items;

    /**
     * Read only by the recommend row, which skips setItems when this has no items.
     */
    private List<AppInfo> extraItems;

    private ListView listView;

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1 so that the ListView recycles
     * rows per type.
     */
    private final int TYPE_SEARCH_APP = 0;

    private final int TYPE_RECOMMEND_ROW = 1;

    private final int TYPE_GAME_APP = 2;


    public SingleResultAdapter(Context context, List<AppInfo> items, ListView listView, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.listView = listView;
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position counts any ListView headers, and getItemAtPosition resolves it
                        // through the adapter the ListView actually holds.
                        AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
                        if (EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())) {
                            TencentAppHelper.reportPageClick(appInfo);
                        }
                        // The last statistic argument depends on apkid: "2" for wandou, "1" for
                        // any other non-empty apkid, and "0" when apkid is empty. The third
                        // argument is always "1".
                        if (EmptyUtils.isNotEmpty(appInfo.getApkid())) {
                            if ("wandou".equals(appInfo.getApkid())) {
                                // Stores a one-element array string before the detail screen
                                // opens. For example, a returned URL u becomes ["u"].
                                appInfo.setDownUrl_arr("[\"" + WDJmanager.getInstance().getSearchDownUrl(appInfo.getDownUrl(), "1") + "\"]");
                                DownloadStatistics.report(appInfo.getAppID(), appInfo.getTitle(), "1", "2");
                            } else {
                                DownloadStatistics.report(appInfo.getAppID(), appInfo.getTitle(), "1", "1");
                            }
                        } else {
                            DownloadStatistics.report(appInfo.getAppID(), appInfo.getTitle(), "1", "0");
                        }
                        ActivityLauncher.openAppItem(appInfo, context);
                    } catch (Exception e) {
                        // Any failure here, such as a null or non-AppInfo item, is swallowed so
                        // that a tap never crashes the list.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 插入广告数据, add_sdk为"1"的插到最前面
     */
    public void insertItems(List<AppInfo> ad, int position) {
        // The target moves on after each entry, so entries sent to one index keep their order,
        // and an insertion at 0 does not pull later targets forward. Example: items [x, y, z], ads
        // [P with add_sdk "1", Q without], position 2. P goes to 0, giving [P, x, y, z], then Q
        // goes to 3, giving [P, x, y, Q, z]. position must not exceed the current size.
        for (int i = 0; i < ad.size(); i++) {
            if (!EmptyUtils.isEmpty(ad.get(i).getAdd_sdk())) {
                if (ad.get(i).getAdd_sdk().equals("1")) {
                    this.items.add(0, ad.get(i));
                } else {
                    this.items.add(position, ad.get(i));
                }
            } else {
                this.items.add(position, ad.get(i));
            }
            position++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the highest id that getItemViewType can return, which is
        // TYPE_GAME_APP (2).
        return 3;
    }

    /**
     * 第一项为单个应用, 其余为普通应用项
     */
    @Override
    public int getItemViewType(int position) {
        // Only index 0 gets the single-app layout, so an ad inserted at 0 becomes the entry shown
        // that way.
        if (position == 0) {
            return TYPE_SEARCH_APP;
        } else {
            return TYPE_GAME_APP;
        }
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
        // Ids come from the AppInfo itself, not from the position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        AppItemHolder2 holder1 = null;

        ChoiceAppHolder holder3 = null;

        RecommendRowHolder holder2 = null;

        // The ListView passes back a recycled convertView only for the same view type, so the tag
        // cast in the else branch matches the holder created here.
        if (convertView == null) {
            switch (itemViewType) {
                case TYPE_SEARCH_APP:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_app_type1_layout, null, false);
                    holder1 = new AppItemHolder2(context, convertView);
                    convertView.setTag(holder1);
                    break;
                case TYPE_RECOMMEND_ROW:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_type2_layout, null, false);
                    holder2 = new RecommendRowHolder();
                    holder2.titleView = (TextView) convertView.findViewById(R.id.recommend_item_one_title_tv);
                    holder2.recyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_item_one_recyclerview);
                    // The horizontal row gets its own layout manager and adapter once per inflated
                    // view; later binds only swap its data.
                    MyLayoutManager layoutManager = new MyLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder2.recyclerView.setLayoutManager(layoutManager);
                    holder2.recommendAdapter = new RRecommendItemThreeAdapter(context);
                    holder2.recyclerView.setAdapter(holder2.recommendAdapter);
                    convertView.setTag(holder2);
                    break;
                case TYPE_GAME_APP:
                    convertView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
                    holder3 = new ChoiceAppHolder(context, convertView);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            switch (itemViewType) {
                case TYPE_SEARCH_APP:
                    holder1 = (AppItemHolder2) convertView.getTag();
                    break;
                case TYPE_RECOMMEND_ROW:
                    holder2 = (RecommendRowHolder) convertView.getTag();
                    break;
                case TYPE_GAME_APP:
                    holder3 = (ChoiceAppHolder) convertView.getTag();
                    break;
            }
        }

        final AppInfo appInfo = items.get(position);
        switch (itemViewType) {
            case TYPE_SEARCH_APP:
                if (holder1 != null) {
                    holder1.bind(appInfo, activity);
                }
                break;
            case TYPE_RECOMMEND_ROW:
                if (holder2 != null) {
                    holder2.titleView.setText("80%用户还下载了");

                    // With no extraItems, a recycled row keeps the apps from its previous binding.
                    if (EmptyUtils.isNotEmpty(extraItems)) {
                        holder2.recommendAdapter.setItems(extraItems);
                        holder2.recommendAdapter.notifyDataSetChanged();
                    }
                    rowHolders.put(position, holder2);
                }
                break;
            case TYPE_GAME_APP:
                if (holder3 != null) {
                    // Both app layouts bind the AppInfo together with the activity; the holders
                    // fill the individual fields.
                    holder3.bind(appInfo, activity);

                }
        }

        return convertView;
    }

    public class RecommendRowHolder {
        TextView titleView;
        RecyclerView recyclerView;
        RRecommendItemThreeAdapter recommendAdapter;
    }

    /**
     * Clears the shared list in place, so the caller's list is emptied too.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
