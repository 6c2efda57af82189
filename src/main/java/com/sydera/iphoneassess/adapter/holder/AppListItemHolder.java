/*
 * Binds one app row of a list. The constructor looks up the row's widgets once. bind then fills
 * them from an AppInfo, hands the download widgets to the inherited bindDownloadState and wires
 * the download button back to this holder. The holder keeps the last bound item and activity, so a
 * recycled row always reflects the item bound most recently.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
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
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class AppListItemHolder extends DownItemHolder {

    private TextView titleTv;
    private TextView contentInfoTv;

    private TextView downCountTv;
    private TextView fileSizeTv;
    private ImageView iconView;

    LinearLayout tagAllLayout;

    private AppInfo item;

    private boolean skipContent;

    private ProgressBar progressBar;

    private TextView sizeText;
    private TextView percentText;

    LinearLayout progressLayout;

    LinearLayout infoLayout;

    private DownButton downButton;

    Activity activity;
    Context context;


    /**
     * 绑定列表控件
     */
    public AppListItemHolder(Context context, View convertView) {
        // With a null view nothing is looked up and every widget field stays null, so bind needs a
        // holder built from a real row view.
        if(convertView!=null) {
            this.context=context;
            tagAllLayout= (LinearLayout) ViewUtils.findView(convertView,R.id.tag_all);
            titleTv = (TextView) ViewUtils.findView(convertView, R.id.home_item_TitleTv);
            contentInfoTv = (TextView) ViewUtils.findView(convertView, R.id.home_item_ContentInfoTV);

            downCountTv = (TextView) ViewUtils.findView(convertView, R.id.home_item_app_down_count_tv);
            fileSizeTv = (TextView) ViewUtils.findView(convertView, R.id.home_item_app_file_size_tv);

            iconView = (ImageView) ViewUtils.findView(convertView, R.id.home_item_IconIV);
            progressBar = (ProgressBar) ViewUtils.findView(convertView, R.id.progress_horizontal);

            sizeText= (TextView) ViewUtils.findView(convertView, R.id.home_item_appsss);
            percentText= (TextView) ViewUtils.findView(convertView, R.id.home_item_appss);

            downButton= (DownButton) ViewUtils.findView(convertView, R.id.downbutton);
            infoLayout= (LinearLayout) ViewUtils.findView(convertView,R.id.home_item_linear_layoutb);
            progressLayout= (LinearLayout) ViewUtils.findView(convertView,R.id.home_item_linear_layoustq);
        }
    }

    /**
     * Content is filled before bindDownloadState, and the click handler is set last with this
     * holder, so each rebind replaces the previous item's handler.
     */
    public void bind(AppInfo item, int position, Activity activity) {
        this.item=item;
        this.activity=activity;
        bindContent(item,position);
        bindDownloadState(activity, item, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);
        downButton.setOnClick(item, this,activity);
    }

    /**
     * 赋值
     */
    private void bindContent(final AppInfo item, int position) {
        // The bar is zeroed before the skip check, so even a skipped rebind clears a recycled
        // row's old progress before bindDownloadState receives the bar.
        progressBar.setProgress(0);
        // When skipContent is true, the title, counts, description and icon keep whatever the
        // previous bind set.
        if (skipContent) {
            return;
        }
        ViewUtils.setText(this.titleTv,item.getTitle());

        // Only the exact string "1" takes the comment branch; null or any other value shows the
        // formatted download size. For example, getPojie() of "0" shows size text and "1" shows
        // the comment total.
        if(!"1".equals(item.getPojie())){
            ViewUtils.setFormatText(this.downCountTv,R.string.vqs_general_item_download, DimenUtils.formatCount(Long.valueOf(item.getDownSize())));
        }else{
            ViewUtils.setFormatText(this.downCountTv,R.string.vqs_general_item_comment,item.getCommentTotal());
        }
        // Exactly three children in the tag row hide the file size label; any other count, zero
        // included, shows it with the item's size text.
        if (tagAllLayout.getChildCount() == 3) {
            fileSizeTv.setVisibility(View.GONE);
        } else {
            fileSizeTv.setVisibility(View.VISIBLE);
            ViewUtils.setText(this.fileSizeTv,item.getShowFileSize());
        }
        ViewUtils.setText(this.contentInfoTv, item.getBriefContent());
        Glide.with(context).load(item.getIcon() ).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).bitmapTransform(new ImageTransformation(context)).crossFade().into(this.iconView);

    }


}
