/*
 * Outer class holding one inner RecyclerView holder built around the given item view; as an inner
 * class it needs an outer instance.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RRecommendItemHolder {

    public class MyReViewHolder extends RecyclerView.ViewHolder {

        protected MyReViewHolder(View itemView) {
            super(itemView);
        }
    }
}
