/*
 * Supplies a ListView of search result groups, where each row holds a section title and a
 * horizontal RecyclerView of that section's apps. getView reuses a GroupHolder whose inner
 * RRecommendItemThreeAdapter is created once per inflated row and refilled on every bind. Tapping
 * an inner app opens its detail page, and for wandou entries the download URL is rewritten first.
 * Tapping the title opens SearchHandlerActivity with the section type and the keyword given at
 * construction.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.SearchHandlerActivity;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.SearchSection;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.view.MyLayoutManager;
import com.wdj.ad.WDJmanager;

import java.util.List;

/**
 * 分组列表适配器, 每组为一行横向应用列表
 *
 */
public class SearchSectionAdapter extends BaseAdapter {

    //总ListView数据源
    private List<SearchSection> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Set at construction and sent with every tap on a section title.
     */
    private String keyword;


    public SearchSectionAdapter(Context context, List<SearchSection> items, String keyword) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.keyword = keyword;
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

        GroupHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.search_muilt_item_layout, null);
            holder = new GroupHolder();
            //标题
            holder.titleView = (TextView) convertView.findViewById(R.id.recommend_item_one_title_tv);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_item_one_recyclerview);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_title_layout);
            //ListView的item横向布局(item内部)
            MyLayoutManager layoutManager = new MyLayoutManager(context);
            // The layout manager and inner adapter are attached only here; recycled rows just
            // receive new data below.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recommendAdapter = new RRecommendItemThreeAdapter(context);
            holder.recyclerView.setAdapter(holder.recommendAdapter);

            convertView.setTag(holder);


        } else {
            holder = (GroupHolder) convertView.getTag();
        }


        final SearchSection section = items.get(position);

        holder.titleView.setText(section.getTitle());

        // Captured by the click listener so that the inner index is resolved against this
        // section's own list.
        final List<AppInfo> list = items.get(position).getList();


        // The inner adapter is refilled and notified on every bind because a recycled row may
        // still show another section's apps.
        holder.recommendAdapter.setItems(section.getList());
        holder.recommendAdapter.notifyDataSetChanged();
        // A new listener replaces the old one on each bind, so a recycled row never opens an app
        // from the section it showed before. The position passed in is the index within this
        // section; for example, the third card opens list.get(2).
        holder.recommendAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {

            @Override
            public void onItemClick(View v,int position) {
                //item点击事件
                AppInfo model = list.get(position);

                if ("wandou".equals(model.getApkid())) {
                    // Rewrites DownUrl_arr to a one-element array string around the WDJmanager
                    // URL. This uses getDownUrl, not the getSearchDownUrl call made in the
                    // single-result list.
                    model.setDownUrl_arr("[\"" + WDJmanager.getInstance().getDownUrl(model.getDownUrl(), "1") + "\"]");
                }

                ActivityLauncher.openAppItem(model, context);
            }

            @Override
            public void onDownloadClick(String url, int itemPosition) {
            }
        });

        // Also set again on every bind, so the extras always match the section currently shown.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("type", section.getType());
                bundle.putString("keyword", keyword);

                ActivityLauncher.startActivityWithExtras(context, SearchHandlerActivity.class, bundle);
            }
        });


        return convertView;
    }

    class GroupHolder {

        //应用分类标题
        TextView titleView;

        //适配器
        RRecommendItemThreeAdapter recommendAdapter;

        //Item内部的横向List
        RecyclerView recyclerView;

        RelativeLayout titleLayout;

    }
}
