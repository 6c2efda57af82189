/*
 * Builds a five-tab ranking screen once for each fragment instance, with one RankPage per
 * RANK_TYPES entry. Each RankPage owns its own inflated list view, error layout, row list and
 * RankAdapter. A plain PagerAdapter hands these prebuilt views to the ViewPager, and each tab
 * title comes from a string array at the same position. Every page starts loading page 1 right
 * after setup. Ranked types request RANK_LIST with a type and put the first three apps into header
 * holders. The null type requests RANK_HOT and has no header.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.ItemsAdapter;
import com.sydera.iphoneassess.adapter.holder.GiftAppItemHolder;
import com.sydera.iphoneassess.adapter.holder.HotSearchHolder;
import com.sydera.iphoneassess.adapter.holder.RankingHead1Holder;
import com.sydera.iphoneassess.adapter.holder.RankingHead2Holder;
import com.sydera.iphoneassess.adapter.holder.RankingHead3Holder;
import com.sydera.iphoneassess.callback.PageCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.HeadTabLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行页：网游、新游、飙升、总榜各一个分页榜单（前三名在榜头，第四名起是列表行），最后一页是热搜榜。
 */
public class RankingFragment extends Fragment {

    /** 榜单类型，与标签名一一对应；null 为热搜榜。 */
    private static final String[] RANK_TYPES = {"wy", "xg", "bs", "zb", null};

    /**
     * This cached root view is returned on later onCreateView calls, which also keeps the pages
     * from being added to the list a second time.
     */
    private View rootView;
    private final List<RankPage> pages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        // Titles are looked up by pager position, so the string array needs at least as many
        // entries as RANK_TYPES, which has five.
        final String[] titles = getResources().getStringArray(R.array.ranking_tab_names);
        for (String type : RANK_TYPES) {
            pages.add(new RankPage(type));
        }
        ViewPager viewPager = ViewUtils.findView(rootView, R.id.ranking_viewpager);
        HeadTabLayout tabLayout = ViewUtils.findView(rootView, R.id.ranking_tablayout);
        // The limit equals the page count, so all five page views stay attached at once instead of
        // being destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The view itself is returned as the key, which matches the identity check in
            // isViewFromObject; each RankPage view is created once and only added and removed
            // here.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position).view);
                return pages.get(position).view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setViewPager(viewPager);
        // All five lists request page 1 right away, not when their tab is first shown.
        for (RankPage page : pages) {
            page.loadPage(1);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visible rows of every page are redrawn on return. adapter is final and set in the
        // RankPage constructor, so it is never null here.
        for (RankPage page : pages) {
            page.adapter.notifyDataSetChanged();
        }
    }

    /** 一个榜单：榜头三格、从第四名起的列表行、分页加载。 */
    private class RankPage implements RefreshListview.OnListViewListener, LoadDataErrorLayout.OnReloadListener {
        final String type;
        final View view;
        final RefreshListview listView;
        final LoadDataErrorLayout errorLayout;
        final List<AppInfo> rows = new ArrayList<>();
        final RankAdapter adapter;
        RankingHead1Holder head1;
        RankingHead2Holder head2;
        RankingHead3Holder head3;
        /**
         * This is the last page received. onLoadMore requests page + 1, and page moves only when
         * onPage runs.
         */
        int page = 1;

        RankPage(String type) {
            this.type = type;
            // Each page inflates its own copy of the shared list layout, so the ids found below
            // belong to this page.
            view = ViewUtils.inflate(getActivity(), R.layout.app_common_load_list);
            listView = ViewUtils.findView(view, R.id.app_common_load_listview);
            errorLayout = ViewUtils.findView(view, R.id.app_common_load_data_error_layout);
            ListViewUtils.setupListView(listView);
            listView.setListViewListener(this);
            errorLayout.setReLoadBtnListener(this);
            // Only ranked types get the header and its three holders. For the hot-search page,
            // head1 to head3 stay null, and bindHeads is never reached for that page.
            if (type != null) {
                View header = ViewUtils.inflate(getActivity(), R.layout.rankinglist_head_layout);
                head1 = new RankingHead1Holder(getActivity(), header, getActivity(), type);
                head2 = new RankingHead2Holder(getActivity(), header, getActivity());
                head3 = new RankingHead3Holder(getActivity(), header, getActivity());
                // The header is added before setAdapter and with null data, and it is not
                // selectable. It takes the first list position.
                listView.addHeaderView(header, null, false);
            }
            adapter = new RankAdapter(rows, type == null);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // A header position returns the null data it was added with, which fails the
                    // instanceof check, so only real app rows open anything.
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof AppInfo) {
                        ActivityLauncher.openAppItem((AppInfo) item, getActivity());
                    }
                }
            });
        }

        void loadPage(final int pageNo) {
            Map<String, Object> params = new HashMap<>();
            params.put("page", pageNo);
            // The hot-search request carries only the page number.
            if (type != null) {
                params.put("type", type);
            }
            HttpUtils.request(type == null ? ApiUrls.RANK_HOT : ApiUrls.RANK_LIST, params,
                    new PageCallback<AppInfo>(getActivity(), AppInfo.class, pageNo, errorLayout, listView) {
                @Override
                protected void onPage(List<AppInfo> apps) {
                    // The page is recorded before the data is applied, so the next load-more asks
                    // for pageNo + 1.
                    page = pageNo;
                    // Page 1 replaces the rows. For ranked types, the first three apps go to the
                    // header and the list starts with the fourth. For example, 20 apps fill heads
                    // 0 to 2 and leave 17 rows. With 2 apps, head1 and head2 are filled, and
                    // min(3, 2) = 2 gives an empty sub-list, so there are no rows.
                    if (pageNo == 1) {
                        rows.clear();
                        if (type != null) {
                            bindHeads(apps);
                            // subList is a view of the callback's list, and addAll copies it into
                            // rows straight away.
                            apps = apps.subList(Math.min(3, apps.size()), apps.size());
                        }
                    }
                    // Pages after the first skip the block above and are appended whole, with no
                    // header split.
                    rows.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        private void bindHeads(List<AppInfo> apps) {
            // Each head is bound only when the page has an app at that rank; head1 also receives
            // the list type.
            if (apps.size() > 0) {
                head1.bind(apps.get(0), 0, type);
            }
            if (apps.size() > 1) {
                head2.bind(apps.get(1), 1);
            }
            if (apps.size() > 2) {
                head3.bind(apps.get(2), 2);
            }
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            loadPage(page + 1);
        }

        @Override
        public void onReload() {
            // Reload restarts at page 1, so onPage clears the rows and binds the heads again.
            loadPage(1);
        }
    }

    /** 榜单行：排行榜为第四名起的 GiftAppItemHolder 行，热搜榜为 HotSearchHolder 行。 */
    private class RankAdapter extends ItemsAdapter<AppInfo> {
        /**
         * This is fixed when the page is built, and it is true only for the null type.
         */
        final boolean hotSearch;

        RankAdapter(List<AppInfo> apps, boolean hotSearch) {
            super(apps);
            this.hotSearch = hotSearch;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each RankAdapter serves one list with one row layout, so a recycled convertView
            // always carries the holder type this branch expects.
            if (hotSearch) {
                if (convertView == null) {
                    convertView = ViewUtils.inflate(getActivity(), R.layout.hot_search_item);
                    convertView.setTag(new HotSearchHolder(getActivity(), convertView));
                }
                ((HotSearchHolder) convertView.getTag()).bind(items.get(position), position, getActivity());
            } else {
                if (convertView == null) {
                    convertView = ViewUtils.inflate(getActivity(), R.layout.rank_app_item);
                    convertView.setTag(new GiftAppItemHolder(getActivity(), convertView));
                }
                ((GiftAppItemHolder) convertView.getTag()).bind(items.get(position), position, getActivity());
            }
            return convertView;
        }
    }
}
