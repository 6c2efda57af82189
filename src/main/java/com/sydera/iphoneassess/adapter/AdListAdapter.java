/*
 * Renders the ad app list with the app_down_list_item row while keeping AppListAdapter3's data
 * list and row click. getView reuses each row's AppRowHolder through the view tag and binds it
 * with a line that joins the size and brief text. The holder looks up its views once; on each bind
 * it sets the text and icon and hands the download views to bindDownloadState from DownItemHolder.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.view.DownButton;
import com.sydera.download.view.DownItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 应用精选(广告)列表: 图标、名称、大小与简介、下载按钮; 点一行打开应用详情
 */
public class AdListAdapter extends AppListAdapter3 {

    public AdListAdapter(Context context, List<AppInfo> apps, ListView listView, Activity activity) {
        super(context, apps, listView, activity);
    }

    /**
     * Same as addData: appends a page and refreshes the list.
     */
    public void appendData(List<AppInfo> list) {
        addData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppRowHolder holder;
        // A recycled row keeps its holder in the tag, so the views are looked up only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_down_list_item, null);
            holder = new AppRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppRowHolder) convertView.getTag();
        }
        AppInfo app = items.get(position);
        // For size "12M" and brief "Fun", the info line reads "12M  Fun", with two spaces between
        // them.
        holder.bind(app, app.getShowFileSize() + "  " + app.getBriefContent(), activity);
        return convertView;
    }

    /**
     * 一行应用: 图标、名称、一行说明和带进度的下载按钮
     */
    private static class AppRowHolder extends DownItemHolder {

        private final ImageView iconView;
        private final TextView titleText;
        private final TextView infoText;
        private final LinearLayout infoLayout;
        private final LinearLayout progressLayout;
        private final ProgressBar progressBar;
        private final TextView sizeText;
        private final TextView percentText;
        private final DownButton downButton;

        /**
         * Finds every row view once; bind reuses them each time the row is recycled.
         */
        public AppRowHolder(View view) {
            iconView = ViewUtils.findView(view, R.id.home_item_IconIV);
            titleText = ViewUtils.findView(view, R.id.home_item_TitleTv);
            infoText = ViewUtils.findView(view, R.id.app_item_info_tv);
            infoLayout = ViewUtils.findView(view, R.id.app_item_info_layout);
            progressLayout = ViewUtils.findView(view, R.id.app_item_progress_layout);
            progressBar = ViewUtils.findView(view, R.id.progress_horizontal);
            sizeText = ViewUtils.findView(view, R.id.home_item_appsss);
            percentText = ViewUtils.findView(view, R.id.home_item_appss);
            downButton = ViewUtils.findView(view, R.id.downbutton);
        }

        public void bind(AppInfo app, String info, Activity activity) {
            ViewUtils.setText(titleText, app.getTitle());
            ViewUtils.setText(infoText, info);
            // The gray background is shown while the icon loads and when it fails to load.
            Glide.with(activity).load(app.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(iconView);
            // Rows are recycled, so the download state is set on every bind, and the row shows
            // this app's progress rather than the previous app's.
            bindDownloadState(activity, app, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);
            // The button is given this app, this holder and the activity for its click handling.
            downButton.setOnClick(app, this, activity);
        }
    }
}
