/*
 * A LinearLayoutManager subclass that adds nothing beyond the context constructor, so its
 * orientation is the LinearLayoutManager default unless a caller changes it.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表里嵌套的横向 RecyclerView 用的 LinearLayoutManager。
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
