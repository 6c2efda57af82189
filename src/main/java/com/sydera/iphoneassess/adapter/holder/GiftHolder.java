/*
 * Fills one gift-pack row with name, amount, remaining count, an optional icon and a claim label
 * whose text and background follow the remaining stock and the get flag. bind must run after the
 * constructor, because bindContent reads the context stored by bind; the constructor's context
 * argument is not kept.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.GiftItem;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;

public class GiftHolder {
    private TextView nameText;
    private ImageView iconView;
    private TextView percentText;
    private TextView numText;
    private TextView getText;

    GiftItem gift;
    Context context;
    int position;
    /**
     * Stores the item, context and position before binding, since bindContent needs the context
     * for colors, backgrounds and Glide.
     */
    public void bind(GiftItem item,Context mContext,int mPosition) {
        this.gift = item;
        this.context=mContext;
        this.position=mPosition;
        bindContent(item);
    }
    public GiftHolder(View view,Context mContext) {
        nameText = ViewUtils.findView(view, R.id.libao_name);
        iconView = ViewUtils.findView(view, R.id.game_icon);
        percentText = ViewUtils.findView(view, R.id.tv_persent);
        numText = ViewUtils.findView(view, R.id.tv_num);
        getText = ViewUtils.findView(view, R.id.tv_ling);
    }

    /**
     * The whole body is in one try, so a non-numeric remain from Integer.valueOf, or any other
     * error, only logs and leaves the rest of the row as it was.
     */
    private void bindContent(GiftItem item) {
        try{
            // An empty remain skips the claim label entirely, so it keeps whatever the recycled
            // view showed.
            if(EmptyUtils.isNotEmpty(item.getRemain())){
                // Remain "0" shows 暂无 on gray; otherwise get "1" shows 领取 with the normal
                // background, and any other get value shows 已领取 with the gray drawable.
                if(Integer.valueOf(item.getRemain()) == 0){
                    ViewUtils.setText(getText, "暂无");
                    getText.setBackgroundColor(context.getResources().getColor(R.color.gray));
                }else{
                    if("1".equals(item.getGet())){
                        ViewUtils.setText(getText, "领取");
                        ListViewUtils.setBackgroundRes(context, getText, R.drawable.content_detail_getgift_bg);
                    }else{
                        ViewUtils.setText(getText, "已领取");
                        ListViewUtils.setBackgroundRes(context, getText, R.drawable.content_detail_getgift_bg_gray);
                    }
                }
            }

            ViewUtils.setText(nameText, item.getHaoname());
            ViewUtils.setText(percentText, item.getAmount());
            ViewUtils.setText(numText, item.getRemain());

            // With no picture URL the icon is hidden; otherwise it is shown and Glide loads it with
            // gray_bg as placeholder and error image.
            if(EmptyUtils.isEmpty(item.getHao_pic())){
                iconView.setVisibility(View.GONE);
            }else{
                iconView.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getHao_pic()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).
                        crossFade().into(iconView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
