/*
 * Binds one AppInfo into a list row that carries a server-opening status strip. The constructor
 * looks up the row's views. bind fills the status, title, tags, counters, start-time line and a
 * transformed icon, then passes the download views to the inherited download binding and attaches
 * the button's click handling. bindData does this filling only while isLoaded is false; otherwise
 * it only resets the progress bar and leaves the rest of the row as it was.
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
import com.sydera.iphoneassess.view.ImageTransformation;

public class ServiceItemHolder extends DownItemHolder{

    private TextView statusView;
    LinearLayout tagLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView downCountView;
    private TextView fileSizeView;
    private ImageView iconView;
    private LinearLayout statusLayout;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView percentText;
    private DownButton downButton;
    LinearLayout infoLayout;
    LinearLayout progressLayout;
    private AppInfo appInfo;
    Context context;
    Activity activity;
    private boolean isLoaded;

    /**
     * context is assigned only inside the null check, so with a null view both context and every
     * view field stay null.
     */
    public ServiceItemHolder(Context context, View view) {
        if (view !=  null){
            this.context = context;
            statusView = ViewUtils.findView(view, R.id.top_tv);
            tagLayout = ViewUtils.findView(view, R.id.tag_all);
            titleView = ViewUtils.findView(view, R.id.home_item_TitleTv);
            contentView = ViewUtils.findView(view, R.id.home_item_ContentInfoTV);
            downCountView = ViewUtils.findView(view, R.id.home_item_app_down_count_tv);
            fileSizeView = ViewUtils.findView(view, R.id.home_item_app_file_size_tv);
            iconView = ViewUtils.findView(view, R.id.home_item_IconIV);
            statusLayout = ViewUtils.findView(view,R.id.linear);
            progressBar = ViewUtils.findView(view, R.id.progress_horizontal);
            sizeText = ViewUtils.findView(view, R.id.home_item_appsss);
            percentText = ViewUtils.findView(view, R.id.home_item_appss);
            downButton = ViewUtils.findView(view, R.id.downbutton);
            infoLayout = ViewUtils.findView(view, R.id.home_item_linear_layoutb);
            progressLayout = ViewUtils.findView(view, R.id.home_item_linear_layoustq);
        }
    }

    /**
     * Stores the item and activity, then fills the row. bindData resets the progress bar to 0
     * before bindDownload receives it, and the click handler is attached last.
     */
    public void bind(AppInfo appInfo, Activity activity) {
        this.activity = activity;
        this.appInfo = appInfo;
        bindData(appInfo);
        bindDownloadState(activity, appInfo, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);
        downButton.setOnClick(appInfo, this, activity);
    }


    /**
     * Creates one white-on-color tag. A color string that Color.parseColor cannot read makes it
     * throw IllegalArgumentException, which ends the bind at that tag.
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

    private void bindData(AppInfo appInfo) {
        // The progress reset sits outside the isLoaded guard, so it runs on every bind and a
        // reused row never starts from the previous item's progress.
        progressBar.setProgress(0);
        if (!isLoaded) {
            // An empty is_today hides the status strip. A value of "1" shows 今日开服 ("opens today"),
            // and any other non-empty value shows 即将开服 ("opening soon"); both make the strip
            // visible.
            if (EmptyUtils.isEmpty(appInfo.getIs_today())) {
                statusLayout.setVisibility(View.GONE);
            } else {
                if ("1".equals(appInfo.getIs_today())) {
                    statusView.setText("今日开服");
                    statusLayout.setVisibility(View.VISIBLE);
                } else {
                    statusView.setText("即将开服");
                    statusLayout.setVisibility(View.VISIBLE);
                }
            }

            ViewUtils.setText(titleView, appInfo.getTitle());
            tagLayout.removeAllViews();
            if (EmptyUtils.isNotEmpty(appInfo.getTop_tag())) {
                for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                    tagLayout.addView(createTag(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName()));
                }
            }
            // The same counter rule applies here: a pojie of "1" shows the comment total, and
            // anything else shows the formatted download size.
            if (!"1".equals(appInfo.getPojie())) {
                ViewUtils.setFormatText(downCountView, R.string.vqs_general_item_download, DimenUtils.formatCount(Long.valueOf(appInfo.getDownSize())));
            } else {
                ViewUtils.setFormatText(downCountView, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
            }
            ViewUtils.setText(fileSizeView, (appInfo.getShowFileSize()));
            // The description line is the start time and kfname joined by two spaces. A null value
            // appears as the text "null" through string concatenation.
            ViewUtils.setText(contentView, appInfo.getStarttime() + "  " + appInfo.getKfname());
            // Glide applies an ImageTransformation to the icon before cross-fading it in over the
            // gray placeholder, which is also shown on load errors.
            Glide.with(context)
                    .load(appInfo.getIcon())
                    .placeholder(R.drawable.gray_bg)
                    .error(R.drawable.gray_bg)
                    .bitmapTransform(new ImageTransformation(context))
                    .crossFade()
                    .into(iconView);
        }
    }
}
