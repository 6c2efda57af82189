/*
 * Fills the recommendation tab of an app's detail page with a list and a horizontal header strip.
 * The app's every_one_down flag picks the list source: "1" loads the server recommendation list.
 * Any other value sets the flag to "2" and asks WDJmanager for ad entries, falling back to the
 * server list only when that request fails. Separately, an app with an ID but no apkid gets a
 * same-game strip in the header. initDownload binds the host's download button to the current app
 * whenever the page becomes visible, or resumes while the pager is on index 2.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.download.contentProgres.ContentDownloader;
import com.sydera.download.contentProgres.DownContentD;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.AppListAdapter3;
import com.sydera.iphoneassess.adapter.RRecommendItemThreeAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.stat.TencentAppHelper;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyLayoutManager;
import com.sydera.iphoneassess.view.refresh.RefreshListview;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback;

public class ContentRecommendFragment extends Fragment implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {


    private View rootView;
    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    /**
     * Header holding the same-game strip and its title. It is built in initViews and added to the
     * list only inside a list-load success callback.
     */
    private View headView;
    private RecyclerView recyclerView;

    private List<AppInfo> cachedList;
    private AppListAdapter3 listAdapter;
    private RRecommendItemThreeAdapter recyclerAdapter;
    private TextView headTitle;

    private ViewPager viewPager;

    boolean firstLoad = true;
    /**
     * Server recommendations are added here with addAll, so a second successful load appends to
     * the earlier results.
     */
    private List<AppInfo> recommendList = new ArrayList<>();
    int count = 0;
    AppInfo appInfo;
    /**
     * Download button and progress bar owned by the host screen; initDownload wires them to this
     * app.
     */
    DownContentD downloadContent;
    ProgressBar progressBar;


    public ContentRecommendFragment() {

    }

    @SuppressLint("ValidFragment")
    public ContentRecommendFragment(AppInfo appInfo, final DownContentD downloadContent, ProgressBar progressBar, ViewPager viewPager) {
        this.appInfo = appInfo;
        this.downloadContent = downloadContent;
        this.progressBar = progressBar;
        this.viewPager = viewPager;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the existing root view when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.content_recommend_layout, null, false);
        }
        // A view can have only one parent, so it is detached from any earlier container before
        // being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only on the first call; the reused root view keeps its header and rows.
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        initViews();

        // A null appInfo skips all loading and leaves the bare layout.
        if (EmptyUtils.isNotEmpty(appInfo)) {
            // The value "2" is written onto the shared AppInfo, so any other code holding that
            // object sees the switch to the ad source.
            if ("1".equals(appInfo.getEvery_one_down())) {
                loadRecommendList();
            }else {
                appInfo.setEvery_one_down("2");
                loadAdsRecommend();
            }
            // The same-game request needs an app ID. Without one the error layout shows code 3,
            // and neither the list source chosen above nor the strip request is affected.
            if (EmptyUtils.isNotEmpty(appInfo.getAppID())) {
                if (EmptyUtils.isEmpty(appInfo.getApkid())) {//没有apkid时加载同类游戏
                    loadSameGames();
                }
            } else {
                errorLayout.showError(3);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs only when a pager was supplied. On page index 2 the download button is rebound,
        // then both adapters are told to redraw their rows.
        if (!(EmptyUtils.isEmpty(viewPager))) {
            if (viewPager.getCurrentItem() == 2) {
                initDownload();
            }
            if(listAdapter!=null){
                listAdapter.notifyDataSetChanged();
            }
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    private void initViews() {
        listView = (RefreshListview) ViewUtils.findView(rootView, R.id.id_stickynavlayout_innerscrollview);
        // Pull-to-refresh and pull-load are off and the footer is hidden, so the list shows a
        // single page with no paging.
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(false);
        errorLayout = (LoadDataErrorLayout) ViewUtils.findView(rootView, R.id.load_data_error_layout);

        //head
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.content_recommend_head_layout, null, false);
        // The header is inflated without a parent; it is attached to the list later, in a load
        // callback.
        recyclerView = (RecyclerView) headView.findViewById(R.id.content_recommend_app_layout_recyclerview);
        headTitle = (TextView) headView.findViewById(R.id.content_recommend_tv);
        // Lays the same-game strip out horizontally.
        MyLayoutManager linearLayoutManager = new MyLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        listView.getFrooterLayout().hide();

    }

    /**
     * Creates a new ContentDownloader for the current app and hands it, together with the pager,
     * to the shared download button. It then sets the listener that runs on a content download.
     * When content_open is true in config, that listener opens the app's content page, unless
     * getIsBaiduApp is "y", getIsTencentApp is "1", or apkid is "wandou" or "H5". It is called
     * from both onResume and setUserVisibleHint, so each of those calls builds a fresh downloader
     * and listener.
     */
    public void initDownload() {
        try {
            ContentDownloader downloader = new ContentDownloader();
            downloader.bind(getActivity(), appInfo, downloadContent, progressBar);
            downloadContent.setOnClick(viewPager, appInfo, downloader, getActivity(), "1");
            downloadContent.setIcontentDownListener(new DownContentD.ContentDownListener() {
                @Override
                public void onDownload(final AppInfo appInfo) {
                    if (ConfigUtil.getBoolean("content_open")){
                        if("y".equals(appInfo.getIsBaiduApp())
                                ||"1".equals(appInfo.getIsTencentApp())
                                ||"wandou".equals(appInfo.getApkid())
                                ||"H5".equals(appInfo.getApkid()))
                        {
                            return;
                        }
                        ListViewUtils.openApp(getActivity(),appInfo.getPackName(),appInfo.getAppID());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Rebinds the download button each time this page is reported visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initDownload();
        }
    }

    /**
     * Holds the parsed ad entries; parseAds reassigns it and the ad list adapter reads it.
     */
    List<AppInfo> adList;

    /**
     * Requests same-category games for gameid and, on error 0, binds them to the header strip with
     * the same_game title. Tapping a strip item finishes this screen and, when getIsTencentApp is
     * non-empty, reports the click through TencentAppHelper. It then opens the tapped app. A
     * non-zero error shows the error layout, and parse failures are only printed.
     */
    private void loadSameGames() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameid", appInfo.getAppID());
        HttpUtils.request(ApiUrls.SAME_GAMES, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    int error = json.getIntValue("error");
                    if (error == 0) {
                        final List<AppInfo> sameGames = JSONObject.parseArray(json.getString("data"), AppInfo.class);
                        headTitle.setText(getActivity().getResources().getString(R.string.same_game));
                        recyclerAdapter = new RRecommendItemThreeAdapter(getActivity(), sameGames);
                        recyclerView.setAdapter(recyclerAdapter);
                        recyclerAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
                            @Override
                            public void onDownloadClick(String url, int pos) {

                            }

                            @Override
                            public void onItemClick(View v, int pos) {
                                // finish() does not destroy the activity at once, so getActivity()
                                // below still returns it for the launch.
                                getActivity().finish();
                                AppInfo info = sameGames.get(pos);
                                if (EmptyUtils.isNotEmpty(info.getIsTencentApp())) {
                                    TencentAppHelper.reportPageClick(info);
                                }
                                ActivityLauncher.openAppItem(info, getActivity());
                            }
                        });

                    } else {
                        errorLayout.showError(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReload() {
        // A reload repeats only the same-game request, not the list source request.
        loadSameGames();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Fetches the server recommendation list with no parameters and binds it to the main list.
     * Rows for other apps finish this screen and open the tapped app. Besides the every_one_down
     * == "1" path, this is also the fallback when the ad request fails.
     */
    private void loadRecommendList() {
        HttpUtils.request(ApiUrls.RECOMMEND_GAMES, null, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    errorLayout.hideError();
                    // Adds the header before setAdapter below, the order that older ListView
                    // versions require.
                    listView.addHeaderView(headView);
                    List<AppInfo> recommendLists = JSONArray.parseArray(JSONObject.parseObject(result).getString("data"), AppInfo.class);
                    // An empty result sets no adapter, so the list shows no rows.
                    if (!recommendLists.isEmpty()) {
                        recommendList.addAll(recommendLists);
                        if (EmptyUtils.isNotEmpty(cachedList)) {
                            recommendList.addAll(cachedList);
                        }
                        // us_page on the shared AppInfo becomes "h5" for H5 apps and "common"
                        // otherwise.
                        if ("H5".equals(appInfo.getApkid())) {
                            appInfo.setUs_page("h5");
                        }else{
                            appInfo.setUs_page("common");
                        }
                        // Removes entries whose ID equals the current app's. For example, with [A,
                        // X, B] and current app X, index 1 is removed and [A, B] remains.
                        for (int i = 0; i < recommendList.size(); i++) {
                            if(appInfo.getAppID().equals(recommendList.get(i).getAppID())){//跟当前app的id相同
                                recommendList.remove(i--);
                            }
                        }
                        listAdapter = new AppListAdapter3(getActivity(), recommendList, listView, getActivity());
                        listView.setAdapter(listAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The ListView's position counts the header row. getItemAtPosition
                                // maps it through the header-aware adapter, so the item matches
                                // the tapped row.
                                AppInfo clickedApp = (AppInfo) parent.getItemAtPosition(position);
                                // Tapping an entry for the current app does nothing.
                                if (clickedApp != null && !appInfo.getAppID().equals(clickedApp.getAppID())) {
                                    if (EmptyUtils.isNotEmpty(clickedApp.getIsTencentApp())) {
                                        TencentAppHelper.reportPageClick(clickedApp);
                                    }
                                    getActivity().finish();
                                    ActivityLauncher.openAppItem(clickedApp, getActivity());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests ad entries from WDJmanager with arguments 1 and 10 and converts them in parseAds.
     * The current app is removed and the rest are bound to the list the same way as in
     * loadRecommendList. onFailure logs the message and falls back to loadRecommendList.
     */
    private void loadAdsRecommend() {
        WDJmanager.getInstance().getAds(new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                org.json.JSONArray jsonArray ;
                try {
                    errorLayout.hideError();
                    listView.addHeaderView(headView);
                    // Parses the ad reply with org.json as an array, unlike the fastjson parsing
                    // used for the server endpoints.
                    jsonArray = new org.json.JSONArray(result);
                    adList = parseAds(jsonArray);
                    // An empty ad list binds nothing and does not fall back to the server list;
                    // only onFailure does that.
                    if (adList.size() > 0) {
                        if ("H5".equals(appInfo.getApkid())) {
                            appInfo.setUs_page("h5");
                        }else{
                            appInfo.setUs_page("common");
                        }
                        for (int i = 0; i < adList.size(); i++) {
                            if(appInfo.getAppID().equals(adList.get(i).getAppID())){//跟当前app的id相同
                                adList.remove(i--);
                            }
                        }
                        listAdapter = new AppListAdapter3(getActivity(), adList, listView, getActivity());
                        listView.setAdapter(listAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    AppInfo clickedApp = (AppInfo) parent.getItemAtPosition(position);
                                    // Ad rows finish the screen and open the app, but unlike
                                    // server rows they are not reported to TencentAppHelper.
                                    if (!appInfo.getAppID().equals(clickedApp.getAppID())) {
                                        getActivity().finish();
                                        ActivityLauncher.openAppItem(clickedApp, getActivity());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Builds a fresh list from the array elements, starting at index 1, so element 0 is
            // never converted. Each element is read as a string and re-parsed into a JSONObject. A
            // missing key makes getString throw JSONException, which reaches onSuccess's catch and
            // leaves no list bound.
            private List<AppInfo> parseAds(org.json.JSONArray array) throws JSONException {
                adList = new ArrayList<>();
                for (int i = 1; i < array.length(); i++) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(array.getString(i));
                    AppInfo appInfo = new AppInfo();
                    appInfo.setIcon(jsonObject.getString("icon"));
                    // Fixed values mark every ad entry: pojie "0", modelid "12" and, below, apkid
                    // "wandou". initDownload checks that apkid to skip opening the content page.
                    appInfo.setPojie("0");
                    appInfo.setDownUrl(jsonObject.getString("url"));
                    appInfo.setDownSize(jsonObject.getString("downloadCount"));
                    appInfo.setShowFileSize(formatSize(jsonObject.getString("FileSize")));
                    appInfo.setTitle(jsonObject.getString("title"));
                    appInfo.setBriefContent(jsonObject.getString("description"));
                    appInfo.setAppID(jsonObject.getString("id"));
                    appInfo.setIntro(jsonObject.getString("description"));
                    appInfo.setImg(jsonObject.getString("img"));
                    appInfo.setModelid("12");
                    appInfo.setAd(jsonObject.getString("wdj_ad"));
                    appInfo.setPackName(jsonObject.getString("packageName"));
                    // A blank md5 is replaced by a fixed default string.
                    if (EmptyUtils.isEmpty(jsonObject.getString("md5"))) {
                        appInfo.setMd5Wan("0096738ac3e24909aaa70f85c9b86542");
                    } else {
                        appInfo.setMd5Wan(jsonObject.getString("md5"));
                    }
                    // The download URL array is a one-element JSON string array. Its element is
                    // the URL WDJmanager builds from this url and "0".
                    appInfo.setDownUrl_arr("[\"" + WDJmanager.getInstance().getDownUrl(jsonObject.getString("url"), "0") + "\"]");
                    appInfo.setApkid("wandou");
                    try {
                        //取 bid= 之后、& 之前的部分，取不到时用原值
                        String url = jsonObject.getString("detailParam");
                        // For example, "a=1&bid=77&c=2" becomes "77&c=2" here, then "77" on the
                        // next line. If no "&" follows, indexOf returns -1, substring throws, and
                        // the whole detailParam is kept.
                        url = url.substring(url.lastIndexOf("bid=") + 4);
                        appInfo.setDetailParam(url.substring(0, url.indexOf("&")));
                    } catch (Exception e) {
                        appInfo.setDetailParam(jsonObject.getString("detailParam"));
                    }
                    adList.add(appInfo);
                }
                return adList;
            }

            @Override
            public void onFailure(String message) {
                Log.e("error",message);
                loadRecommendList();//广告加载失败
            }
        }, 1, 10);
    }
    /**
     * Converts a byte count string to whole megabytes by integer division. "5242880" gives 5, so
     * the result is "5M", and "1572864" truncates to "1M". Non-numeric input, or a value outside
     * int range, makes Integer.valueOf throw and keeps the default "10M".
     */
    private String formatSize(String size) {
        String result = "10M";
        try {
            result = Integer.valueOf(size) / 1024 / 1024 + "M";
        } catch (Exception e) {

        }
        return result;
    }

}
