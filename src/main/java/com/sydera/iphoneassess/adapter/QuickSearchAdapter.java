/*
 * Feeds a ListView of quick-search suggestions, showing each SearchApp's name with the search
 * keyword coloured. setItems and setItemsWithKeyword swap the data, ignore a null list, and always
 * notify the view. getView reuses rows through a one-field holder and builds a spannable title for
 * each row. Errors in row setup or highlighting are caught, so a failing row shows plain or
 * unbound text instead of ending the list.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.SearchApp;

import java.util.List;

public class QuickSearchAdapter extends BaseAdapter {

    // 根据数据源动态生成相应个数
    private List<SearchApp> items;

    /**
     * The text to highlight. It is replaced only together with a non-null list, in
     * setItemsWithKeyword.
     */
    private String keyword;

    private LayoutInflater inflater;

    private Context context;

    public QuickSearchAdapter(Context context, List<SearchApp> quickApps, String keyword) {
        inflater = LayoutInflater.from(context);
        this.items = quickApps;
        this.context = context;
        this.keyword = keyword;
    }

    public void setItems(List<SearchApp> items) {
        if (items != null) {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null list keeps both the old items and the old keyword, but the view is still told to
     * redraw.
     */
    public void setItemsWithKeyword(List<SearchApp> items,String keyword) {
        if (items != null) {
            this.items = items;
            this.keyword = keyword;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QuickResultHolder holder = null;
        try {

            // Holder pattern: the TextView lookup runs once per inflated row and is cached in the
            // view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_listview_quick_result_item, null);
                holder = new QuickResultHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.search_quick_result_item_icon_text);
                convertView.setTag(holder);
            } else {
                holder = (QuickResultHolder) convertView.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation or the tag cast fails, the row is returned as it is, without any text
            // bound.
            return convertView;
        }

        try {
            // 高亮失败时显示原始名称
            try {
                int start = 0;
                // Spaces are stripped from the displayed title before any span is applied.
                String title = items.get(position).getAppName().replaceAll(" ", "");
                SpannableStringBuilder style = new SpannableStringBuilder(title);

                // Worked case: name "WeChat" with keyword "Chat" gives start 2, and characters 2
                // up to 6 exclusive are coloured.
                if (items.get(position).getAppName().contains(keyword)) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0ab2f0"));
                    start = title.indexOf(keyword);
                    if (start != -1) {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
                        // inserted at either edge of the match.
                        style.setSpan(colorSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.nameView.setText(style);
                    } else {
                        holder.nameView.setText(style);
                    }
                } else {
                    holder.nameView.setText(style);
                }
            } catch (Exception e) {
                // Any exception while building or applying the span, such as contains being called
                // with a null keyword, falls back to the raw, unstripped app name.
                holder.nameView.setText(items.get(position).getAppName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    class QuickResultHolder {
        TextView nameView;
    }

}
