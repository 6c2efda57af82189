/*
 * Draws gifts straight into a CommentListLayout instead of through a list adapter. refresh
 * discards all rows and inflates one gift_item per gift, binding each with a new GiftHolder.
 * setListLayout and setData must both be called before refresh. Tapping a row forwards its index
 * to the layout's item click listener, which has to be set on the layout beforehand.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.GiftHolder;
import com.sydera.iphoneassess.entity.GiftInfo;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;

import java.util.List;

/**
 * 一个应用的礼包，一行一个（GiftHolder）放进 CommentListLayout；点行把位置交给它的点击监听。
 */
public class GiftListAdapter {

    private final Context context;
    private CommentListLayout listLayout;
    private List<GiftInfo> gifts;

    public GiftListAdapter(Context context, String appId) {
        this.context = context;
    }

    public void setListLayout(CommentListLayout listLayout) {
        this.listLayout = listLayout;
    }

    public void setData(List<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    public void refresh() {
        // Clearing first lets refresh run again without duplicating rows.
        listLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < gifts.size(); i++) {
            // A final copy of i lets each row's listener report its own index.
            final int position = i;
            View row = ViewUtils.inflate(context, R.layout.gift_item);
            new GiftHolder(row, context).bind(gifts.get(i), context, i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up when the tap happens, so one set on the layout
                    // after refresh still receives it.
                    listLayout.getItemClickListener().onItemClick(position);
                }
            });
            // Each row is inserted at index i with full width and wrap-content height, so rows
            // keep the order of the gifts.
            listLayout.addView(row, i, params);
        }
    }
}
