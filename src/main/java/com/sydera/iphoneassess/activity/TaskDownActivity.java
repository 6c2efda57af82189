/*
 * Lists apps from WDJmanager ads, requesting 15 per page with the current page number. Each
 * response is a JSON array whose entries, from index 1 on, are turned into AppInfo rows and
 * checked against installed apps. Page 0 creates the adapter. Later responses pass through
 * duplicate removal and are appended. Load-more is throttled to one request per 1100 ms. Parse
 * errors and network failures both show error view 3 and leave the page number unchanged.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AdListAdapter;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.AppListUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TaskDownActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {
    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    AdListAdapter adapter;
    /**
     * Page number sent to getAds. The value 0 means no adapter exists yet; it becomes 1 after the
     * first response and rises by one per appended page.
     */
    private int page = 0;
    private long lastRefreshTime =0L;
    /**
     * Replaced by the parsed list of each response rather than accumulated.
     */
    private List<AppInfo> adsList = new ArrayList<>();
    private List<AppInfo> parsedList = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.app_common_layout);
        setTitleText("应用精选");
        initViews();
        loadAds();
    }


    /**
     * Sends one request of 15 ads for the current page. The callback is the only place where page
     * advances, so repeated calls before a response ask for the same page.
     */
    public void loadAds() {
        WDJmanager.getInstance().getAds(new HttpCallBackInterface() {

            @Override
            public void onSuccess(String result) {
                try {
                    errorLayout.hideError();
                    // The result must be a JSON array. Any exception while parsing or binding
                    // falls to the catch below, which stops the load-more footer and shows the
                    // error view.
                    JSONArray array = new JSONArray(result);
                    adsList = parseAds(array);
                    AppListUtil.markInstalledApps(adsList,x.app());

                    // The first response sets up the adapter. Later ones first end the footer's
                    // loading state, which only exists once load-more has been triggered.
                    if (page == 0) {
                        adapter =new AdListAdapter(TaskDownActivity.this, adsList, listView,TaskDownActivity.this);
                        listView.setAdapter(adapter);
                        page = 1;
                    } else {
                        listView.stopLoadMore();
                        AppListUtil.removeDuplicates(adsList);
                        adapter.appendData(adsList);
                        page++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listView.stopLoadMore();
                    errorLayout.showError(3);
                }

            }

            // Builds a new list on every call. getString on org.json throws JSONException when a
            // key is missing, so one incomplete entry aborts the whole page into onSuccess's
            // catch.
            private List<AppInfo> parseAds(JSONArray array) throws JSONException {
                parsedList = new LinkedList<AppInfo>();
                // Starts at index 1, so the first array entry never becomes a row. An array of 16
                // entries yields 15 apps.
                for (int i = 1; i < array.length(); i++) {

                    JSONObject object = new JSONObject(array.getString(i));
                    AppInfo wdjApp = new AppInfo();
                    wdjApp.setIcon(object.getString("icon"));
                    wdjApp.setPojie("0");
                    wdjApp.setDownUrl(object.getString("url"));
                    wdjApp.setDownSize(object.getString("downloadCount"));
                    wdjApp.setShowFileSize(formatFileSize(object.getString("FileSize")));
                    wdjApp.setTitle(object.getString("title"));
                    wdjApp.setBriefContent(object.getString("description"));

                    wdjApp.setAppID(object.getString("id"));
                    wdjApp.setIntro(object.getString("description"));
                    wdjApp.setImg(object.getString("img"));
                    wdjApp.setModelid("12");
                    wdjApp.setApkid("wandou");
                    wdjApp.setAd(object.getString("wdj_ad"));
                    wdjApp.setWdjDownPage("0");
                    wdjApp.setPackName(object.getString("packageName"));
                    // An empty md5 is replaced by a fixed fallback value.
                    if (EmptyUtils.isEmpty(object.getString("md5"))) {
                        wdjApp.setMd5Wan("0096738ac3e24909aaa70f85c9b86542");
                    } else {
                        wdjApp.setMd5Wan(object.getString("md5"));
                    }

                    wdjApp.setApkid("wandou");
                    wdjApp.setPojie("0");
                    // Stores a one-element JSON array string around the URL returned by
                    // getDownUrl.
                    wdjApp.setDownUrl_arr("[\"" + WDJmanager.getInstance().getDownUrl(object.getString("url"),"0")
                            + "\"]");
                    // Keep only the value after "bid=" up to the next "&"; fall back to the raw detailParam
                    try {
                        String detailParam = object.getString("detailParam");
                        // For example, "x=1&bid=42&y=2" and "x=1&bid=42" yield "42"; without a
                        // bid the raw value is kept.
                        int start = detailParam.lastIndexOf("bid=");
                        // With no "bid=" present, start is -1 and this takes substring(3). A value
                        // shorter than 3 characters throws here and the catch stores the raw
                        // value, the same result the ternary gives.
                        String bid = detailParam.substring(start + 4);
                        int index = bid.indexOf("&");
                        wdjApp.setDetailParam(start < 0 ? detailParam : index < 0 ? bid : bid.substring(0, index));
                    } catch (Exception e) {
                        // If detailParam itself is missing, this call throws again and the page
                        // fails in onSuccess's catch.
                        wdjApp.setDetailParam(object.getString("detailParam"));
                    }

                    parsedList.add(wdjApp);
                }
                return parsedList;

            }

            @Override
            public void onFailure(String msg) {
                // Network failure shows the same error view. The page is unchanged, so a reload
                // requests the same page.
                errorLayout.showError(3);


            }
        }, page, 15);

    }

    /**
     * Converts a byte count to whole megabytes, rounded down. Example: "5242880" gives 5, so "5M",
     * and "1048575" gives "0M". A non-numeric value or one outside the int range keeps the "10M"
     * default.
     */
    private String formatFileSize(String filesize) {
        String size = "10M";
        try {
            size = (Integer.valueOf(filesize) / 1024 / 1024)+"M";
        } catch (Exception e) {

        }
        return size;
    }

    private void initViews(){
        listView = ViewUtils.findView(this,R.id.app_common_load_listview);
        listView.setListViewListener(this);
        ListViewUtils.setupListView(listView);
        errorLayout = ViewUtils.findView(this,R.id.app_common_load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
      if (!EmptyUtils.isEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
            // Pull-to-refresh only ends the refresh animation; no data is reloaded.
            listView.stopRefresh();

    }

    @Override
    public void onLoadMore() {
        // Throttle of 1100 ms. A rejected trigger still calls stopLoadMore so the footer leaves
        // its loading state and can fire again.
        if (System.currentTimeMillis() - lastRefreshTime > 1100) {
            loadAds();
            lastRefreshTime = System.currentTimeMillis();
        } else {
            listView.stopLoadMore();
        }

    }

    @Override
    public void onReload() {
        // Retries with the unchanged page number.
        loadAds();
    }
}
