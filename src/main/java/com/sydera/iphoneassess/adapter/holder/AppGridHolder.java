/*
 * Binds one cell of a horizontal app grid: icon, title and a single subtitle line, plus a
 * DownButtonH whose state and clicks are handled by HorizontalGridHolder's bindDownButton and the
 * button's own setOnClick. bind must run before the cell is shown, since it supplies the AppInfo
 * and the activity both of those need.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.horizontalgrid.DownButtonH;
import com.sydera.download.horizontalgrid.HorizontalGridHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

/**
 * GRID 布局
 */
public class AppGridHolder extends HorizontalGridHolder {
    private ImageView iconView;
    private TextView titleText, contentText;
    private DownButtonH downButton;

    private Context context;
    private Activity activity;
    private AppInfo item;

    public AppGridHolder(Context context, View view, Activity activity) {
        this.context = context;
        this.activity = activity;
        iconView = ViewUtils.findView(view, R.id.app_icon);
        titleText = ViewUtils.findView(view, R.id.app_title);
        contentText = ViewUtils.findView(view, R.id.app_cont);
        downButton = ViewUtils.findView(view, R.id.downbutton);
    }

    /**
     * Replaces the activity given to the constructor, then fills content, then button state, then
     * the click handler.
     */
    public void bind(AppInfo item, Activity activity) {
        this.item = item;
        this.activity = activity;
        bindContent(item);
        bindDownButton(activity, item, downButton);
        downButton.setOnClick(item, this, activity);
    }

    @Override
    public void bindContent(AppInfo item) {
        // Pojie "1" shows the comment-count string; otherwise downSize is parsed with
        // Long.valueOf, which throws NumberFormatException for a non-numeric value, and is
        // formatted by DimenUtils.formatCount with 次下载 appended.
        if("1".equals(item.getPojie())){
            ViewUtils.setFormatText(contentText, R.string.vqs_general_item_comment, item.getCommentTotal());
        }else{
            contentText.setText(DimenUtils.formatCount(Long.valueOf(item.getDownSize())) + "次下载");
        }
        Glide.with(context).load(item.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).
                transform(new ImageTransformation(context)).crossFade().into(iconView);
        titleText.setText(item.getTitle());
    }
}
