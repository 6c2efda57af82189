/*
 * Builds rows the same way as the ContentItem list, but takes AppInfo directly. The constructor
 * stores the list through setItems, refresh empties the attached CommentListLayout and inflates
 * one row per app, and taps pass the row index to the container's item click listener. The icon
 * prefers the thumb URL and falls back to the icon URL. A tap made before a container is attached
 * is ignored.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.download.home.view.BaseListLayoutAdapter;
import com.sydera.download.home.view.ImgProgress;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.view.CommentListLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppAdapter extends BaseListLayoutAdapter {

    private List<AppInfo> items;

    private Context context;

    private Activity activity;


    private CommentListLayout listLayout;

    /**
     * The initial list goes through setItems, so a null argument becomes an empty list from
     * construction on.
     */
    public RecommendAppAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        setItems(items);
    }

    public void setListLayout(CommentListLayout listLayout) {
        this.listLayout = listLayout;
    }

    public void setItems(List<AppInfo> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
    }

    public View createItemView(final int position) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.recommend_horizontal_item_layout, null, false);

        ImgProgress iconView = (ImgProgress) rowView.findViewById(R.id.recommend_item_icon_iv);
        TextView nameView = (TextView) rowView.findViewById(R.id.recommend_item_name_tv);
        TextView desView = (TextView) rowView.findViewById(R.id.recommend_item_size_tv);
        TextView countView = (TextView) rowView.findViewById(R.id.recommend_item_downcount_tv);
        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.recommend_item_layout);

        AppInfo info = items.get(position);

        // The thumb wins when present. For example, an app that has only an icon URL shows that
        // icon.
        if (EmptyUtils.isNotEmpty(info.getThumb())) {
            iconView.setImageUrl(info.getThumb());
        } else {
            iconView.setImageUrl(info.getIcon());
        }

        nameView.setText(info.getTitle());
        // The AppInfo goes straight to the inherited progress binding, with no conversion step.
        bindProgress(activity,info, iconView);

        if (EmptyUtils.isNotEmpty(info.getShowFileSize())) {
            desView.setText(info.getShowFileSize());
        } else {
            desView.setVisibility(View.GONE);
        }

        if (EmptyUtils.isNotEmpty(info.getDownSize())) {
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件监听器
                if (listLayout != null) {
                    // The null check above makes a tap before setListLayout do nothing instead of
                    // throwing.
                    listLayout.getItemClickListener().onItemClick(position);
                }
            }
        });

        return rowView;
    }

    public void refresh() {
        // refresh still requires setListLayout to have been called, and throws otherwise.
        if (this.listLayout == null) {
            throw new NullPointerException("listview is null, please bindListView first...");
        }

        // Clearing happens before the empty check, so a list that is now empty leaves no old rows
        // behind.
        listLayout.removeAllViews();
        if (this.items == null || items.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rowView;
        for (int i = 0; i < items.size(); i++) {
            rowView = createItemView(i);
            if (rowView == null) {
                throw new NullPointerException("view is null");
            }
            // Rows are added in list order, each full width and wrapped in height.
            listLayout.addView(rowView, i, params);
        }
    }
}
