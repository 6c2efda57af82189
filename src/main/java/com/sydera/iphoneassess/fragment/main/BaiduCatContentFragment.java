/*
 * Shows one game-category tag's apps page by page. The tag id travels in the fragment arguments.
 * Each loadPage posts the tag id and the page number to TAG_GAME_LIST, and the PageCallback passes
 * a page of AppInfo to putPage.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.callback.PageCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏分类里一个子标签的应用，分页加载。
 */
public class BaiduCatContentFragment extends AppPageFragment {

    private String tagId;

    public static BaiduCatContentFragment newInstance(String tagId) {
        BaiduCatContentFragment fragment = new BaiduCatContentFragment();
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is read before super.onCreateView because that call runs loadPage(1) at once, and
        // loadPage needs tagId.
        tagId = getArguments().getString("tag_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadPage(final int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag_id", tagId);
        params.put("page", pageNo);
        // PageCallback receives pageNo, the error layout and the list view. Only onPage is
        // overridden, and it stores the page through putPage, which also records pageNo as the
        // current page.
        HttpUtils.request(ApiUrls.TAG_GAME_LIST, params, new PageCallback<AppInfo>(getActivity(), AppInfo.class, pageNo, errorLayout, listView) {
            @Override
            protected void onPage(List<AppInfo> apps) {
                putPage(pageNo, apps);
            }
        });
    }
}
