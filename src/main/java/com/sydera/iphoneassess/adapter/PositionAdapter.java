/*
 * Draws each home page block once and caches the finished view by list position. getView ignores
 * convertView and returns the cached view on later calls. createBlockView inflates the block
 * frame, makes the title open the block's page, and then chooses one content builder from the
 * block's position number. The builders share small helpers for horizontal RecyclerViews,
 * CommentListLayout lists, LinearLayouts, inflation and app-opening clicks. refresh drops the
 * cache so that every block is built again.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppIconHolder;
import com.sydera.iphoneassess.adapter.holder.BoxAppHolder;
import com.sydera.iphoneassess.adapter.holder.CommentItemHolder;
import com.sydera.iphoneassess.adapter.holder.HorizontalAppHolder;
import com.sydera.iphoneassess.adapter.holder.PrizeAppHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PageInfo;
import com.sydera.iphoneassess.entity.PositionBlock;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的区块列表：每个区块一个标题（点了按区块类型打开对应页面），内容按位置类型画：
 * 1 横向应用条，2 应用列表，3 专题卡片（卡片下是它的游戏），4 大图推荐，5 推荐应用列表，
 * 6 有奖应用格子，7 一键装机图标，8 宝盒应用列表，9 玩家点评排行。点应用打开应用。
 */
public class PositionAdapter extends ItemsAdapter<PositionBlock> {

    private Activity activity;
    /** 画好的区块，按列表位置缓存；refresh 时清掉重画，下载状态随之更新。 */
    private SparseArray<View> blockViews = new SparseArray<>();

    public PositionAdapter(Activity activity, List<PositionBlock> items) {
        super(items);
        this.activity = activity;
    }

    public void addData(List<PositionBlock> list) {
        // Appended blocks get positions after the cached ones, so the cache stays valid without
        // clearing it. list must not be null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh() {
        // Without clearing, getView would keep returning the old views and stale states would stay
        // on screen.
        blockViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view from another position would carry another block's content, so only this
        // position's cached view is reused.
        View view = blockViews.get(position);
        if (view == null) {
            view = createBlockView(items.get(position));
            blockViews.put(position, view);
        }
        return view;
    }

    private View createBlockView(PositionBlock block) {
        View blockView = inflate(R.layout.home_position_block);
        final PageInfo info = block.getPosition_info();
        TextView titleView = ViewUtils.findView(blockView, R.id.position_block_title_tv);
        titleView.setText(info.getTitle());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openHomePage(activity, info, info.getType());
            }
        });
        ViewGroup content = ViewUtils.findView(blockView, R.id.position_block_content);
        // This local list hides the adapter's items field. Null data is treated as empty, so the
        // block shows only its title.
        List<ContentItem> items = block.getPosition_datas() != null ? block.getPosition_datas() : new ArrayList<ContentItem>();
        // The position is turned into text and compared. For example, 3 becomes "3" and selects
        // createCards. Any value other than "1" to "9" adds no content, leaving just the title.
        String position = String.valueOf(info.getPosition());
        if ("1".equals(position)) {
            content.addView(createStrip(items));
        } else if ("2".equals(position)) {
            content.addView(createList(items));
        } else if ("3".equals(position)) {
            content.addView(createCards(items));
        } else if ("4".equals(position)) {
            content.addView(createFive(items));
        } else if ("5".equals(position)) {
            content.addView(createAppList(items));
        } else if ("6".equals(position)) {
            content.addView(createPrizeGrid(items));
        } else if ("7".equals(position)) {
            content.addView(createIcons(items));
        } else if ("8".equals(position)) {
            content.addView(createBoxList(items));
        } else if ("9".equals(position)) {
            content.addView(createCommentList(items));
        }
        return blockView;
    }

    /** 1：横向应用条。 */
    private View createStrip(final List<ContentItem> items) {
        RRecommendItemAdapter adapter = new RRecommendItemAdapter(activity);
        adapter.setItems(items);
        adapter.setListener(new RRecommendItemAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes this same items list, and the item is turned into
                // an AppInfo only when it is tapped.
                ActivityLauncher.openAppItem(ListViewUtils.toAppInfo(items.get(position)), activity);
            }

            @Override
            public void onDownloadClick(String fileUrl, int position) {
            }
        });
        return createRecycler(adapter);
    }

    /** 2：应用列表，点图标下载。 */
    private View createList(final List<ContentItem> items) {
        // The clicked position is used as an index into items, so the rows must be laid out in the
        // same order as items.
        CommentListLayout listLayout = createListLayout(new CommentListLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityLauncher.openAppItem(ListViewUtils.toAppInfo(items.get(position)), activity);
            }
        });
        RecommendListAdapter adapter = new RecommendListAdapter(activity);
        adapter.setItems(items);
        adapter.setListLayout(listLayout);
        // refresh runs last, after both the items and the layout have been handed to the adapter.
        adapter.refresh();
        return listLayout;
    }

    /** 3：专题卡片，卡片标题打开专题，下面横排它的游戏。 */
    private View createCards(List<ContentItem> items) {
        LinearLayout cards = createLinear(LinearLayout.VERTICAL);
        for (final ContentItem card : items) {
            TextView cardTitle = new TextView(activity);
            cardTitle.setText(card.getTitle());
            // setPadding takes pixels, so this spacing does not scale with screen density.
            cardTitle.setPadding(24, 12, 24, 12);
            cardTitle.setTextColor(activity.getResources().getColor(R.color.head_blue));
            cardTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openContentItem(activity, card.getRelation_type(), card);
                }
            });
            cards.addView(cardTitle);
            LinearLayout row = createLinear(LinearLayout.HORIZONTAL);
            // A card without apps still gets its title and an empty scroll row.
            if (card.getAppInfos() != null) {
                for (AppInfo app : card.getAppInfos()) {
                    View appView = inflate(R.layout.home_horizontal_app_item);
                    new HorizontalAppHolder(activity, appView).bind(app, activity);
                    openOnClick(appView, app);
                    row.addView(appView);
                }
            }
            // Wrapping the row in a HorizontalScrollView lets more apps than fit on screen scroll
            // sideways, with the scroll bar hidden.
            HorizontalScrollView scroll = new HorizontalScrollView(activity);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row);
            cards.addView(scroll);
        }
        return cards;
    }

    /** 4：大图推荐，点大图打开内容。 */
    private View createFive(final List<ContentItem> items) {
        RecommendFiveAdapter adapter = new RecommendFiveAdapter(activity);
        adapter.setItems(items);
        adapter.setListener(new RecommendFiveAdapter.FiveItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ContentItem item = items.get(position);
                ActivityLauncher.openContentItem(activity, item.getRelation_type(), item);
            }
        });
        return createRecycler(adapter);
    }

    /** 5：推荐应用列表。 */
    private View createAppList(List<ContentItem> items) {
        // The apps are converted once, and the same list backs both the click listener and the
        // adapter, so a position means the same app in both.
        final List<AppInfo> apps = toApps(items);
        CommentListLayout listLayout = createListLayout(new CommentListLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityLauncher.openAppItem(apps.get(position), activity);
            }
        });
        RecommendAppAdapter adapter = new RecommendAppAdapter(activity, apps);
        adapter.setListLayout(listLayout);
        adapter.refresh();
        return listLayout;
    }

    /** 6：有奖应用，一行三格。 */
    private View createPrizeGrid(List<ContentItem> items) {
        List<AppInfo> apps = toApps(items);
        LinearLayout grid = createLinear(LinearLayout.VERTICAL);
        // row is created at i = 0, because 0 % 3 == 0, so it is never null when a cell is added.
        LinearLayout row = null;
        for (int i = 0; i < apps.size(); i++) {
            // A new row starts at every third app. For example, 7 apps open rows at i = 0, 3 and
            // 6, giving rows of 3, 3 and 1 cells.
            if (i % 3 == 0) {
                row = createLinear(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            View cell = inflate(R.layout.home_prize_app_item);
            new PrizeAppHolder(activity, cell, activity).bind(apps.get(i), i);
            openOnClick(cell, apps.get(i));
            // A width of 0 with weight 1 shares the row width equally among its cells, so a lone
            // cell in the last row takes the full width.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return grid;
    }

    /** 7：一键装机，一排四个图标，点图标下载并打开下载管理。 */
    private View createIcons(List<ContentItem> items) {
        List<AppInfo> apps = toApps(items);
        LinearLayout row = createLinear(LinearLayout.HORIZONTAL);
        // i <= 3 caps the row at four tiles, indices 0 to 3, even when there are more apps.
        for (int i = 0; i < apps.size() && i <= 3; i++) {
            View tile = inflate(R.layout.home_app_icon_item);
            // The holder gets the total number of apps along with the index. No app-opening click
            // listener is set on these tiles.
            new AppIconHolder(activity, tile).bind(apps.get(i), i, apps.size(), "1");
            row.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    /** 8：宝盒应用列表。 */
    private View createBoxList(List<ContentItem> items) {
        LinearLayout list = createLinear(LinearLayout.VERTICAL);
        for (AppInfo app : toApps(items)) {
            View rowView = inflate(R.layout.home_box_app_item);
            new BoxAppHolder(activity, rowView).bind(app, activity);
            openOnClick(rowView, app);
            list.addView(rowView);
        }
        return list;
    }

    /** 9：玩家点评排行。 */
    private View createCommentList(List<ContentItem> items) {
        LinearLayout list = createLinear(LinearLayout.VERTICAL);
        List<AppInfo> apps = toApps(items);
        for (int i = 0; i < apps.size(); i++) {
            View rowView = inflate(R.layout.home_comment_item);
            new CommentItemHolder(activity, rowView).bind(apps.get(i), i, activity);
            openOnClick(rowView, apps.get(i));
            list.addView(rowView);
        }
        return list;
    }

    private View createRecycler(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        // A horizontal, non-reversed layout makes these blocks scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private CommentListLayout createListLayout(CommentListLayout.ItemClickListener listener) {
        // A null AttributeSet is passed, as when a view is built in code.
        CommentListLayout listLayout = new CommentListLayout(activity, null);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setItemClickListener(listener);
        return listLayout;
    }

    private LinearLayout createLinear(int orientation) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(orientation);
        return layout;
    }

    private View inflate(int layoutRes) {
        // With no parent, the root's layout_ attributes in the XML are not applied. The caller's
        // addView or the params it passes decide the size.
        return LayoutInflater.from(activity).inflate(layoutRes, null, false);
    }

    private void openOnClick(View view, final AppInfo app) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openAppItem(app, activity);
            }
        });
    }

    /**
     * Makes one AppInfo per item, in the same order, so indexes into apps and items line up.
     */
    private List<AppInfo> toApps(List<ContentItem> items) {
        List<AppInfo> apps = new ArrayList<>();
        for (ContentItem item : items) {
            apps.add(ListViewUtils.toAppInfo(item));
        }
        return apps;
    }
}
