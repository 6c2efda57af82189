/*
 * Shows a paged list of apps for one tag, fetched by POST with the stored user id, crc, the tag id
 * and a page number. onCreate reads the tag id and title from the intent extras, and closes the
 * screen when the id is empty. The first successful page creates the adapter and later pages are
 * appended to it. A page with fewer than 10 rows marks the end of the list. Load-more requests are
 * throttled to one per second, and the reload button repeats the current page.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.adapter.AppListAdapter2;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagGameActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {

    private RefreshListview listView;

    private LoadDataErrorLayout errorLayout;
    private String tagId;
    private String tagName;

    private List<AppInfo> gameList;
    private AppListAdapter2 adapter;
    /**
     * Next page to request. It starts at 1, becomes 2 after the first page arrives and then rises
     * by one per appended page. It does not change on error, so a reload asks for the same page
     * again.
     */
    private int page = 1;
    /**
     * Time in milliseconds of the last accepted load-more. Starting at 0 lets the first request
     * through.
     */
    private long lastRefreshTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_layout);
        // The launching intent must carry extras: tag_id selects the list and tagname becomes the
        // title.
        tagId = getIntent().getExtras().getString("tag_id");
        tagName = getIntent().getExtras().getString("tagname");
        setTitleText(tagName);
        initViews();
        // Without a tag id there is nothing to request, so the activity closes instead of loading.
        if (EmptyUtils.isNotEmpty(tagId)) {
            loadGames();
        } else {
            finish();
        }
    }

    private void initViews() {
        listView = ViewUtils.findView(this, R.id.app_common_load_listview);
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.app_common_load_data_error_layout);
        listView.setListViewListener(this);
        errorLayout.setReLoadBtnListener(this);
        listView.setAutoLoadEnable(true);
        // Only load-more at the list bottom is active. Pull-to-refresh is off, which is why
        // onRefresh does nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Throttle: a load-more within 1000 ms of the last accepted one is ignored. Example: last
        // = 4500, now = 5000 gives 500, which is not over 1000, so nothing is sent. The timestamp
        // is taken after the request starts.
        if (System.currentTimeMillis() - lastRefreshTime > 1000) {
            loadGames();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onReload() {
        // Uses the current page value, which only advances on success, so the failed page is
        // retried.
        loadGames();
    }

    @Override
    protected void onResume() {
        // The adapter stays null until the first page arrives. Once it exists, the rows are
        // rebound each time the activity returns to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void loadGames() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        params.put("tag_id", tagId);
        params.put("crc", ConfigUtil.getString("crc"));
        params.put("page", page);
        HttpUtils.post(ApiUrls.TAG_GAME_LIST, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                errorLayout.hideError();
                JSONObject jsonObject = JSON.parseObject(result);
                String error_str = jsonObject.getString("error");
                // The server reports success with the string "0" in error. Any other value, or a
                // missing field, takes the error branch.
                if("0".equals(error_str)){
                   String data = jsonObject.getString("data");
                    // gameList holds only the page just received, not the accumulated rows, so the
                    // size check below measures this page alone.
                    gameList = JSON.parseArray(data, AppInfo.class);
                    if(page == 1){
                        adapter = new AppListAdapter2(TagGameActivity.this,gameList,listView,TagGameActivity.this);
                        listView.setAdapter(adapter);
                        page = 2;
                    }else{
                        adapter.addData(gameList);
                        page++;
                    }
                    // A page shorter than 10 is the last one.
                    if(gameList.size() < 10){
                        listView.getFrooterLayout().showNoMore();
                    }else{
                        listView.getFrooterLayout().showLoadMore();
                    }
                }else{
                    // gameList still holds the last successful page, or null before any page. With
                    // nothing loaded, the footer shows no more rows, then the error view appears.
                    if(EmptyUtils.isEmpty(gameList)){
                        listView.getFrooterLayout().showNoMore();
                    }
                    errorLayout.showError(2);
                }

                // The list is resized only when the last page received had rows.
                if(!EmptyUtils.isEmpty(gameList)) {
                    ListViewUtils.adjustListView(TagGameActivity.this, listView);
                }
            }


        });
    }
}
