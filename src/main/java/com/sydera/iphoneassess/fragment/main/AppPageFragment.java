/*
 * Base class for a paged app list with an error layout. onCreateView inflates the list and
 * registers this fragment as the list's load-more listener and the error layout's reload listener.
 * It then asks the subclass for page 1 through loadPage. Subclasses fetch a page and pass the
 * result back through showPage or putPage; these record the page number, so onLoadMore can request
 * the next page. Page 1 installs a new AppListAdapter2, and later pages are appended to it.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AppListAdapter2;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.List;

/**
 * 分类子标签的分页应用列表（BaiduCatContentFragment、TencentCatContentFragment）：子类取第几页，
 * showPage（或 PageCallback 里的 putPage）显示它。
 */
public abstract class AppPageFragment extends Fragment implements RefreshListview.OnListViewListener, LoadDataErrorLayout.OnReloadListener {

    protected RefreshListview listView;
    protected LoadDataErrorLayout errorLayout;
    private AppListAdapter2 adapter;
    /**
     * This is the last page shown. It starts at 1 and advances only when putPage accepts a page,
     * so after a failed load, load-more asks for the same next page again.
     */
    private int page = 1;

    protected abstract void loadPage(int pageNo);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_common_load_list, container, false);
        listView = ViewUtils.findView(view, R.id.app_common_load_listview);
        errorLayout = ViewUtils.findView(view, R.id.app_common_load_data_error_layout);
        ListViewUtils.setupListView(listView);
        listView.setListViewListener(this);
        errorLayout.setReLoadBtnListener(this);
        // Page 1 is requested before the view is returned, so a subclass must have read its
        // arguments before it calls super.onCreateView.
        loadPage(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until the first non-empty page arrives.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 一页的应用到了；apps 为空时第一页显示 errorType 的错误页，以后的页在列表底显示没有更多。 */
    protected void showPage(int pageNo, List<AppInfo> apps, int errorType) {
        if (EmptyUtils.isEmpty(apps)) {
            if (pageNo == 1) {
                // errorType comes from the caller. For example, TencentCatContentFragment passes 3
                // after a successful SDK reply and 2 after an SDK error.
                errorLayout.showError(errorType);
            } else {
                listView.getFrooterLayout().showNoMore();
            }
            return;
        }
        errorLayout.hideError();
        putPage(pageNo, apps);
        listView.stopLoadMore();
    }

    /** 放进非空的一页应用：第一页换一个新的适配器，以后的页加在后面。 */
    protected void putPage(int pageNo, List<AppInfo> apps) {
        page = pageNo;
        if (pageNo == 1) {
            // A new adapter for each first page drops the old rows on reload. Later pages use the
            // existing adapter, so page 1 must have been shown before them.
            adapter = new AppListAdapter2(getActivity(), apps, listView, getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.addData(apps);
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
        loadPage(1);
    }
}
