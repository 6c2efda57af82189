/*
 * Binds one row of the hot-search ranking: a rank number colored by position, title, keyword,
 * search count, tag chips, download or comment count, file size, brief text and icon. Download
 * progress and the button come from the inherited DownItemHolder through bindDownItem. Two click
 * areas use the item stored by bind: the head layout opens SearchActivity2 with the title as
 * search text, and the item layout opens the app detail through ActivityLauncher.openAppItem.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.view.DownButton;
import com.sydera.download.view.DownItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.SearchActivity2;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class HotSearchHolder extends DownItemHolder implements View.OnClickListener {

    Activity activity;
    private ImageView iconView;
    private TextView titleText, rankText, keywordText, countText, contentText, downloadCountText, fileSizeText;
    private DownButton downButton;
    private ProgressBar progressBar;
    private TextView sizeText, percentText;
    LinearLayout infoLayout, progressLayout;
    private AppInfo item;
    private Context context;
    boolean expanded = false;

    /**
     * Holds the tag chips, rebuilt on every bind.
     */
    LinearLayout tagContainer;


    public HotSearchHolder(Context context, View view) {
        tagContainer = ViewUtils.findView(view, R.id.tag_all);
        titleText = ViewUtils.findView(view, R.id.home_item_TitleTv);
        contentText = ViewUtils.findView(view, R.id.home_item_ContentInfoTV);
        downloadCountText = ViewUtils.findView(view, R.id.home_item_app_down_count_tv);
        fileSizeText = ViewUtils.findView(view, R.id.home_item_app_file_size_tv);

        iconView = ViewUtils.findView(view, R.id.home_item_IconIV);

        rankText = ViewUtils.findView(view, R.id.hot_search_list_item_number_tv);
        keywordText = ViewUtils.findView(view, R.id.hot_search_list_head_item_title_tv);
        countText = ViewUtils.findView(view, R.id.hot_search_list_head_item_count_tv);
        View headItemLayout = ViewUtils.findView(view, R.id.hot_search_list_head_item_layout);
        View itemLayout = ViewUtils.findView(view, R.id.hot_search_list_item_layout);

        downButton = ViewUtils.findView(view, R.id.downbutton);
        progressBar = ViewUtils.findView(view, R.id.progress_horizontal);
        sizeText = ViewUtils.findView(view, R.id.home_item_appsss);
        percentText = ViewUtils.findView(view, R.id.home_item_appss);
        infoLayout = ViewUtils.findView(view, R.id.home_item_linear_layoutb);
        progressLayout = ViewUtils.findView(view, R.id.home_item_linear_layoustq);

        headItemLayout.setOnClickListener(this);
        itemLayout.setOnClickListener(this);
        this.context = context;
    }

    /**
     * Builds one chip in the holder's context; Color.parseColor throws IllegalArgumentException
     * for a color string it cannot parse.
     */
    private TextView createTag(String tagColor, String tageName) {
        TextView tag = new TextView(context);
        tag.setText(tageName);
        tag.setBackgroundColor(Color.parseColor(tagColor));
        tag.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin and padding are raw pixels; setTextSize(11) is in sp.
        layoutParams.setMargins(5, 0, 0, 0);
        tag.setLayoutParams(layoutParams);
        tag.setPadding(3, 2, 3, 2);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(11);

        return tag;
    }

    /**
     * Stores activity and item, fills content, then download views, then the button click handler.
     */
    public void bind(AppInfo item, int position, Activity activity) {
        this.activity = activity;
        this.item = item;
        bindContent(item, position);
        bindDownloadState(activity, item, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);
        downButton.setOnClick(item, this, activity);
    }

    private void bindContent(AppInfo item, int position) {
        // Positions 0, 1 and 2 get red, orange and blue, the rest gray; the shown rank is position
        // + 1, so position 0 shows 1.
        switch (position) {
            case 0:
                rankText.setTextColor(Color.rgb(255, 8, 8));
                break;
            case 1:
                rankText.setTextColor(Color.rgb(248, 124, 32));
                break;
            case 2:
                rankText.setTextColor(Color.rgb(76, 174, 249));
                break;
            default:
                rankText.setTextColor(Color.rgb(119, 119, 119));
                break;
        }
        ViewUtils.setText(rankText, position + 1);
        ViewUtils.setText(titleText, item.getTitle());
        ViewUtils.setText(keywordText, item.getKeyword());
        ViewUtils.setFormatText(countText, R.string.hot_search_list_head_item_hot_info, item.getSearchCount());


        // Clears old chips first so a recycled row does not pile up tags.
        tagContainer.removeAllViews();
        if (EmptyUtils.isNotEmpty(item.getTop_tag())) {
            // Adds one chip per AppTag in list order, using its color and name.
            for (int i = 0; i < item.getTop_tag().size(); i++) {
                tagContainer.addView(createTag(item.getTop_tag().get(i).getColor(), item.getTop_tag().get(i).getName()));
            }
        }

        // Pojie "1" shows the comment count, any other value the download count.
        if (!"1".equals(item.getPojie())) {
            ViewUtils.setFormatText(downloadCountText, R.string.vqs_general_item_download, item.getDownSize());
        } else {
            ViewUtils.setFormatText(downloadCountText, R.string.vqs_general_item_comment, item.getCommentTotal());
        }

        // With three or more chips the file size is hidden; with fewer it shows getShowFileSize.
        if (tagContainer.getChildCount() >= 3) {
            fileSizeText.setVisibility(View.GONE);
        } else {
            fileSizeText.setVisibility(View.VISIBLE);
            ViewUtils.setText(fileSizeText, item.getShowFileSize());
        }

        ViewUtils.setText(contentText,item.getBriefContent());
        Glide.with(context).load(item.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).
                bitmapTransform(new ImageTransformation(context)).crossFade().into(iconView);


    }


    /**
     * The view id picks between the search page and the app detail.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_search_list_head_item_layout:
                Bundle bundle = new Bundle();
                bundle.putString("searchName", item.getTitle());
                // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity.
                ActivityLauncher.startActivityWithFlags(context, SearchActivity2.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.hot_search_list_item_layout:
                ActivityLauncher.openAppItem(item, context);

                break;
            default:
                break;
        }
    }
}
