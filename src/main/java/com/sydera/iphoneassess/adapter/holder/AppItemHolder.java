/*
 * Binds one app list row that has download controls. The constructor resolves every child view
 * from itemView. bind then stores the item and activity, writes the text, tags and icon, and hands
 * the progress bar, status texts, download button and the two layouts to the inherited
 * bindDownState. Last, it registers the item and this holder with the download button. State lives
 * in fields, so a recycled row is rebound by calling bind again with the next item.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class AppItemHolder extends DownItemHolder {

    private TextView topText;
    Context context;
    Activity activity;
    LinearLayout tagLayout;
    public AppItemHolder(Context context,View itemView) {
        super();
        // With a null itemView the constructor returns before any lookup and before context is
        // stored, so every view field and context stay null.
        if(itemView==null)
        {
            return;
        }
        this.context=context;
        topText = (TextView) ViewUtils.findView(itemView, R.id.top_tv);
        tagLayout=(LinearLayout) ViewUtils.findView(itemView, R.id.tag_all);
        titleText = (TextView) ViewUtils.findView(itemView, R.id.home_item_TitleTv);
        briefText = (TextView) ViewUtils.findView(itemView, R.id.home_item_ContentInfoTV);
        downCountText = (TextView) ViewUtils.findView(itemView, R.id.home_item_app_down_count_tv);
        fileSizeText = (TextView) ViewUtils.findView(itemView, R.id.home_item_app_file_size_tv);
        iconView = (ImageView) ViewUtils.findView(itemView, R.id.home_item_IconIV);
        infoLayout = (LinearLayout) ViewUtils.findView(itemView, R.id.linear);

        progressBar = (ProgressBar) ViewUtils.findView(itemView, R.id.progress_horizontal);
        sizeText = (TextView) ViewUtils.findView(itemView, R.id.home_item_appsss);
        percentText = (TextView) ViewUtils.findView(itemView, R.id.home_item_appss);
        downButton = (DownButton) ViewUtils.findView(itemView, R.id.downbutton);
        appInfoLayout = (LinearLayout) ViewUtils.findView(itemView, R.id.home_item_linear_layoutb);
        progressLayout = (LinearLayout) ViewUtils.findView(itemView, R.id.home_item_linear_layoustq);


    }

    /**
     * The order matters here: fillContent resets the progress bar to 0 before bindDownState runs,
     * so the progress this row ends up showing comes from the download state of the current item
     * rather than from the previous one.
     */
    public void bind(AppInfo item,Activity activity)
    {
        this.item=item;
        this.activity=activity;
        fillContent(item);
        bindDownloadState(activity,item,downButton,progressBar,sizeText,percentText,appInfoLayout,progressLayout);
        downButton.setOnClick(item,this,activity);
    }

    private TextView titleText;
    private TextView briefText;
    private TextView downCountText;
    private TextView fileSizeText;
    private ImageView iconView;
    private LinearLayout infoLayout;
    /**
     * When true, fillContent stops right after resetting the progress bar, leaving the text, tags
     * and icon of whatever item was shown before.
     */
    private boolean contentHidden;
    private AppInfo item;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView percentText;
    private DownButton downButton;
    LinearLayout appInfoLayout;
    LinearLayout progressLayout;

    /**
     * Builds one tag label: white 11sp text on the tag's colour, sized to its content, with a 5px
     * left margin that spaces it from the previous label. The colour must be a string
     * Color.parseColor accepts, such as "#FF0000", or the call throws IllegalArgumentException.
     */
    private TextView createTagView(String color,String name)
    {
        TextView textView=new TextView(context);
        textView.setText(name);
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5,0,0,0);
        textView.setLayoutParams(params);
        textView.setPadding(3,2,3,2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        return textView;
    }

    private void fillContent(AppInfo item)
    {
        progressBar.setProgress(0);
        if (contentHidden) {
            return;
        }
        // An empty input time hides the whole info layout. Otherwise the time goes into topText
        // and the layout is made visible again, which a recycled row needs after an earlier item
        // had hidden it.
        if(EmptyUtils.isEmpty(item.getInputtime()))
        {
            infoLayout.setVisibility(View.GONE);
        }
        else {
            topText.setText(item.getInputtime());
            infoLayout.setVisibility(View.VISIBLE);
        }
        ViewUtils.setText(titleText,item.getTitle());
        // The tag labels are cleared first so a recycled row does not keep the previous item's
        // labels. A list of three tags then adds three labels, in list order.
        tagLayout.removeAllViews();
        if(EmptyUtils.isNotEmpty(item.getTop_tag())){
            for(int i=0;i<item.getTop_tag().size();i++){
                tagLayout.addView(createTagView(item.getTop_tag().get(i).getColor(),item.getTop_tag().get(i).getName()));
            }
        }

        // When getPojie is "1", the line shows the comment total. For any other value, including
        // null, it shows the download count formatted by DimenUtils.formatCount.
        if(!"1".equals(item.getPojie())) {
            ViewUtils.setFormatText(downCountText,R.string.vqs_general_item_download, DimenUtils.formatCount(Long.valueOf(item.getDownSize())));
        }else{
            ViewUtils.setFormatText(downCountText,R.string.vqs_general_item_comment, item.getCommentTotal());
        }
        ViewUtils.setText(fileSizeText, item.getShowFileSize());
        ViewUtils.setText(briefText,item.getBriefContent());
        // The icon load uses the holder's context, with a gray drawable for both placeholder and
        // error, reshaped by ImageTransformation and cross-faded in.
        Glide.with(context).load(item.getIcon())
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .bitmapTransform(new ImageTransformation(context))
                .crossFade()
                .into(iconView);

    }
}
