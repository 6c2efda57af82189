/*
 * A vertical LinearLayout that does not scroll. Either adapter type is handed this layout to add
 * its rows, and it reads the item click listener stored here to report which position was tapped.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydera.iphoneassess.adapter.GiftListAdapter;
import com.sydera.iphoneassess.adapter.HotWordAdapter;

/**
 * 不滚动的竖排列表：适配器把行直接加进来，点行时适配器把位置交给这里的点击监听。
 */
public class CommentListLayout extends LinearLayout {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One listener for all rows. Setting a new one replaces the old one.
     */
    private ItemClickListener itemClickListener;

    public CommentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(HotWordAdapter adapter) {
        adapter.setListLayout(this);
    }

    public void setAdapter(GiftListAdapter adapter) {
        adapter.setListLayout(this);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null when no listener has been set, so callers must check before calling it.
     */
    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
