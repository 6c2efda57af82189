/*
 * Binds one AppInfo into an app list row. The constructor looks up the row's child views once.
 * bind fills the text, icon, tags and visibility, then passes the download button, progress bar
 * and info views to the inherited download binding, and attaches the button's click handling last.
 * The holder keeps the most recently bound item and activity, so a recycled row reflects only its
 * newest bind.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;

public class AppItemHolder2 extends DownItemHolder {

    private LinearLayout tagLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView downCountView;
    private TextView fileSizeView;
    private ImageView iconView;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView percentText;
    private DownButton downButton;
    LinearLayout infoLayout;
    LinearLayout progressLayout;
    private TextView choiceView;
    private TextView typeTitleView;
    private AppInfo appInfo;
    private Context context;
    Activity activity;
    private int state;

    /**
     * context is stored even when view is null, but the view lookups run only for a non-null view.
     * With a null view every view field stays null, and bind needs those views.
     */
    public AppItemHolder2(Context context, View view) {
        this.context = context;
        if (view != null) {
            tagLayout = ViewUtils.findView(view, R.id.tag_all);
            titleView = ViewUtils.findView(view, R.id.home_item_TitleTv);
            contentView = ViewUtils.findView(view, R.id.home_item_ContentInfoTV);
            downCountView = ViewUtils.findView(view, R.id.home_item_app_down_count_tv);
            fileSizeView = ViewUtils.findView(view, R.id.home_item_app_file_size_tv);
            iconView = ViewUtils.findView(view, R.id.home_item_IconIV);
            progressBar = ViewUtils.findView(view, R.id.progress_horizontal);
            sizeText = ViewUtils.findView(view, R.id.home_item_appsss);
            percentText = ViewUtils.findView(view, R.id.home_item_appss);
            downButton = ViewUtils.findView(view, R.id.downbutton);
            infoLayout = ViewUtils.findView(view, R.id.home_item_linear_layoutb);
            progressLayout = ViewUtils.findView(view, R.id.home_item_linear_layoustq);
            choiceView = ViewUtils.findView(view, R.id.home_item_choice_tv);
            typeTitleView = ViewUtils.findView(view, R.id.search_app_type2_title);
        }
    }

    /**
     * Builds one white-on-color tag label for tagLayout. color must be a string Color.parseColor
     * accepts, such as "#FF5722", or parseColor throws IllegalArgumentException. Margin and
     * padding are raw pixels, while setTextSize(11) uses scaled pixels.
     */
    private TextView createTag(String color, String text) {

        TextView textView = new TextView(context);
        textView.setText(text);

        textView.setBackgroundColor(Color.parseColor(color));
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(3, 2, 3, 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);

        return textView;

    }

    /**
     * bindData runs first and resets the progress bar to 0. bindDownload then receives that same
     * bar and the info views. setOnClick is attached last, with this holder and the current
     * activity.
     */
    public void bind(AppInfo appInfo, Activity activity) {
        this.appInfo = appInfo;
        this.activity = activity;


        bindData(appInfo);
        bindDownloadState(activity, appInfo, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);

        downButton.setOnClick(appInfo, this, activity);
    }

    private void bindData(AppInfo appInfo) {
        progressBar.setProgress(0);
        ViewUtils.setText(titleView, appInfo.getTitle());
        // A pojie value equal to "1" switches the counter from the formatted download count to the
        // comment total. Any other value, null included, shows downloads.
        if (!"1".equals(appInfo.getPojie())) {
            ViewUtils.setFormatText(downCountView, R.string.vqs_general_item_download, DimenUtils.formatCount(Long.valueOf(appInfo.getDownSize())));
        } else {
            ViewUtils.setFormatText(downCountView, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
        }
        ViewUtils.setText(contentView, appInfo.getBriefContent());

        Glide.with(context)
                .load(appInfo.getIcon())
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .crossFade()
                .into(iconView);

        // Only state 0 and 3 change the title: 0 prefixes the user_down string with "80%", and 3
        // prefixes it with "40%". Any other value leaves the title text it already had.
        if (state == 0) {
            typeTitleView.setText("80%" + context.getResources().getString(R.string.user_down));
        } else if (state == 3) {
            typeTitleView.setText("40%" + context.getResources().getString(R.string.user_down));
        }

        // The file size is hidden when the item has exactly three top tags, and is otherwise
        // shown from getShowFileSize.
        if (appInfo.getTop_tag() != null && appInfo.getTop_tag().size() == 3) {
            fileSizeView.setVisibility(View.GONE);
        } else {
            fileSizeView.setVisibility(View.VISIBLE);
            ViewUtils.setText(fileSizeView, (appInfo.getShowFileSize()));
        }
        // A choice item swaps the download button for the choice label. INVISIBLE rather than GONE
        // keeps the button's space, so the rest of the row keeps its position.
        if ("1".equals(appInfo.getIsChoice())) {
            downButton.setVisibility(View.INVISIBLE);
            choiceView.setVisibility(View.VISIBLE);
        } else {
            downButton.setVisibility(View.VISIBLE);
            choiceView.setVisibility(View.GONE);
        }
        // Tags are cleared before new ones are added, so a recycled row never keeps the tags of
        // its previous item. When hasItems reports no tags, the row stays empty.
        tagLayout.removeAllViews();
        if (EmptyUtils.isNotEmpty(appInfo.getTop_tag())) {
            for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                tagLayout.addView(createTag(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName()));
            }
        }
    }
}
