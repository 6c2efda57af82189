/*
 * Binds one cell of a prize app grid. The constructor keeps the context and activity and looks up
 * the icon, name, size and download button views. bind stores the item, fills the cell, and then
 * passes the stored activity, the item and the button to the inherited bindDownState.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.horizontalgriddown.PrizeDownButtonGrid;
import com.sydera.download.horizontalgriddown.PrizeGridDownHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class PrizeAppHolder extends PrizeGridDownHolder {

    public void bind(AppInfo item, int position)
    {
        this.item=item;
        // fillContent also attaches the button's click handler, so here the button is wired before
        // bindDownState runs, the reverse of the list holders.
        fillContent(item,position);
        bind(activity,item,downButton);
    }

    private AppInfo item;
    private Context context;
    private Activity activity;
    private ImageView iconView;
    private TextView nameText;
    private TextView sizeText;
    private PrizeDownButtonGrid downButton;

    public PrizeAppHolder(Context context, View itemView,Activity activity) {
        super();
        this.context=context;
        this.activity=activity;
        iconView=(ImageView) ViewUtils.findView(itemView,R.id.prize_app_item_icon_iv);
        nameText=(TextView) ViewUtils.findView(itemView,R.id.prize_app_item_name_tv);
        sizeText=(TextView) ViewUtils.findView(itemView,R.id.prize_app_item_size_tv);
        downButton=(PrizeDownButtonGrid) ViewUtils.findView(itemView,R.id.prize_app_item_downbtn);
    }

    private void fillContent(AppInfo item, int position)
    {
        ViewUtils.setText(sizeText, item.getShowFileSize());
        // The icon gets the same gray placeholder and error drawable and the same
        // ImageTransformation as the list rows, so grid cells and list rows look alike.
        Glide.with(context).load(item.getIcon())
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .bitmapTransform(new ImageTransformation(context))
                .crossFade()
                .into(iconView);
        nameText.setText(item.getTitle());
        // The button receives the item, this holder and the activity together, so a click acts on
        // the item most recently bound to this cell.
        downButton.setOnClick(item,this,activity);
    }


}
