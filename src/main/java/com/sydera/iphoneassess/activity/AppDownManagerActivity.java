/*
 * Shows the user's download tasks with a banner and a footer strip of recommended apps. onCreate
 * builds the views, fills the list from the download manager's tasks minus this app's own package,
 * and asks the server which recommendation source to use. That answer is stored in platform and
 * picks either loadRecommendApps or loadWdjAds; the WDJ path falls back to the server list when
 * its request fails. Both paths drop apps whose package is already in downloadedTasks and install
 * a RRecommendItemThreeAdapter. Its click callbacks, like onResume, resync the task list through
 * the same adapter-and-tasks check.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.DownloadAppAdapter;
import com.sydera.iphoneassess.adapter.RRecommendItemThreeAdapter;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyLayoutManager;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理界面 广告推荐位置
 */

public class AppDownManagerActivity extends BannerBaseActivity implements LoadDataErrorLayout.OnReloadListener {

    /**
     * Shows the download tasks; the recommendation strip is held in this list's footer rather than
     * as rows.
     */
    private ListView listView;

    private DownloadAppAdapter downloadAdapter;
    private LoadDataErrorLayout errorLayout;
    private View footerView;
    private RecyclerView recyclerView;

    private CommentListLayout commentLayout;
    /**
     * Rebuilt each time a recommendation source answers and null until then, which is why the
     * refresh paths check it before notifying.
     */
    RRecommendItemThreeAdapter recommendAdapter;
    
    /**
     * Server recommendations; starts empty and is the list handed to the download adapter in
     * onCreate, while loadRecommendApps later assigns a new list to this field.
     */
    private List<AppInfo> appList = new ArrayList<>();

    private LinearLayout tencentContainer;
    /**
     * Tasks shown in the list, also used to filter out recommendations already downloaded; while
     * it is still this initial empty list, the filtering removes nothing.
     */
    List<DownloadInfo> downloadedTasks = new LinkedList<>();

    /**
     * Raw response of the ad-platform request, copied onto every recommended AppInfo together with
     * its position and the page name "down".
     */
    private String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.down_down_layout);
        setTitleText("下载管理");
        // initViews must run first: loadAdPlatform's callbacks write into recyclerView, and the
        // task block below needs listView and errorLayout.
        initViews();
        loadAdPlatform();
        initTitleBar();

        try {
            // With no tasks, downloadAdapter stays null, so refreshList and onResume later take
            // their hide-list branch.
            if (DownloadService.getDownloadManager().getTasks().size() == 0) {
                errorLayout.showError(3);
            } else {
                downloadedTasks = new LinkedList<>(DownloadManager.getInstance().getTasks());
                for (int i=0; i<downloadedTasks.size(); i++) {
                    // Entries for this app's own package are dropped, so the list never shows the
                    // store itself.
                    if ("com.sydera.iphoneassess".equals(downloadedTasks.get(i).getPackagename())) {
                        downloadedTasks.remove(i--);
                    }
                }
                
                downloadAdapter = new DownloadAppAdapter(this, downloadedTasks);
                downloadAdapter.setRecommendApps(appList, null);
                listView.setAdapter(downloadAdapter);
                errorLayout.hideError();
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新当前界面(下载更新)
     */
    public void refreshList(){
        // Rebinds the adapter to the manager's current tasks; with no adapter or no tasks, the
        // list is hidden and the error layout shows status 3. The recommendation click callbacks
        // call this so a newly queued download shows up.
        if (downloadAdapter != null && DownloadManager.getInstance().getTasks().size() > 0) {
            downloadAdapter.setTasks(DownloadManager.getInstance().getTasks());
            downloadAdapter.notifyDataSetChanged();
            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            errorLayout.showError(3);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same resync as refreshList, so task changes made while the screen was in the background
        // appear on return.
        if (downloadAdapter != null && DownloadManager.getInstance().getTasks().size() > 0) {
            downloadAdapter.setTasks(DownloadManager.getInstance().getTasks());
            downloadAdapter.notifyDataSetChanged();
            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            errorLayout.showError(3);
        }
    }

    /**
     * 初始化view
     */
    private void initViews(){
        listView = (ListView)ViewUtils.findView(this, R.id.pull_refresh_list);

        footerView = View.inflate(getApplicationContext(), R.layout.app_down_manager_layout, null);
        tencentContainer = (LinearLayout)ViewUtils.findView(footerView, R.id.app_down_tencent_layout);

        // The footer is added before any setAdapter call in onCreate, which older ListView
        // versions require for a footer to show.
        listView.addFooterView(footerView);
        listView.setDividerHeight(1);  //设置间隔长度

        errorLayout = (LoadDataErrorLayout)ViewUtils.findView(this, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);

        // The horizontal strip and commentLayout are looked up in the inflated footer, not the
        // activity, because they exist only there.
        recyclerView = (RecyclerView)ViewUtils.findView(footerView, R.id.appdownmanager_layout_recyclerview);
        commentLayout = (CommentListLayout)ViewUtils.findView(footerView, R.id.appdownmanager_tencent_layout);
        // 水平显示

        MyLayoutManager manager = new MyLayoutManager(this);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }
    
    private void loadWdjAds() {
        WDJmanager.getInstance().getAds(new HttpCallBackInterface() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONArray array = new JSONArray(s);
                    final List<AppInfo> list = parseAds(array);
                    if (list.size() > 0) {
                        for (int i=0; i<list.size(); i++) {
                            // Each ad is tagged with the source, its index in the parsed list and
                            // the page "down".
                            list.get(i).setUs_platFom(platform);
                            list.get(i).setUs_position(i);
                            list.get(i).setUs_page("down");
                        }

                        // Ads for packages already in downloadedTasks are removed after positions
                        // were set, so positions can have gaps, e.g. removing ad 1 of 0, 1, 2
                        // leaves 0 and 2.
                        for (int i=0; i<downloadedTasks.size(); i++) {
                            for (int j=0; j<list.size(); j++) {
                                if (downloadedTasks.get(i).getPackagename().equals(list.get(j).getPackName())){
                                    list.remove(j);
                                }
                            }
                        }
                        recommendAdapter = new RRecommendItemThreeAdapter(AppDownManagerActivity.this, list);
                        recyclerView.setAdapter(recommendAdapter);
                        recommendAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
                            @Override
                            public void onDownloadClick(String url, int pos) {
                                // The tapped app leaves the strip once its download starts, and
                                // refreshList then pulls the new task into the list above.
                                list.remove(pos);
                                recommendAdapter.notifyDataSetChanged();
                                refreshList();
                            }

                            @Override
                            public void onItemClick(View itemView, int pos) {
                                AppInfo appInfo = list.get(pos);
                                // Before the detail opens, the download URL is rebuilt with flag
                                // "1" instead of the "0" used in parseAds and wrapped as a
                                // one-element JSON string array.
                                appInfo.setDownUrl_arr("[\"" + WDJmanager.getInstance().getDownUrl(appInfo.getDownUrl(),"1") + "\"]");
                                ActivityLauncher.openAppItem(appInfo, getApplicationContext());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed ad request falls back to the server recommendation list.
                loadRecommendApps();
            }
        }, 2, 10);
    }
    
    /**
     * Each array element is itself a JSON string that is parsed again; a missing key makes
     * getString throw, which aborts the whole batch in the caller.
     */
    private List<AppInfo> parseAds(JSONArray array) throws JSONException {
        List<AppInfo> list = new ArrayList<>();
        for (int i=1; i<array.length(); i++) {  //跳过第一项
            JSONObject object = new JSONObject(array.getString(i));
            AppInfo app = new AppInfo();
            app.setIcon(object.getString("icon"));
            // Fields with no counterpart in the ad JSON get fixed values.
            app.setPojie("0");
            app.setDownUrl(object.getString("url"));
            app.setDownSize(object.getString("downloadCount"));
            app.setShowFileSize(formatFileSize(object.getString("FileSize")));
            app.setTitle(object.getString("title"));
            app.setBriefContent(object.getString("description"));
            app.setAppID(object.getString("id"));
            app.setIntro(object.getString("description"));

            app.setImg(object.getString("img"));
            app.setModelid("12");
            app.setApkid("wandou");
            app.setAd(object.getString("wdj_ad"));
            app.setWdjDownPage("0");
            app.setPackName(object.getString("packageName"));
            // An empty md5 is replaced by a fixed default digest.
            if (EmptyUtils.isEmpty(object.getString("md5"))) {
                app.setMd5Wan("0096738ac3e24909aaa70f85c9b86542");
            } else {
                app.setMd5Wan(object.getString("md5"));
            }

            // The stored URL list is a JSON array string holding one URL built by WDJmanager with
            // flag "0".
            app.setDownUrl_arr("[\"" + WDJmanager.getInstance().getDownUrl(object.getString("url"),"0") + "\"]");

            try {
                // Keeps the text between the last "bid=" and the next "&" or the end, e.g.
                // "x?bid=123&y=1" gives "123"; without a bid the whole detailParam is stored.
                String deatail = object.getString("detailParam");
                int start = deatail.lastIndexOf("bid=");
                String appId = deatail.substring(start + 4);
                int index = appId.indexOf("&");
                app.setDetailParam(start < 0 ? deatail : index < 0 ? appId : appId.substring(0, index));
            } catch (Exception e) {
                app.setDetailParam(object.getString("detailParam"));
            }
            list.add(app);
        }
        return list;
    }

    /**
     * Converts a byte count to whole mebibytes by integer division, e.g. "5242880" gives
     * 5242880/1024/1024 = "5M" and anything below 1048576 gives "0M"; null, non-numeric or
     * out-of-int-range input keeps the default "10M".
     */
    private String formatFileSize(String fileSize) {
        String size = "10M";
        try {
            int num = Integer.valueOf(fileSize);
            size = num/1024/1024 + "M";
        } catch (Exception e) {
        }
        return size;
    }
    
    private void loadRecommendApps() {
        //正常服务端数据
        HttpUtils.request(ApiUrls.DOWN_RECOMMEND_URL, (Map) null, new JsonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    // appList is replaced by the "data" array mapped to AppInfo; a missing or
                    // malformed response ends in the catch, and no new adapter is set.
                    appList = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.getString("data"), AppInfo.class);

                    for (int i=0; i<appList.size(); i++) {
                        appList.get(i).setUs_platFom(platform);
                        appList.get(i).setUs_position(i);
                        appList.get(i).setUs_page("down");
                    }
                    
                    // Same package filter as the ad path, applied to the server list.
                    for (int i=0; i<downloadedTasks.size(); i++) {
                        for (int j=0; j<appList.size(); j++) {
                            if (downloadedTasks.get(i).getPackagename().equals(appList.get(j).getPackName())){
                                appList.remove(j);
                            }
                        }
                    }

                    recommendAdapter = new RRecommendItemThreeAdapter(AppDownManagerActivity.this, appList);
                    recyclerView.setAdapter(recommendAdapter);
                    recommendAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
                        
                        @Override
                        public void onDownloadClick(String url, int pos) {
                            // The tapped entry is removed from the strip and the task list is
                            // resynced.
                            appList.remove(pos);
                            recommendAdapter.notifyDataSetChanged();
                            refreshList();
                        }

                        @Override
                        public void onItemClick(View itemView, int pos) {
                            // Unlike the ad path, the item opens as parsed, with the activity as
                            // context.
                            ActivityLauncher.openAppItem(appList.get(pos), AppDownManagerActivity.this);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }   

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No fallback source is tried on error, so the strip stays empty.
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * 广告
     */
    private void loadAdPlatform(){
        // The platform request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        HttpUtils.request(ApiUrls.AD_PLATFORM_URL, map, new Callback.CommonCallback<String>() {
            // Cancel, error and finish are ignored, so when this request fails, neither
            // recommendation source is loaded.
            public void onCancelled(Callback.CancelledException arg0) {
            }
            public void onError(Throwable arg0, boolean arg1) {
            }
            public void onFinished() {
            }
            public void onSuccess(String result) {
                platform = result;
                // The exact answer "1" selects the server list; any other answer selects the WDJ
                // ads.
                if ("1".equals(result)) {
                    loadRecommendApps();
                } else {
                    loadWdjAds();
                }
            }
        });
    }

    @Override
    public void onReload() {
        refreshList();
    }
}
