/*
 * Lays out search tag strings as rows in a CommentListLayout, without recycling. setTags stores
 * the strings, setListLayout attaches the container, and refresh clears the container and inflates
 * one TextView row per tag. A tap on a tag passes its index to the container's item click
 * listener, which has to look the word up by that index.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.view.CommentListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表视图适配器(搜索页)
 *
 */
public class HotWordAdapter {

    private List<String> tags;

    private Context context;

    private CommentListLayout listLayout;

    public HotWordAdapter(Context context) {
        this.context = context;
    }

    public void setListLayout(CommentListLayout listLayout) {
        // Null is rejected here. refresh still checks the field because this setter may never have
        // been called.
        if (listLayout == null) {
            throw new IllegalArgumentException();
        }
        this.listLayout = listLayout;
    }

    /**
     * Null becomes an empty list, so refresh then just empties the container.
     */
    public void setTags(List<String> tags) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        this.tags = tags;
    }

    public View createTagView(final int position) {
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.search_bottom_item_tv, null, false);
        TextView tagView = (TextView) rowView.findViewById(R.id.search_bottom_tagname_tv);
        tagView.setText(tags.get(position));
        // The listener is on the text view rather than the whole row, and it reports the index
        // fixed when the row was built.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listLayout.getItemClickListener().onItemClick(position);
            }
        });
        return rowView;
    }

    public void refresh() {
        if (this.listLayout == null) {
            throw new NullPointerException("listview is null, please bindListView first...");
        }
        // Old tag rows are dropped before the empty check, so no stale words remain.
        listLayout.removeAllViews();
        if (this.tags == null || tags.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rowView;
        for (int i = 0; i < tags.size(); i++) {
            rowView = createTagView(i);
            if (rowView == null) {
                throw new NullPointerException("view is empty");
            }
            listLayout.addView(rowView, i, params);
        }
    }
}
