/*
 * Runs a keyword search against one of three sources chosen by the intent's "type" extra ("vqs",
 * "baidu" or "wdj") and shows the results in a paged RefreshListview through AppListAdapter3. Each
 * source has its own request method. Each request method turns its response into AppInfo objects.
 * It then either builds a new adapter for the first page or appends to the existing one. The
 * fields page, baiduPage and hasMore are shared between those callbacks and onLoadMore: a
 * successful page sets hasMore, and a load-more request consumes it. The error layout is hidden on
 * success and switched to the empty view when a source returns nothing.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidujar.baidujar.b;
import com.baidujar.baidujar.c;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AppListAdapter3;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * 搜索结果页
 *
 */
public class SearchHandlerActivity extends BaseActivity implements LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {

    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    private RelativeLayout titleBack;
    private AppListAdapter3 adapter;
    /**
     * Holds only the most recently parsed page, not the whole list, so the emptiness checks on
     * failure look at the last page received.
     */
    private List<AppInfo> items;

    /**
     * The "vqs" source counts pages from 1; the "baidu" source uses baiduPage, which starts at 0,
     * so each source has its own first-page test.
     */
    private int page = 1; //当前页
    private String type, keyword; //keyword 关键词

    private int baiduPage = 0; //百度当前页
    /**
     * Set true by each successful paged response and reset to false by every onLoadMore call, so
     * at most one load-more request is issued per successful page.
     */
    private boolean hasMore = false; //是否还有更多页


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_handler);
        initViews();
        // An unknown or missing type matches none of the branches, so no request is made and the
        // list stays empty.
        type = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        if ("vqs".equals(type)) {
            searchVqs(page);
        } else if ("baidu".equals(type)) { //百度SDK
            searchBaidu(baiduPage);
        } else if ("wdj".equals(type)) {
            searchWdj();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws existing rows when the user returns, presumably so per-item state shown by
            // the adapter is refreshed; no data is refetched.
            adapter.notifyDataSetChanged(); //刷新列表
        }
    }

    public void initViews() {
        listView = (RefreshListview) findViewById(R.id.app_common_load_listview);
        // This sets up the list for search results and registers this activity for onRefresh and
        // onLoadMore.
        ListViewUtils.setupListView(listView);
        listView.setListViewListener(this);
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.app_common_load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        titleBack = (RelativeLayout) findViewById(R.id.title_layout_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchHandlerActivity.this.finish();
            }
        });
    }

    //重新加载
    @Override
    public void onReload() {
        page = 1;
        baiduPage = 0;
        if ("vqs".equals(type)) {
            // Reloading always asks for the first page (1 for "vqs", 0 for "baidu"), so the
            // success path builds a fresh adapter instead of appending.
            searchVqs(1);
        } else if ("baidu".equals(type)) { //百度SDK
            searchBaidu(0);
        } else if ("wdj".equals(type)) { //豌豆荚搜索
            searchWdj();
        }
    }

    @Override
    public void onRefresh() {
        //空方法
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before the call; the "wdj" branch has no paging and simply
        // repeats the same search.
        if (hasMore) {
            if ("vqs".equals(type)) {
                page++;
                searchVqs(page);
            } else if ("baidu".equals(type)) { //百度SDK
                baiduPage++;
                searchBaidu(baiduPage);
            } else if ("wdj".equals(type)) { //豌豆荚搜索
                searchWdj();
            }
        }
        // Cleared unconditionally, so another scroll to the bottom does nothing until a successful
        // response sets hasMore again.
        hasMore = false;
    }


    //自有接口搜索
    private void searchVqs(final int pageNum) {
        // Request parameters are the stored uid, the keyword, the API version and the page number,
        // posted to BASE_URL + SEARCH_PATH.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", ConfigUtil.getString("uid"));
        map.put("keyword", keyword);
        map.put("version", ApiUrls.VERSION);
        map.put("page", pageNum);
        HttpUtils.request(ApiUrls.BASE_URL + ApiUrls.SEARCH_PATH, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = JSON.parseObject(s);
                    String error = json.getString("error");
                    // The server signals success with the string "0" in "error"; any other value,
                    // including a missing field, is treated as no more results.
                    if ("0".equals(error)) {
                        hasMore = true; //更多搜索结果
                        errorLayout.hideError(); //隐藏加载数据错误布局
                        items = JSONArray.parseArray(json.getString("data"), AppInfo.class);
                        // Page 1 replaces the adapter, and with it any earlier rows; later pages
                        // append and close the load-more footer.
                        if (pageNum == 1) {
                            adapter = new AppListAdapter3(SearchHandlerActivity.this, items, listView, SearchHandlerActivity.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.addData(items);
                            listView.stopLoadMore();
                        }
                    } else {
                        hasMore = false;
                        listView.getFrooterLayout().showNoMore();
                        // The empty view is shown only when the last page held (items) is empty,
                        // so a failed later page keeps the rows already shown.
                        if (EmptyUtils.isEmpty(items)) {
                            errorLayout.showError(2); //显示空数据
                        }
                    }
                } catch (Throwable throwable) {
                    // A parse failure, such as a missing "data" array, also hides the error layout
                    // and leaves the list as it was, with no more pages.
                    throwable.printStackTrace();
                    errorLayout.hideError(); //隐藏加载数据错误布局
                    listView.getFrooterLayout().showNoMore();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求接口失败;
                listView.stopLoadMore();
                errorLayout.showError(2);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //豌豆荚搜索
    private void searchWdj() {
        com.wdj.ad.WDJmanager.getInstance().search(keyword, new com.wdj.ad.HttpCallBackInterface() {
            @Override
            public void onSuccess(String s) {
                try {
                    org.json.JSONArray jsonArray = new org.json.JSONArray(s);
                    // An empty array leaves the current list and error layout untouched; a
                    // non-empty one always replaces the adapter, because this source has no
                    // paging.
                    if (jsonArray.length() > 0) {
                        errorLayout.hideError(); //隐藏加载数据错误布局
                        items = parseWdjResults(jsonArray);
                        adapter = new AppListAdapter3(SearchHandlerActivity.this, items, listView, SearchHandlerActivity.this);
                        listView.setAdapter(adapter);
                        listView.getFrooterLayout().showNoMore();
                        hasMore = false;
                    }

                } catch (JSONException e) {
                    // Malformed JSON, or a missing required key in parseWdjResults, lands here;
                    // the error layout is hidden and the list is not changed.
                    e.printStackTrace();
                    errorLayout.hideError(); //隐藏加载数据错误布局
                }
            }

            @Override
            public void onFailure(String s) {
                errorLayout.showError(2); //显示空数据
            }
        });
    }

    /**
     * Each array element is read as a string and parsed again as an object; org.json getString
     * throws on any missing key, which aborts the whole parse, not just that entry.
     */
    private List<AppInfo> parseWdjResults(org.json.JSONArray jsonArray) throws JSONException {
        List<AppInfo> appInfos = new ArrayList<>();
        for (int it = 0; it < jsonArray.length(); it++) {
            org.json.JSONObject json = new org.json.JSONObject(jsonArray.getString(it));
            AppInfo appInfo = new AppInfo();
            appInfo.setIcon(json.getString("icon"));
            // The icon URL fills both icon and thumb, and "description" fills both intro and brief
            // content.
            appInfo.setThumb(json.getString("icon"));
            appInfo.setDownUrl(json.getString("url"));
            appInfo.setDownSize(json.getString("downloadCount"));
            appInfo.setShowFileSize(formatSize(json.getString("FileSize")));
            appInfo.setTitle(json.getString("title"));
            appInfo.setAppID(json.getString("id"));
            appInfo.setIntro(json.getString("description"));
            appInfo.setBriefContent(json.getString("description"));
            appInfo.setImg(json.getString("img"));
            appInfo.setAd(json.getString("wdj_ad"));
            appInfo.setPackName(json.getString("packageName"));
            appInfo.setMd5Wan(json.getString("md5"));
            appInfo.setModelid("12");
            appInfo.setApkid("wandou");
            appInfo.setPojie("0"); //是否破解
            // The download-URL array is built by hand as a one-element JSON array string, for
            // example a URL u becomes ["u"], with no escaping of quotes inside u.
            appInfo.setDownUrl_arr("[\"" + com.wdj.ad.WDJmanager.getInstance()
                    .getSearchDownUrl(json.getString("url"), "0") + "\"]");
            appInfo.setWdjDownPage("0");
            appInfo.setUs_page("search");
            //解析豌豆荚应用详情参数BID
            try {
                String fullDetailParam = json.getString("detailParam");
                // Keeps the text after the last "bid=" and up to the first "&": for
                // "x=1&bid=77&y=2" this gives "77&y=2" and then "77". With no "&" after it,
                // indexOf returns -1, substring throws, and the item is still added without a
                // detail parameter.
                String detailParam = fullDetailParam.substring(fullDetailParam.lastIndexOf("bid=") + 4);
                appInfo.setDetailParam(detailParam.substring(0, detailParam.indexOf("&")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            appInfos.add(appInfo);
        }
        // Sorting ascending by the ad string and then reversing gives descending order. For
        // example, ad values "0","1","0" become "0","0","1" and then "1","0","0". Because the sort
        // is stable, the reverse also flips the original order among items with equal ad values.
        Collections.sort(appInfos, new Comparator<AppInfo>() { //对请求数据进行排序,广告优先
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return compareByAd(lhs, rhs);
            }

            public int compareByAd(AppInfo lhs, AppInfo rhs) {
                return lhs.getAd().compareTo(rhs.getAd());
            }
        });

        Collections.reverse(appInfos); //反转列表
        return appInfos;
    }

    private String formatSize(String size) {
        // The fallback "10M" is returned whenever the value is not an int, for example an empty
        // string or a number past Integer.MAX_VALUE.
        String result = "10M";
        try {
            // Integer division truncates twice: "52428800" gives 52428800/1024/1024 = 50, so
            // "50M", and anything under 1048576 bytes gives "0M".
            result = Integer.valueOf(size) / 1024 / 1024 + "M";
        } catch (Exception e) {

        }
        return result;
    }

    //百度SDK接口拉取搜索
    private void searchBaidu(final int pageNum) {
        // Passes the keyword, the callback below, the constant 15 and the current baiduPage; the
        // callback's a receives a response string and b is used as the failure path.
        b.a().a(keyword, new c() {
            @Override
            public void a(String s) {
                Log.e("baidu", s);
                org.json.JSONObject json;
                try {
                    json = new org.json.JSONObject(s);
                    String result = json.getString("result");
                    int statusCde = json.getInt("statuscode");
                    // Only statuscode 0 counts as success. The "result" field is itself a JSON
                    // string that is parsed a second time to reach "apps".
                    if (statusCde == 0) {
                        errorLayout.hideError(); //隐藏加载数据错误布局
                        hasMore = true;
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        String dispNum = jsonObject.getString("disp_num");
                        String apps = jsonObject.getString("apps");
                        items = parseBaiduApps(apps);
                        // Page 0 is the first page for this source, so it replaces the adapter;
                        // later pages append and stop the load-more footer.
                        if (pageNum == 0) {
                            adapter = new AppListAdapter3(SearchHandlerActivity.this, items, listView, SearchHandlerActivity.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.addData(items);
                            listView.stopLoadMore();
                        }
                    } else {
                        hasMore = false;
                        listView.getFrooterLayout().showNoMore();
                        // As with "vqs", the empty view appears only when the last page held is
                        // empty.
                        if (EmptyUtils.isEmpty(items)) {
                            errorLayout.showError(2); //显示空数据
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error leaves the error layout and list as they were, unlike the other
                    // sources, which hide the error layout; the footer shows no more pages.
                    e.printStackTrace();
                    listView.getFrooterLayout().showNoMore();
                }
            }

            @Override
            public void b(String s) {
                //百度SDK请求数据失败
                listView.stopLoadMore();
                errorLayout.showError(2); //显示空数据
            }
        }, 15, pageNum);
    }

    /**
     * One try wraps the whole loop, so the first entry missing a required key ends parsing and
     * returns only the entries already added.
     */
    private List<AppInfo> parseBaiduApps(String apps) {
        List<AppInfo> appInfoList = new ArrayList<>();
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(apps);
            for (int it = 0; it < jsonArray.length(); it++) {
                org.json.JSONObject json = (org.json.JSONObject) jsonArray.get(it);
                AppInfo appInfo = new AppInfo();
                appInfo.setTitle(json.getString("sname"));
                appInfo.setAppID(json.getString("docid"));
                appInfo.setShowFileSize(formatSize(json.getString("size")));
                appInfo.setDownUrl(json.getString("download_url"));
                appInfo.setIcon(json.getString("icon_source"));
                appInfo.setPackName(json.getString("package"));
                appInfo.setBriefContent(json.getString("brief")); //一句话简介
                appInfo.setVersionName(json.getString("versionname"));
                appInfo.setVersion(json.getString("versioncode"));
                appInfo.setIntro(json.getString("changelog"));
                // The "all_download_pid" value is stored as the download count shown for the app.
                appInfo.setDownSize(json.getString("all_download_pid"));
                appInfo.setImg(json.getString("screenshot")); //应用截图
                appInfo.setModelid("12");
                appInfo.setApkid(json.getString("packageid"));
                appInfo.setIsBaiduApp("y");
                // "dl_callback" is optional; the explicit isNull check keeps a missing or null
                // value from throwing and stopping the loop.
                if (!json.isNull("dl_callback")) {
                    appInfo.setDl_callback(json.getString("dl_callback"));
                }
                appInfo.setDownUrl_arr("[\"" + json.getString("download_url") + "\"]");
                appInfoList.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appInfoList;
    }
}
