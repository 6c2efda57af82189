/*
 * Binds one ContentItem into a video row. The constructor looks up the thumbnail, title,
 * description, icon and box download button. bind fills these views, then wires the box download
 * state and click handling using the item as converted by ListViewUtils.toAppInfo. Tapping the
 * thumbnail passes the converted item to ActivityLauncher.openAppItem.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.box.BoxDownButton;
import com.sydera.download.box.BoxItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ImageLoadUtil;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class VideoItemHolder extends BoxItemHolder {

    private ImageView thumbView;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private ContentItem videoInfo;

    private BoxDownButton downButton;
    private Activity activity;

    public VideoItemHolder(Activity activity,View view){
        this.activity = activity;
        thumbView = ViewUtils.findView(view, R.id.video_item_type2_big_iv);
        titleView = ViewUtils.findView(view, R.id.video_item_type2_title_tv);
        descView = ViewUtils.findView(view, R.id.video_item_type2_des_tv);
        iconView = ViewUtils.findView(view, R.id.video_item_type2_icon_iv);
        downButton = ViewUtils.findView(view, R.id.video_item_type2_down_btn);
    }

    /**
     * ListViewUtils.toAppInfo runs twice: once for the download binding and once for the button's
     * click handling. Both calls convert the same videoInfo.
     */
    public void bind(ContentItem videoInfo,Activity activity){
        this.videoInfo = videoInfo;
        this.activity = activity;
        bindData(videoInfo);
        bindDownloadState(activity,ListViewUtils.toAppInfo(videoInfo),downButton);
        downButton.setOnClick(ListViewUtils.toAppInfo(videoInfo),this,activity);
    }

    private void bindData(ContentItem videoInfo) {
        ImageLoadUtil.loadImage(thumbView, videoInfo.getThumb(),4);
        // Title and description are written when non-empty. An empty value clears the text the
        // view showed for an earlier item.
        if (EmptyUtils.isNotEmpty(videoInfo.getTitle())){
            titleView.setText(videoInfo.getTitle());
        }else{
            titleView.setText("");
        }
        if (EmptyUtils.isNotEmpty(videoInfo.getThird_title())){
            descView.setText(videoInfo.getThird_title());
        }else{
            descView.setText("");
        }

        Glide.with(activity)
                .load(videoInfo.getIcon())
                .bitmapTransform(new ImageTransformation(activity))
                .into(iconView);
        // The listener reads the field videoInfo at click time, not the parameter. It therefore
        // always opens the item from the most recent bind.
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openAppItem(ListViewUtils.toAppInfo(VideoItemHolder.this.videoInfo),activity);
            }
        });
    }

}
