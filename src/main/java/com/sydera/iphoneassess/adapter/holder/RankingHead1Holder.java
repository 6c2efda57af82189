/*
 * Binds the first app cell of a ranking header. Besides the name, count, size and icon, it picks a
 * rank badge and a background image from the position and the rank type. bind fills the cell, then
 * passes the item to the inherited bindDownState and attaches the click handler with the position.
 * The background choice for the "zb" type draws on a Random shared by all binds of this holder.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sydera.download.horizontalgriddown.DownButtonHDownGrid;
import com.sydera.download.horizontalgriddown.DownGridHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

import java.util.Random;

public class RankingHead1Holder extends DownGridHolder {

    /**
     * The rankType given here replaces the one stored by the constructor, because fillContent
     * assigns it again.
     */
    public void bind(AppInfo item, int position, String rankType)
    {
        this.item=item;
        fillContent(item,position,rankType);
        bind(activity,item,downButton);
        downButton.setOnClick(item,position,this,activity);
    }

    private String rankType;
    private AppInfo item;
    private Context context;
    Activity activity;
    private ImageView headIcon,bgImage,rankImage;
    private TextView nameText;
    private TextView downText;
    private DownButtonHDownGrid downButton;
    private TextView sizeText;


    public RankingHead1Holder(Context context, View itemView, Activity activity, String rankType) {
        super();
        this.context=context;
        this.activity=activity;
        this.rankType=rankType;
        headIcon=(ImageView) ViewUtils.findView(itemView,R.id.rankinglist_head_app1);
        nameText=(TextView) ViewUtils.findView(itemView,R.id.rankinglist_head_tv_appname1);
        downText=(TextView) ViewUtils.findView(itemView,R.id.rankinglist_head_tv_appdown1);
        downButton=(DownButtonHDownGrid) ViewUtils.findView(itemView,R.id.rankinglist_head_ib_down1);
        sizeText=(TextView) ViewUtils.findView(itemView,R.id.rankinglist_head_tv_appsize1);
        bgImage=(ImageView) ViewUtils.findView(itemView,R.id.rankinglist_head_bg_iv);
        rankImage=(ImageView) ViewUtils.findView(itemView,R.id.rankinglist_head_ranking1);
    }

    // Shows a loaded bitmap as both the icon and the background
    private SimpleTarget iconTarget=new SimpleTarget() {
        // The resource is cast to Bitmap, so any request loaded into this target must decode to a
        // Bitmap, or the cast throws ClassCastException.
        @Override
        public void onResourceReady(Object resource, GlideAnimation glideAnimation)
        {
            showBitmap((Bitmap) resource,glideAnimation);
        }

        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
        {
            headIcon.setImageBitmap(bitmap);
            bgImage.setImageBitmap(Bitmap.createBitmap(bitmap));
        }
    };


    /**
     * Nine background drawables. For "zb", random.nextInt(9) returns an index from 0 to 8, so each
     * entry can be chosen.
     */
    private int[] bgResIds={R.drawable.red,R.drawable.purple,R.drawable.y2,
            R.drawable.yellow,R.drawable.b1,R.drawable.b2,
            R.drawable.g1,R.drawable.p2,R.drawable.r1};

    /**
     * This one Random serves every bind, so binding the same item again under "zb" can show a
     * different background.
     */
    private Random random=new Random();

    private void fillContent(AppInfo item, int position, String rankType)
    {
        this.rankType=rankType;
        if("1".equals(item.getPojie())) {
            ViewUtils.setFormatText(downText, R.string.vqs_general_item_comment, item.getCommentTotal());
        }else{
            downText.setText(DimenUtils.formatCount(Long.valueOf(item.getDownSize()))+"次下载");
        }

        // This is the only header holder that loads its icon without crossFade.
        Glide.with(context).load(item.getIcon())
                .placeholder(R.drawable.def_app_item_icon)
                .error(R.drawable.def_app_item_icon)
                .bitmapTransform(new ImageTransformation(context))
                .into(headIcon);
        nameText.setText(item.getTitle());
        sizeText.setText(item.getShowFileSize());

        // Only positions 0, 1 and 2 set the badge and background. Any other position leaves both
        // images as the previous bind left them. A rankType other than "wy", "xg", "bs" and "zb"
        // changes the badge but leaves bgImage untouched. For example, position 1 with "xg" gives
        // the second-place badge and the r1 background.
        switch(position){
            case 0:
                rankImage.setImageResource(R.drawable.rankinglist_head_ranking1);
                if("wy".equals(rankType)){bgImage.setImageResource(R.drawable.red);}
                if("xg".equals(rankType)){bgImage.setImageResource(R.drawable.b1);}
                if("bs".equals(rankType)){bgImage.setImageResource(R.drawable.y2);}
                if("zb".equals(rankType)){bgImage.setImageResource(bgResIds[random.nextInt(bgResIds.length)]);}
                break;
            case 1:
                rankImage.setImageResource(R.drawable.rankinglist_head_ranking2);
                if("wy".equals(rankType)){bgImage.setImageResource(R.drawable.yellow);}
                if("xg".equals(rankType)){bgImage.setImageResource(R.drawable.r1);}
                if("bs".equals(rankType)){bgImage.setImageResource(R.drawable.b2);}
                if("zb".equals(rankType)){bgImage.setImageResource(bgResIds[random.nextInt(bgResIds.length)]);}
                break;
            case 2:
                rankImage.setImageResource(R.drawable.rankinglist_head_ranking3);
                if("wy".equals(rankType)){bgImage.setImageResource(R.drawable.purple);}
                if("xg".equals(rankType)){bgImage.setImageResource(R.drawable.y2);}
                if("bs".equals(rankType)){bgImage.setImageResource(R.drawable.p2);}
                if("zb".equals(rankType)){bgImage.setImageResource(bgResIds[random.nextInt(bgResIds.length)]);}
                break;
        }
    }


}
