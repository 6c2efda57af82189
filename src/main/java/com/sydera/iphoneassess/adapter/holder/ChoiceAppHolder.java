/*
 * Binds one selectable app row. Either constructor looks up the same widgets. bind fills them from
 * an AppInfo and rebuilds the colored tag row, then passes the download widgets to the inherited
 * bindDownloadState and points the download button at this holder. An item flagged by getIsChoice
 * swaps the download button for a choice label. Widgets are reused across binds, so every
 * visibility and the tag row are set explicitly on each call.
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

public class ChoiceAppHolder extends DownItemHolder {

    private TextView titleTv;
    private TextView contentInfoTv;

    private TextView downCountTv;
    private TextView fileSizeTv;
    private TextView choiceTv;
    private ImageView iconView;

    private AppInfo item;

    private ProgressBar progressBar;

    private TextView sizeText;
    private TextView percentText;

    LinearLayout progressLayout;

    LinearLayout infoLayout;

    private DownButton downButton;
    private LinearLayout tagLayout;

    private Activity activity;
    private Context context;

    private String extraA;
    private String extraB;

    /**
     * 绑定列表控件
     */
    public ChoiceAppHolder(Context context, View contentView) {
        this.context=context;
        // A null view skips every lookup and leaves the widget fields null; the context is stored
        // either way.
        if(contentView!=null){
            tagLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.tag_all);
            titleTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_TitleTv);
            contentInfoTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_ContentInfoTV);

            downCountTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_down_count_tv);
            fileSizeTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_file_size_tv);

            iconView = (ImageView) ViewUtils.findView(contentView, R.id.home_item_IconIV);
            progressBar = (ProgressBar) ViewUtils.findView(contentView, R.id.progress_horizontal);

            sizeText= (TextView) ViewUtils.findView(contentView, R.id.home_item_appsss);
            percentText= (TextView) ViewUtils.findView(contentView, R.id.home_item_appss);

            downButton= (DownButton) ViewUtils.findView(contentView, R.id.downbutton);
            infoLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.home_item_linear_layoutb);
            progressLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.home_item_linear_layoustq);

            choiceTv= (TextView) ViewUtils.findView(contentView,R.id.home_item_choice_tv);
        }

    }

    /**
     * 绑定列表控件
     */
    public ChoiceAppHolder(Context context, View contentView,String extraA,String extraB) {
        // Same lookups as the two-argument constructor, and it also stores the two extra strings
        // on the holder.
        this.context=context;
        this.extraA=extraA;
        this.extraB=extraB;
        if(contentView!=null){
            tagLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.tag_all);
            titleTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_TitleTv);
            contentInfoTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_ContentInfoTV);

            downCountTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_down_count_tv);
            fileSizeTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_file_size_tv);

            iconView = (ImageView) ViewUtils.findView(contentView, R.id.home_item_IconIV);
            progressBar = (ProgressBar) ViewUtils.findView(contentView, R.id.progress_horizontal);

            sizeText= (TextView) ViewUtils.findView(contentView, R.id.home_item_appsss);
            percentText= (TextView) ViewUtils.findView(contentView, R.id.home_item_appss);

            downButton= (DownButton) ViewUtils.findView(contentView, R.id.downbutton);
            infoLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.home_item_linear_layoutb);
            progressLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.home_item_linear_layoustq);

            choiceTv= (TextView) ViewUtils.findView(contentView,R.id.home_item_choice_tv);
        }

    }

    /**
     * 创建标签
     */
    private TextView createTagView(String color,String name) {
        // Builds one white-on-color tag label. Color.parseColor throws IllegalArgumentException
        // for a color string it cannot read, which aborts the whole bind partway through the tag
        // row.
        TextView tv=new TextView(context);
        tv.setText(name);
        tv.setBackgroundColor(Color.parseColor(color));
        tv.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin and padding are raw pixels, with 5 to the left of each tag; the 11 passed to
        // setTextSize is in sp.
        lp.setMargins(5,0,0,0);
        tv.setLayoutParams(lp);
        tv.setPadding(3,2,3,2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(11);
        return tv;
    }

    /**
     * Content first, then download state, then the click handler, each reading the item just
     * stored.
     */
    public void bind(final AppInfo item, Activity activity) {
        this.item=item;
        this.activity=activity;
        bindContent(item);
        bindDownloadState(activity, item, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);
        downButton.setOnClick(item, this,activity);
    }


    /**
     * 赋值
     */
    public void bind(final AppInfo item, Activity activity,int position) {
        this.item=item;
        this.activity=activity;
        bindContent(item);
        bindDownloadState(activity, item, downButton, progressBar, sizeText, percentText, infoLayout, progressLayout);
        downButton.setOnClick(item, this,activity);
    }


    /**
     * 赋值
     */
    private void bindContent(final AppInfo item) {
        // Zeroing progress clears what a recycled row showed for its previous item before
        // bindDownloadState receives the bar.
        progressBar.setProgress(0);
        ViewUtils.setText(titleTv,item.getTitle());

        // Exactly "1" shows the comment total; null or anything else shows the formatted download
        // size.
        if(!"1".equals(item.getPojie())){
            ViewUtils.setFormatText(downCountTv,R.string.vqs_general_item_download,DimenUtils.formatCount(Long.valueOf(item.getDownSize())));
        }else{
            ViewUtils.setFormatText(downCountTv,R.string.vqs_general_item_comment,item.getCommentTotal());
        }
        ViewUtils.setText(contentInfoTv, item.getBriefContent());

        // Glide shows def_app_item_icon while loading and when the load fails, then cross-fades
        // into the real icon.
        Glide.with(context).load(item.getIcon() ).placeholder(R.drawable.def_app_item_icon).error(R.drawable.def_app_item_icon).crossFade().into(iconView);

        // Exactly three top tags of the item hide the size label; other counts show it with
        // getShowFileSize().
        if (item.getTop_tag() != null && item.getTop_tag().size() == 3) {
            fileSizeTv.setVisibility(View.GONE);
        } else {
            fileSizeTv.setVisibility(View.VISIBLE);
            ViewUtils.setText(fileSizeTv,item.getShowFileSize());
        }
        // Only a non-empty getIsChoice() of "1" hides the download button and shows the choice
        // label. INVISIBLE keeps the button's space, so the row layout does not shift. Empty, null
        // or any other value restores the button and removes the label.
        if(EmptyUtils.isNotEmpty(item.getIsChoice())){
            if("1".equals(item.getIsChoice())) {
                downButton.setVisibility(View.INVISIBLE);
                choiceTv.setVisibility(View.VISIBLE);
            }else{
                downButton.setVisibility(View.VISIBLE);
                choiceTv.setVisibility(View.GONE);
            }

        }else{
            downButton.setVisibility(View.VISIBLE);
            choiceTv.setVisibility(View.GONE);
        }
        // Clearing first stops a recycled row's earlier tags from piling up; an item with no top
        // tags leaves the row empty.
        tagLayout.removeAllViews();

        if (EmptyUtils.isNotEmpty(item.getTop_tag())) {
            // Adds one label per tag in list order; for example, a two-tag list yields two labels,
            // with the first leftmost.
            for (int j = 0; j < item.getTop_tag().size(); j++) {
                tagLayout.addView(createTagView(item.getTop_tag().get(j).getColor(), item.getTop_tag().get(j).getName()));
            }
        }
    }


}
