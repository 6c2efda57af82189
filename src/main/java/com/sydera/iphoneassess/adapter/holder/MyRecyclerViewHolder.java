/*
 * Empty RecyclerView holder whose protected constructor hands the item view to ViewHolder.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected MyRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
