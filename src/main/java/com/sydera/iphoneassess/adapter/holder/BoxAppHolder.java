/*
 * Binds one app row for the box download flow. The constructor looks up the text, icon, tag row
 * and BoxDownButton. bind fills them from an AppInfo and rebuilds the tag labels, then hands
 * download display and action to the inherited bindDownloadState and the button's click handler.
 * There is no progress bar or status labels here; only the button is given to the download code.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.box.BoxDownButton;
import com.sydera.download.box.BoxItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;

public class BoxAppHolder extends BoxItemHolder {

    private TextView titleTv;
    private TextView contentInfoTv;

    private TextView downCountTv;
    private TextView fileSizeTv;
    private ImageView iconView;

    private AppInfo item;

    private BoxDownButton downButton;
    private LinearLayout tagLayout;

    private Activity activity;
    private Context context;

    /**
     * 绑定列表控件
     */
    public BoxAppHolder(Context context, View contentView) {
        this.context=context;
        // A null view leaves every widget field null, so such a holder cannot be bound.
        if(contentView!=null){
            tagLayout= (LinearLayout) ViewUtils.findView(contentView,R.id.tag_all);
            titleTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_TitleTv);
            contentInfoTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_ContentInfoTV);

            downCountTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_down_count_tv);
            fileSizeTv = (TextView) ViewUtils.findView(contentView, R.id.home_item_app_file_size_tv);

            iconView = (ImageView) ViewUtils.findView(contentView, R.id.home_item_IconIV);

            downButton= (BoxDownButton) ViewUtils.findView(contentView, R.id.downbutton);


        }

    }

    /**
     * 创建标签
     */
    private TextView createTagView(String color,String name) {
        // Color.parseColor throws for an unreadable color string, which aborts the bind midway
        // through the tag row. Margins and padding are raw pixels, and the text size is in sp.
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
     * Content is set before the download state, and the click handler is set last, replacing the
     * previous item's handler on a recycled row.
     */
    public void bind(final AppInfo item, Activity activity) {
        this.item=item;
        this.activity=activity;
        bindContent(item);
        bindDownloadState(activity, item, downButton);
        downButton.setOnClick(item, this,activity);
    }



    /**
     * 赋值
     */
    private void bindContent(final AppInfo item) {
        ViewUtils.setText(titleTv,item.getTitle());

        // Only the exact string "1" shows the comment total; null or other values show the
        // formatted download size.
        if(!"1".equals(item.getPojie())){
            ViewUtils.setFormatText(downCountTv,R.string.vqs_general_item_download,DimenUtils.formatCount(Long.valueOf(item.getDownSize())));
        }else{
            ViewUtils.setFormatText(downCountTv,R.string.vqs_general_item_comment,item.getCommentTotal());
        }
        ViewUtils.setText(contentInfoTv, item.getBriefContent());

        // The same default icon covers both the loading and the failed state.
        Glide.with(context).load(item.getIcon() ).placeholder(R.drawable.def_app_item_icon).error(R.drawable.def_app_item_icon).crossFade().into(iconView);

        // Three top tags of the item hide the size label; any other count shows
        // getShowFileSize().
        if (item.getTop_tag() != null && item.getTop_tag().size() == 3) {
            fileSizeTv.setVisibility(View.GONE);
        } else {
            fileSizeTv.setVisibility(View.VISIBLE);
            ViewUtils.setText(fileSizeTv,item.getShowFileSize());
        }

        // Removing old labels first means a row reused for an item without tags ends up empty
        // rather than showing the previous item's tags.
        tagLayout.removeAllViews();

        if (EmptyUtils.isNotEmpty(item.getTop_tag())) {
            for (int j = 0; j < item.getTop_tag().size(); j++) {
                tagLayout.addView(createTagView(item.getTop_tag().get(j).getColor(), item.getTop_tag().get(j).getName()));
            }
        }
    }


}
