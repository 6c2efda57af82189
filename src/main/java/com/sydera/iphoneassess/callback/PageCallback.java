/*
 * Handles one page of a paged list. onSuccess parses the body, reads its error code and its data
 * array, and then takes one of two paths. A failed or empty page is reported according to pageNo.
 * A good page is handed to onPage between clearing the error view and ending load more.
 */
package com.sydera.iphoneassess.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.List;

/**
 * 分页列表一页的回调：响应的 data 解析为 itemClass 的列表。出错或为空时第一页显示错误 2，
 * 以后的页在列表底显示没有更多；否则收起错误视图，交给 onPage，再停止加载更多。
 */
public abstract class PageCallback<T> extends JsonCallback<String> {

    private final Class<T> itemClass;
    private final int pageNo;
    /**
     * Kept here as well as in JsonCallback because the parent's field is private; both point at
     * the same layout.
     */
    private final LoadDataErrorLayout errorLayout;
    private final RefreshListview listView;

    public PageCallback(Context context, Class<T> itemClass, int pageNo,
                        LoadDataErrorLayout errorLayout, RefreshListview listView) {
        super(context, errorLayout);
        this.itemClass = itemClass;
        this.pageNo = pageNo;
        this.errorLayout = errorLayout;
        this.listView = listView;
    }

    /** 放进非空的一页条目（记下页号，第一页先清空原有的）。 */
    protected abstract void onPage(List<T> items);

    @Override
    public void onSuccess(String result) {
        JSONObject json = JSON.parseObject(result);
        List<T> items = JSON.parseArray(json.getString("data"), itemClass);
        // A non-zero error and an empty array are treated alike. For example, an error of 0 with
        // an empty data list on page 3 shows no more at the list footer, while the same result on
        // page 1 shows error 2.
        if (json.getIntValue("error") != 0 || EmptyUtils.isEmpty(items)) {
            if (pageNo == 1) {
                errorLayout.showError(2);
            } else {
                listView.getFrooterLayout().showNoMore();
            }
            return;
        }
        // hideError runs before onPage and stopLoadMore runs after it, so every page that reaches
        // this point ends the footer's loading state once its rows are added.
        errorLayout.hideError();
        onPage(items);
        listView.stopLoadMore();
    }
}
