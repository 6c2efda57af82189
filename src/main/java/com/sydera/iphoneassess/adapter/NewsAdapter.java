/*
 * Shows news items, one news_item row per item, each bound by a NewsItemHolder that is created
 * once per inflated row and kept in its tag. addData appends in place and redraws.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.NewsItemHolder;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 资讯列表：一行一个 NewsItemHolder（图、标题、浏览数、更新时间）。
 */
public class NewsAdapter extends ItemsAdapter<ContentItem> {

    private final Context context;

    public NewsAdapter(Context context, List<ContentItem> items) {
        super(items);
        this.context = context;
    }

    public void addData(List<ContentItem> more) {
        // A null batch adds nothing, but the list is still told to redraw.
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtils.inflate(context, R.layout.news_item);
            convertView.setTag(new NewsItemHolder(convertView));
        }
        ((NewsItemHolder) convertView.getTag()).bind(items.get(position));
        return convertView;
    }
}
