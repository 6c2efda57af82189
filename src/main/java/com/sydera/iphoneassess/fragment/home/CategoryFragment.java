/*
 * Builds a two-tab pager: the first page lists game categories fetched from the server, the second
 * is TencentSoftFragment. GameCategoryFragment requests the list, shows an error state or fills
 * the ListView, and reruns the same request when the error layout's reload button is used.
 */
package com.sydera.iphoneassess.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.ItemsAdapter;
import com.sydera.iphoneassess.activity.BaiduContentCatActivity;
import com.sydera.iphoneassess.adapter.CategoryAdapter;
import com.sydera.iphoneassess.adapter.MyFragmentPagerAdapter;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.CategoryInfo;
import com.sydera.iphoneassess.fragment.main.TencentSoftFragment;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.HeadTabLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页：“游戏”是服务器的游戏分类（点分类或子标签打开 BaiduContentCatActivity），“软件”是 TencentSoftFragment。
 */
public class CategoryFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the pager, tabs and child
        // fragments are built only once per fragment instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ViewPager viewPager = ViewUtils.findView(rootView, R.id.category_viewpager);
        HeadTabLayout tabLayout = ViewUtils.findView(rootView, R.id.category_tablayout);
        // Fragments and titles are matched by index: 0 is the game page, 1 the software page; keep
        // both lists in the same order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new GameCategoryFragment());
        fragments.add(new TencentSoftFragment());
        List<String> titles = Arrays.asList(getString(R.string.category_tab_game), getString(R.string.category_tab_soft));
        // The child fragment manager is used because these pages are nested inside this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
        return rootView;
    }

    /** 游戏分类列表。 */
    public static class GameCategoryFragment extends Fragment implements LoadDataErrorLayout.OnReloadListener {

        private LoadDataErrorLayout errorLayout;
        private ListView listView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.app_common_listview, container, false);
            errorLayout = ViewUtils.findView(view, R.id.app_common_load_data_error_layout);
            listView = ViewUtils.findView(view, R.id.app_common_load_listview);
            errorLayout.setReLoadBtnListener(this);
            // Unlike the outer fragment, this one does not keep its view, so each onCreateView
            // inflates again and repeats the request.
            loadCategories();
            return view;
        }

        private void loadCategories() {
            Map<String, Object> params = new HashMap<>();
            // Asks only for game categories.
            params.put("type", "game");
            HttpUtils.request(ApiUrls.CATEGORY_LIST, params, new JsonCallback<String>(getActivity(), errorLayout) {
                @Override
                public void onSuccess(String result) {
                    JSONObject json = JSON.parseObject(result);
                    // data is parsed before the error check, so it is read even from a failed
                    // reply.
                    final List<CategoryInfo> categories = JSON.parseArray(json.getString("data"), CategoryInfo.class);
                    if (json.getIntValue("error") != 0 || EmptyUtils.isEmpty(categories)) {
                        // A nonzero error passes 2, otherwise 3 for an empty list: {"error":1}
                        // gives 2 and {"error":0,"data":[]} gives 3; the list is left unchanged in
                        // both cases.
                        errorLayout.showError(json.getIntValue("error") != 0 ? 2 : 3);
                        return;
                    }
                    // Hides an error left from an earlier failed attempt before showing data.
                    errorLayout.hideError();
                    listView.setAdapter(new ItemsAdapter<CategoryInfo>(categories) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Rows are inflated only when there is no recycled view to reuse.
                            if (convertView == null) {
                                convertView = ViewUtils.inflate(getActivity(), R.layout.category_item);
                            }
                            CategoryInfo category = getItem(position);
                            // A recycled row is refilled here, so every part of it must be set
                            // again for the new category.
                            CategoryAdapter.bindRow(getActivity(), convertView, category.getIcon(), category.getName(),
                                    category.getChild_nodes(), BaiduContentCatActivity.class, category, 0);
                            return convertView;
                        }
                    });
                }
            });
        }

        @Override
        public void onReload() {
            // Repeats the whole request and rebuilds the adapter on success.
            loadCategories();
        }
    }
}
