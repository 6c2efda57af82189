/*
 * Builds a non-recycling list of recommended apps inside a CommentListLayout. setItems stores the
 * ContentItem list and setListLayout attaches the target container. refresh then clears the
 * container and inflates one row per item through createItemView. Each row converts its
 * ContentItem to an AppInfo for the inherited progress binding on the icon, and passes row taps by
 * index to the container's item click listener. setListLayout must be called before refresh, or
 * refresh throws.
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
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息展示适配器
 *
 */
public class RecommendListAdapter extends BaseListLayoutAdapter {

    /**
     * Row data indexed by position. It stays null until setItems is called, and refresh handles
     * that by adding no rows.
     */
    private List<ContentItem> items;

    private Context context;

    private Activity activity;

    private CommentListLayout listLayout;

    public RecommendListAdapter(Context context) {
        this.context = context;
    }

    public void setListLayout(CommentListLayout listLayout) {
        this.listLayout = listLayout;
    }

    /**
     * A null argument becomes an empty list, so a later refresh just empties the container.
     */
    public void setItems(List<ContentItem> items) {
        if (items == null) {
            items = new ArrayList<ContentItem>();
        }
        this.items = items;
    }

    /**
     * Inflates a fresh row for one index on every call, with nothing reused. position must be
     * within items, or get throws.
     */
    public View createItemView(final int position) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.recommend_horizontal_item_layout, null, false);

        ImgProgress iconView = (ImgProgress) rowView.findViewById(R.id.recommend_item_icon_iv);
        TextView nameView = (TextView) rowView.findViewById(R.id.recommend_item_name_tv);
        TextView desView = (TextView) rowView.findViewById(R.id.recommend_item_size_tv);
        TextView countView = (TextView) rowView.findViewById(R.id.recommend_item_downcount_tv);
        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.recommend_item_layout);

        ContentItem contentItem = items.get(position);

        iconView.setImageUrl(contentItem.getThumb());
        nameView.setText(contentItem.getTitle());

        // The icon's progress and click handling work on AppInfo, so the ContentItem is converted
        // once and both calls share that instance.
        AppInfo appInfo = ListViewUtils.toAppInfo(contentItem);
        bindProgress(activity,appInfo, iconView);
        iconView.setOnClick(appInfo, this,activity);
        // An empty size string hides the size view instead of leaving a blank gap.
        if (EmptyUtils.isNotEmpty(contentItem.getShowFileSize())) {
            desView.setText(contentItem.getShowFileSize());
        } else {
            desView.setVisibility(View.GONE);
        }

        // The count text is filled only when the item has no modelid. Otherwise the view keeps
        // whatever text the layout defines.
        if (!EmptyUtils.isNotEmpty(contentItem.getModelid())) {
            //下载数
            countView.setText(contentItem.getThird_title());
        }

        // position is captured as a final value, so a tap reports the index the row had when it
        // was built. It stays correct because refresh rebuilds every row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件监听器
                listLayout.getItemClickListener().onItemClick(position);
            }
        });

        return rowView;
    }

    public void refresh() {
        if (this.listLayout == null) {
            throw new NullPointerException("listview is null, please bindListView first...");
        }

        // Children are removed before the empty check, so a null or empty list leaves the
        // container blank instead of showing stale rows.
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
            // Inserting at index i keeps the child order equal to the list order, with each row
            // full width and wrapped in height.
            listLayout.addView(rowView, i, params);
        }
    }
}
