/*
 * Empty RecyclerView holder whose protected constructor hands a null item view to ViewHolder.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.support.v7.widget.RecyclerView;

public class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected MyRecyclerViewHolder() {
        super(null);
    }
}
