/*
 * Binds one app card of a horizontal list. The constructor looks up the card's widgets. bind fills
 * them from an AppInfo, rebuilds the tag row and toggles the tag name label. It then hands only
 * the DownButtonHA to the inherited bindDownloadState and wires its click back to this holder.
 * Every visibility and the tag row are reset on each bind because the widgets are reused between
 * items.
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
import com.sydera.download.horizontalview.DownButtonHA;
import com.sydera.download.horizontalview.HorizontalDownHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class HorizontalAppHolder extends HorizontalDownHolder {

    private TextView titleTv;
    private TextView contentInfoTv;

    private TextView downCountTv;
    private TextView fileSizeTv;
    private ImageView iconView;
    private TextView tagNameTv;

    private AppInfo item;

    private ProgressBar progressBar;

    private TextView sizeText;
    private TextView percentText;

    private DownButtonHA downButton;
    private LinearLayout tagLayout;

    private Activity activity;
    private Context context;
    /**
     * 绑定列表控件
     */
    public HorizontalAppHolder(Context context, View contentView) {
        this.context=context;
        // A null view leaves every widget field null; only the context is kept.
        if(contentView!=null){
            tagLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.tag_all);
            titleTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_TitleTv);
            contentInfoTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_ContentInfoTV);

            downCountTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_down_count_tv);
            fileSizeTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_file_size_tv);

            iconView = (ImageView) ViewUtils.findView(contentView, R.id.home_item_IconIV);

            tagNameTv= (TextView) ViewUtils.findView(contentView, R.id.bt_title_middlde_markTv);
            progressBar = (ProgressBar) ViewUtils.findView(contentView, R.id.progress_horizontal);

            sizeText= (TextView) ViewUtils.findView(contentView, R.id.home_item_appsss);
            percentText= (TextView) ViewUtils.findView(contentView, R.id.home_item_appss);

            downButton= (DownButtonHA) ViewUtils.findView(contentView, R.id.downbutton);



        }

    }

    /**
     * 创建标签
     */
    private TextView createTagView(String color,String name) {
        // Color.parseColor throws for a color string it cannot read. Margin and padding are raw
        // pixels, and the 11 text size is in sp.
        TextView tv=new TextView(context);
        tv.setText(name);
        tv.setBackgroundColor(Color.parseColor(color));
        tv.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5,0,0,0);
        tv.setLayoutParams(lp);
        tv.setPadding(3,2,3,2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(11);
        return tv;
    }

    /**
     * The activity is kept in the activity field and also passed straight to bindDownloadState and
     * setOnClick, after the content is filled.
     */
    public void bind(AppInfo item, Activity activity) {
        this.item=item;
        this.activity=activity;
        bindContent(item);
        bind(activity, item, downButton);
        downButton.setOnClick(item, this,activity);
    }


    /**
     * 赋值
     */
    private void bindContent(final AppInfo item) {
        // The button background is reset to the same drawable on every bind, before
        // bindDownloadState runs.
        downButton.setBackgrounds(R.drawable.downapp_uninstall_one_key_uninstall_background);
        ViewUtils.setText(titleTv,item.getTitle());

        // Exactly "1" shows the comment total; null or any other value shows the formatted
        // download size.
        if(!"1".equals(item.getPojie())){
            ViewUtils.setFormatText(downCountTv,R.string.vqs_general_item_download,DimenUtils.formatCount(Long.valueOf(item.getDownSize())));
        }else{
            ViewUtils.setFormatText(downCountTv,R.string.vqs_general_item_comment,item.getCommentTotal());
        }
        ViewUtils.setText(contentInfoTv, item.getBriefContent());
        // A gray placeholder covers loading and errors, and an ImageTransformation built with 10
        // is applied to the loaded bitmap.
        Glide.with(context).load(item.getIcon() ).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).bitmapTransform(new ImageTransformation(context,10)).crossFade().into(iconView);

        // Cleared first so a reused card never keeps the previous item's tags.
        tagLayout.removeAllViews();

        if (EmptyUtils.isNotEmpty(item.getTop_tag())) {
            for (int j = 0; j < item.getTop_tag().size(); j++) {
                tagLayout.addView(createTagView(item.getTop_tag().get(j).getColor(), item.getTop_tag().get(j).getName()));
            }
        }
        // Counted after the tags are rebuilt, so this reflects the current item: three top tags
        // hide the size label, while two tags, for example, show it.
        if (tagLayout.getChildCount() == 3) {
            fileSizeTv.setVisibility(View.GONE);
        } else {
            fileSizeTv.setVisibility(View.VISIBLE);
            ViewUtils.setText(fileSizeTv,item.getShowFileSize());
        }

        // The tag name label appears only for a non-empty getTagName() and is removed from layout
        // otherwise.
        if(!EmptyUtils.isEmpty(item.getTagName())){
            tagNameTv.setVisibility(View.VISIBLE);
            tagNameTv.setText(item.getTagName());
        }else{
            tagNameTv.setVisibility(View.GONE);
        }
    }


}
