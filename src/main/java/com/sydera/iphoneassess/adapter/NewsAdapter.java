package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.NewsItemHolder;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 资讯列表：一行一个 NewsItemHolder（图、标题、浏览数、更新时间）。
 */
public class NewsAdapter extends BaseAdapter {

    private final Context context;
    private final List<ContentItem> news;

    public NewsAdapter(Context context, List<ContentItem> news) {
        this.context = context;
        this.news = news;
    }

    public void addData(List<ContentItem> more) {
        if (more != null) {
            news.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtils.inflate(context, R.layout.news_item);
            convertView.setTag(new NewsItemHolder(convertView));
        }
        ((NewsItemHolder) convertView.getTag()).bind(news.get(position));
        return convertView;
    }
}
