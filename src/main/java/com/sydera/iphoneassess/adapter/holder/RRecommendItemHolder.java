/*
 * Outer class holding one inner RecyclerView holder built with a null item view; as an inner class
 * it needs an outer instance.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.support.v7.widget.RecyclerView;

public class RRecommendItemHolder {

    public class MyReViewHolder extends RecyclerView.ViewHolder {

        protected MyReViewHolder() {
            super(null);
        }
    }
}
