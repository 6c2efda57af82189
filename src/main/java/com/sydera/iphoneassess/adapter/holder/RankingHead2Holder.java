/*
 * Binds one app in the ranking header grid, reading the rankinglist_head_*2 views. bind writes
 * position, platform and page onto the item, fills the name, count, size and icon, passes the item
 * to the inherited bindDownState, and attaches the click handler with the position. The context
 * and activity come in through the constructor and are kept for the icon load and the download
 * binding.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.horizontalgriddown.DownButtonHDownGrid;
import com.sydera.download.horizontalgriddown.DownGridHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class RankingHead2Holder extends DownGridHolder {

    public void bind(AppInfo item,  int position)
    {
        this.item=item;
        // These writes come before fillContent, bindDownState and setOnClick, so every later step
        // sees an item that already carries them. The position is stored one-based: position 0
        // becomes 1.
        item.setUs_position(position+1);
        item.setUs_platFom(platform);
        item.setUs_page(page);
        fillContent(item,position);
        bind(activity,item,downButton);
        downButton.setOnClick(item,position,this,activity);
    }

    /**
     * platform and page are package fields that nothing in this class assigns, so the item is
     * stamped with null unless the holder's owner sets them before bind.
     */
    String platform;
    private AppInfo item;
    private Context context;
    Activity activity;
    private ImageView iconView;
    private TextView nameText;
    private TextView downText;
    private DownButtonHDownGrid downButton;
    private TextView sizeText;
    String page;

    public RankingHead2Holder(Context context, View itemView,Activity activity) {
        super();
        this.context=context;
        this.activity=activity;
        iconView=(ImageView) ViewUtils.findView(itemView,R.id.rankinglist_head_app2);
        nameText=(TextView) ViewUtils.findView(itemView,R.id.rankinglist_head_tv_appname2);
        downText=(TextView) ViewUtils.findView(itemView,R.id.rankinglist_head_tv_appdown2);
        downButton=(DownButtonHDownGrid) ViewUtils.findView(itemView,R.id.rankinglist_head_ib_down2);
        sizeText=(TextView) ViewUtils.findView(itemView,R.id.rankinglist_head_tv_appsize2);
    }

    private void fillContent(AppInfo item, int position)
    {
        // When getPojie is "1", the comment total is shown. Otherwise the formatted download count
        // is followed by a downloads suffix.
        if("1".equals(item.getPojie())) {
            ViewUtils.setFormatText(downText, R.string.vqs_general_item_comment, item.getCommentTotal());
        }else{
            downText.setText(DimenUtils.formatCount(Long.valueOf(item.getDownSize()))+"次下载");
        }

        // Unlike the list rows, this cell uses the default app icon drawable as both placeholder
        // and error image.
        Glide.with(context).load(item.getIcon())
                .placeholder(R.drawable.def_app_item_icon)
                .error(R.drawable.def_app_item_icon)
                .bitmapTransform(new ImageTransformation(context))
                .crossFade()
                .into(iconView);

        nameText.setText(item.getTitle());
        sizeText.setText(item.getShowFileSize());
    }


}
