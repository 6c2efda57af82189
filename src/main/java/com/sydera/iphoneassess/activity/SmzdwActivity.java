/*
 * Shows a paged list of news items for the column given by the intent's "catid" extra, loaded from
 * SMZDW_LIST_URL and rendered through NewsAdapter in a RefreshListview. The first page builds the
 * adapter, and later pages from onLoadMore are appended, with hasMore controlling whether another
 * page is requested. Tapping a row opens InformationAvticity with that item's news id. A
 * server-side failure disables further loading; on page 1 it, like a failed request, shows the
 * error layout, which offers a reload of page 1, and on a later page it ends the list with the
 * footer's no-more state.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.NewsAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmzdwActivity extends BaseActivity implements LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {

    private LoadDataErrorLayout errorLayout;
    private RefreshListview listView;
    private TextView titleText;

    private int page = 1;
    /**
     * Becomes true after each successful page and false after a failed one or once a load-more
     * request starts, so several load-more events before a response advance page only once.
     */
    private boolean hasMore = false;

    private String catId; //栏目ID
    /**
     * Holds only the last page returned, not the list shown, so the emptiness check on failure
     * looks at the latest page.
     */
    List<ContentItem> newsList;
    private NewsAdapter adapter;

    private RelativeLayout titleBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smzdw);
        initViews();
        catId = getIntent().getStringExtra("catid");
        // catid is read after initViews, so it is set before the first request; a missing extra
        // sends a null catid.
        loadNews(page);
    }

    public void initViews() {
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.app_common_load_data_error_layout);
        listView = (RefreshListview) findViewById(R.id.app_common_load_listview);
        titleBack = (RelativeLayout) findViewById(R.id.title_layout_back);
        titleText = (TextView) findViewById(R.id.title_layout_backtv);
        ListViewUtils.setupListView(listView);
        errorLayout.setReLoadBtnListener(this);
        listView.setListViewListener(this);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmzdwActivity.this.finish();
            }
        });
        titleText.setText(getResources().getString(R.string.smzdw));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row object comes from the adapter through getItemAtPosition, so the position
                // already accounts for any header the list adds.
                ContentItem contentItem = (ContentItem) adapterView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("newsId", contentItem.getNewsid());
                ActivityLauncher.startActivityWithExtras(SmzdwActivity.this, InformationAvticity.class, bundle);
            }
        });

    }


    @Override
    public void onReload() {
        // Reload always requests page 1, which rebuilds the adapter from scratch.
        loadNews(1);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            page++;
            loadNews(page);
            hasMore = false;
        }
    }

    private void loadNews(final int pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("catid", catId);
        param.put("page", pageNum);
        HttpUtils.request(ApiUrls.SMZDW_LIST_URL, param, new JsonCallback<String>(this, errorLayout) {

            @Override
            public void onSuccess(String result) {
                // fastjson parses the body directly; malformed JSON throws out of this callback
                // because nothing here catches it.
                JSONObject json = JSON.parseObject(result);
                if (json.getIntValue("error") == 0) {
                    errorLayout.hideError();
                    newsList = JSON.parseArray(json.getString("data"), ContentItem.class);
                    hasMore = true;
                    // Page 1 replaces the adapter; later pages append and close the load-more
                    // footer.
                    if (pageNum == 1) {
                        page = 1;
                        adapter = new NewsAdapter(SmzdwActivity.this, newsList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(newsList);
                        listView.stopLoadMore();
                    }
                } else {
                    hasMore = false;
                    if (EmptyUtils.isEmpty(newsList)) {
                        // The footer's no-more-data state is shown only when the last page held is
                        // empty, for example when the very first request fails.
                        listView.getFrooterLayout().showNoMore();
                    }
                    // A later page's error ends the list under the rows already shown; only page 1
                    // shows the empty view.
                    if (pageNum == 1) {
                        errorLayout.showError(2);
                    } else {
                        listView.getFrooterLayout().showNoMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listView.stopLoadMore();
                super.onError(ex, isOnCallback);
            }
        });
    }

}
