/*
 * Binds one ranked comment row: a one-based rank number, the title, a score text, a round
 * thumbnail and a star rating. The constructor keeps the context and resolves the views. bind
 * stores the item and activity, then fills the row. No download state is bound here, even though
 * the class extends DownItemHolder.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.view.DownItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CircleTransform;

public class CommentItemHolder extends DownItemHolder {
    Context context;
    Activity activity;
    public CommentItemHolder(Context context,View itemView) {
        super();
        this.context=context;
        // context is stored before this check, but with a null itemView all view fields stay null.
        if(itemView==null)
        {
            return;
        }
        titleText = (TextView) ViewUtils.findView(itemView, R.id.home_item_TitleTv);
        scoreText = (TextView) ViewUtils.findView(itemView, R.id.comment_ScoreTV);
        iconView = (ImageView) ViewUtils.findView(itemView, R.id.home_item_IconIV);
        rankText = (TextView) ViewUtils.findView(itemView, R.id.rank_item_number_tv);
        ratingBar=(RatingBar) ViewUtils.findView(itemView,R.id.content_detail_ratingbar);

    }

    public void bind(AppInfo item,int position,Activity activity)
    {
        this.item=item;
        this.activity=activity;
        fillContent(item,position);
    }

    private TextView titleText;
    TextView scoreText;
    private ImageView iconView;
    private AppInfo item;
    private RatingBar ratingBar;
    private TextView rankText;

    String appId;

    private void fillContent(AppInfo item,int position)
    {
        // The rank is one-based: position 0 shows "1" and position 9 shows "10".
        rankText.setText((position+1)+"");
        ViewUtils.setText(titleText,item.getTitle());
        ViewUtils.setText(scoreText,item.getCommentScore()+"分");

        // The thumbnail, not the icon, is loaded. It is cropped to a circle by CircleTransform,
        // with a gray circle while loading and a ring shape on error.
        Glide.with(context).load(item.getThumb())
                .placeholder(R.drawable.gray_circle)
                .error(R.drawable.shape_ring_drawable)
                .bitmapTransform(new CircleTransform(context))
                .crossFade()
                .into(iconView);

        // The same score value drives the stars, so the star rating and the score text always show
        // one figure.
        ratingBar.setRating(Float.valueOf(item.getCommentScore()));
        // appId holds the id of the item bound most recently and changes on every bind.
        appId=item.getAppID();

    }

}
