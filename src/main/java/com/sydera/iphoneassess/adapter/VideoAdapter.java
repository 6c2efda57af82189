/*
 * Shows two kinds of rows. An item with VideoInfo gets a video_item_type2 row bound by a
 * VideoItemHolder. Any other item is drawn as a recommendation block whose apps are listed as
 * tappable titles. getViewTypeCount and getItemViewType make the list hand back only recycled rows
 * of the matching kind, so a recycled video row always carries a VideoItemHolder tag. Play opens
 * ShowMovileActivity with the video's url, and share goes to the optional listener.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.ShowMovileActivity;
import com.sydera.iphoneassess.adapter.holder.VideoItemHolder;
import com.sydera.iphoneassess.bean.VideoInfo;
import com.sydera.iphoneassess.bean.VideoListItem;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PositionBlock;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 视频流：普通视频一行一个 VideoItemHolder（带播放和分享），推荐块一行显示块标题和它的应用（点应用打开）。
 */
public class VideoAdapter extends ItemsAdapter<VideoListItem> {

    public interface OnShareClickListener {
        void onShareClick(String title, String imageUrl, String targetUrl);
    }

    /**
     * ListView requires view types from 0 to getViewTypeCount() - 1, so these two values must stay
     * 0 and 1.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_BLOCK = 1;

    private final Activity activity;
    private OnShareClickListener clickListener;

    public VideoAdapter(Activity activity, List<VideoListItem> items) {
        super(items);
        this.activity = activity;
    }

    public void addData(List<VideoListItem> more) {
        // more must not be null, since addAll throws a NullPointerException on null.
        items.addAll(more);
        notifyDataSetChanged();
    }

    public void setClickListener(OnShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values that getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item without VideoInfo is treated as a block, whatever else it holds.
        return items.get(position).getVideoInfo() != null ? TYPE_VIDEO : TYPE_BLOCK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_VIDEO) {
            if (convertView == null) {
                convertView = ViewUtils.inflate(activity, R.layout.video_item_type2);
                convertView.setTag(new VideoItemHolder(activity, convertView));
            }
            // The click listeners below capture this video and are replaced on every bind, so a
            // recycled row never plays or shares the video it showed before.
            final VideoInfo video = items.get(position).getVideoInfo();
            ((VideoItemHolder) convertView.getTag()).bind(video, activity);
            convertView.findViewById(R.id.video_item_play_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", video.getUrl());
                    bundle.putString("sptype", "2");
                    // The extras passed are "url" with the video address and "sptype" with "2".
                    ActivityLauncher.startActivityWithExtras(activity, ShowMovileActivity.class, bundle);
                }
            });
            convertView.findViewById(R.id.video_item_share_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on share does nothing.
                    if (clickListener != null) {
                        clickListener.onShareClick(video.getTitle(), video.getThumb(), video.getShare_url());
                    }
                }
            });
        } else {
            if (convertView == null) {
                // Block rows have no holder, so their views are looked up again on each bind.
                convertView = ViewUtils.inflate(activity, R.layout.video_block_item);
            }
            bindBlock(convertView, items.get(position).getRecommendBean());
        }
        return convertView;
    }

    private void bindBlock(View row, PositionBlock block) {
        TextView titleView = ViewUtils.findView(row, R.id.video_block_title_tv);
        LinearLayout appsLayout = ViewUtils.findView(row, R.id.video_block_apps_layout);
        // A block without position info shows an empty title.
        titleView.setText(block.getPosition_info() == null ? "" : block.getPosition_info().getTitle());
        // This removes the app titles left in the recycled row by the block it showed before.
        appsLayout.removeAllViews();
        // A block with no data keeps only its title.
        if (block.getPosition_datas() == null) {
            return;
        }
        for (final ContentItem item : block.getPosition_datas()) {
            TextView appView = new TextView(activity);
            appView.setText(item.getTitle());
            appView.setTextColor(activity.getResources().getColor(R.color.head_blue));
            // The padding is in pixels, and the right padding of 32 spaces the titles apart along
            // the row.
            appView.setPadding(0, 8, 32, 8);
            appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is turned into an AppInfo only when it is tapped.
                    ActivityLauncher.openAppItem(ListViewUtils.toAppInfo(item), activity);
                }
            });
            appsLayout.addView(appView);
        }
    }
}
