/*
 * Builds a home feed screen: a scrolling list whose header holds a banner carousel, a six-column
 * category grid and a dismissable broadcast bar. loadPage requests one page from the home
 * endpoint. The first page fills the header, may pop up an advert dialog and installs a new
 * PositionAdapter, while later pages are appended to that adapter. The raw "data" array is turned
 * into PositionBlock objects by parsePositionList, and category cells come from the stored menu
 * list, which a broadcast receiver reloads whenever the menu changes. A scroll listener fades or
 * colors the MainActivity header layouts and records the result in the static headerOpaque flag.
 */
package com.sydera.iphoneassess.fragment.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidujar.baidujar.c;
import com.baidujar.baidujar.b;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.sydera.download.DownloadService;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.HomeHanlderActivity;
import com.sydera.iphoneassess.activity.IconManagerActivity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.SDKWebViewActivity;
import com.sydera.iphoneassess.activity.OpenServiceActivity;
import com.sydera.iphoneassess.activity.PojieContentActivity;
import com.sydera.iphoneassess.activity.PostsDetailActivity;
import com.sydera.iphoneassess.activity.RecommendCatContentActivity;
import com.sydera.iphoneassess.activity.TagGameActivity;
import com.sydera.iphoneassess.adapter.PositionAdapter;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PageInfo;
import com.sydera.iphoneassess.entity.PrizeInfo;
import com.sydera.iphoneassess.entity.MenuItem;
import com.sydera.iphoneassess.entity.PositionBlock;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.NetUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ReceiverUtil;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.MenuManager;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.ScollerBanner;
import com.sydera.iphoneassess.view.refresh.WithoutHeaderListview;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 精选
 */

public class SelectFragment extends Fragment implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener, WithoutHeaderListview.ListViewListener {

    // 数据来源为"2"的位置所使用的游戏列表
    public static List<ContentItem> cachedGameList = new ArrayList<>();

    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
     * before handing it back.
     */
    private View rootView;
    /**
     * Stays null until initViews runs, so onActivityCreated uses it as the marker that header,
     * list setup and receiver already exist.
     */
    private View headView;
    // 广播栏
    PrizeInfo prizeInfo;
    /**
     * Made visible only when the first page brings a broadcast item with content, hidden when that
     * content is empty or the close icon is tapped.
     */
    private View broadcastBar;
    private TextView broadcastText;
    private ImageView broadcastClose;

    // 顶部幻灯数据
    private List<ContentItem> focusList;
    // 顶部幻灯
    private ScollerBanner bannerView;
    // 分类布局
    private RecyclerView catRecyclerView;
    /**
     * Reads the catItems field on every call, so replacing catItems and then notifying this
     * adapter is enough to redraw the grid.
     */
    CatAdapter catAdapter;

    Context appContext;
    /**
     * Null until the first successful page-one response; each page-one response replaces it, so
     * onResume and the append branch of loadPage depend on that first load.
     */
    private PositionAdapter listAdapter;
    private LoadDataErrorLayout errorLayout;
    private WithoutHeaderListview listView;

    /**
     * Top of the cached list child in dp; updateTitleAlpha treats a positive value as the list
     * pulled down and zero or less as scrolled up.
     */
    private int scrollOffset;
    boolean pendingRefresh = true;
    /**
     * Static, so it survives this instance; it is true exactly when updateTitleAlpha last painted
     * the solid header color.
     */
    public static boolean headerOpaque = false;

    private RefreshReceiver refreshReceiver;

    Boolean isLoaded = true;
    private boolean isFirstPage = true;
    /**
     * Number of the page last requested; onLoadMore raises it and onReload resets it to 1, and the
     * success handler compares it with 1 to choose between rebuilding and appending.
     */
    public int pageNo = 1;
    private int pageOffset = 0;
    /**
     * Gate for onLoadMore: set true by every successful response and cleared as soon as a
     * load-more request goes out or an error response arrives, so repeated bottom-of-list triggers
     * send no second request before an answer.
     */
    boolean hasMoreData = false;
    private long lastRequestTime = 0;
    /**
     * True while the scroll state is idle; onScroll skips all work in that state unless
     * scrollOffset is positive.
     */
    private boolean atTop = true; // 滚动是否已停止
    /**
     * Captured on the first handled scroll event and then reused, so scrollOffset follows that one
     * view's top as it moves.
     */
    private View firstVisibleChild;
    /**
     * Starts at 175 dp and is replaced by the measured dp height of the cached child once it is
     * found.
     */
    private int bannerHeight = 175;
    /**
     * Subtracted from bannerHeight to give the upward scroll distance over which the title alpha
     * climbs from 0 to 1; with the defaults that is 175 - 102 = 73 dp.
     */
    private int collapseDistance = 102;
    /**
     * These five fields are scratch state for parsePositionList and are overwritten for each array
     * element.
     */
    private String positionInfoJson;
    private PageInfo positionInfo;
    private String positionData;
    private List<PositionBlock> positionList;
    /**
     * For a numeric data_from other than "1" or "2", no branch assigns this, so the value left by
     * the previous element is reused.
     */
    private List<ContentItem> positionDatas;
    private boolean isRefreshing = true;
    private Dialog prizeDialog;
    /**
     * Cleared on the first onActivityCreated, so a recreated view does not trigger another
     * automatic page-one load.
     */
    private boolean needInitLoad = true;
    /**
     * Replaced as a whole by initCategoryMenu and RefreshReceiver; every list stored here ends
     * with the 更多 entry except the empty one left when the store returns nothing.
     */
    private List<MenuItem> catItems = new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout's own layout params are not applied
        // from a container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_selectf_layout, null);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the onClick branch that launches an activity with this context instead of the
        // activity.
        appContext = getContext();

        try {
            // 初始化views
            // The cached rootView keeps the header, list and receiver that initViews made the
            // first time, so a recreated view reuses them instead of adding another set.
            if (headView == null) {
                initViews();
            }
            // needInitLoad makes the automatic first load happen only once.
            if (needInitLoad) {
                needInitLoad = false;
                // Without a connection, error type 1 is shown and the first load waits for the
                // reload button, which calls onReload.
                if (NetUtil.isConnected(getActivity())) {
                    loadPage(1);
                } else {
                    errorLayout.showError(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than when the view is destroyed, since the receiver from
        // initViews lives as long as the cached views do.
        ReceiverUtil.unregister(getActivity(), refreshReceiver);
    }

    /**
     * The header is inflated first because the banner, grid and broadcast bar all live in it, and
     * it is added to the list here, before loadPage sets any adapter.
     */
    private void initViews() throws Exception {

        headView = ViewUtils.inflate(getActivity(), R.layout.head_home_pager);
        // 顶部幻灯
        bannerView = ViewUtils.findView(headView, R.id.banner_view);
        // 分类
        catRecyclerView = ViewUtils.findView(headView, R.id.cat_head_recyclerview);
        // 分类布局
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        catRecyclerView.setLayoutManager(layoutManager);

        bannerView.setOnItemClickListener(new ScollerBanner.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // focusList is assigned in loadPage right before bannerView.setData, so the
                // clicked position indexes the same list the banner shows.
                ContentItem selectedItem = focusList.get(position);
                ActivityLauncher.openContentItem(getActivity(), selectedItem.getRelation_type(), selectedItem);
            }
        });


        // 广播栏
        broadcastBar = ViewUtils.findView(headView, R.id.relative_xx);
        broadcastText = ViewUtils.findView(headView, R.id.tz_home_text);
        broadcastBar.setOnClickListener(this);
        broadcastClose = ViewUtils.findView(headView, R.id.im_home_text_xx);
        broadcastClose.setOnClickListener(this);


        // 精选列表
        listView = ViewUtils.findView(rootView, R.id.pull_refresh_list_selet);
        // The header scrolls with the list, so the scroll listener below measures the banner
        // through list children.
        listView.addHeaderView(headView);

        listView.setListViewListener(this);
        // Auto and pull loading make reaching the bottom call onLoadMore, while pull refresh is
        // off, which is why onRefresh does nothing.
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);



        // 错误视图初始化
        errorLayout = (LoadDataErrorLayout) ViewUtils.findView(rootView, R.id.load_data_error_layout);
        // The reload button calls onReload, which restarts from page one.
        errorLayout.setReLoadBtnListener(this);

        // 监听ListView的滚动事件，计算滚动的开始位置决定是否要隐藏标题栏背景
        if ("com.sydera.iphoneassess.fragment.home.SelectFragment".equals(this.getClass().getName())) {
            listView.setOnScrollListener(new WithoutHeaderListview.ScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Any state other than idle, touch or fling, clears atTop so the next onScroll
                    // events are handled.
                    atTop = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                }

                @Override
                public void onHeaderAttached(View hsv) {
                }

                @Override
                public void onScroll(AbsListView view, int headerState, int headerOffset, int bodyScrollCount) {
                    // Idle with no positive offset means nothing moved since the last update, so
                    // the header is left as it is.
                    if (atTop && scrollOffset <= 0) {
                        return;
                    } else {
                        if (firstVisibleChild == null) {
                            // The child index depends on headerState: 0 gives child 1 and 1 gives
                            // child 0.
                            firstVisibleChild = listView.getChildAt(1 - headerState);
                        }
                        if (firstVisibleChild != null) {
                            // Both values are converted to dp so the constants 60 and
                            // collapseDistance in updateTitleAlpha are dp distances.
                            scrollOffset = DimenUtils.px2dip(getActivity(), firstVisibleChild.getTop());
                            bannerHeight = DimenUtils.px2dip(getActivity(), firstVisibleChild.getHeight());
                        }
                        updateTitleAlpha();
                    }
                }
            });
        }


        // 适配器
        catAdapter = new CatAdapter();
        catRecyclerView.setAdapter(catAdapter);


        // 注册广播
        refreshReceiver = new RefreshReceiver();
        ReceiverUtil.register(getActivity(), refreshReceiver, ApiUrls.MENU_CHANGED_ACTION);
    }



    /**
     * Two regimes: pulling down fades the whole header out, scrolling up keeps it fully opaque and
     * only switches its background between transparent and solid.
     */
    private void updateTitleAlpha() {
        float alpha = 0.0f;

        if (scrollOffset > 0) { // ListView向下滚动
            // Fades over 60 dp, for example a scrollOffset of 30 gives 1 - 30/60 = 0.5, and 60 or
            // more is clamped to 0.
            alpha = 1 - (1.0f * (scrollOffset) / 60);
            alpha = alpha < 0 ? 0 : alpha;
            MainActivity.homeHeadLayout.setAlpha(alpha);
            MainActivity.headLayout.setAlpha(alpha);
        } else { // ListView向上滚动
            // With the defaults, scrollOffset -30 gives 30 / (175 - 102) ≈ 0.41 and -20 gives ≈
            // 0.27; the result is clamped to the range 0 to 1.
            alpha = (1.0f * Math.abs(scrollOffset) / (bannerHeight - collapseDistance));
            alpha = alpha < 0 ? 0 : alpha;
            alpha = alpha > 1 ? 1 : alpha;

            MainActivity.homeHeadLayout.setAlpha(1);
            MainActivity.headLayout.setAlpha(1);

            // The computed value only chooses the color: with default heights about 22 dp of
            // upward scroll turns the header solid.
            if (alpha >= 0.3) {
                MainActivity.homeHeadLayout.setBackgroundColor(Color.parseColor("#2896d0"));
                MainActivity.headLayout.setBackgroundColor(Color.parseColor("#2896d0"));
                headerOpaque = true;
            } else {
                MainActivity.homeHeadLayout.setBackgroundColor(Color.TRANSPARENT);
                MainActivity.headLayout.setBackgroundColor(Color.TRANSPARENT);
                headerOpaque = false;
            }
        }
    }

    /**
     * 加载新页面并更新视图
     */
    public void loadPage(final int pn) {
        // The page number and a millisecond timestamp under "ss" are the only request parameters;
        // the timestamp makes every request's parameters differ.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pn);
        long requestTime = System.currentTimeMillis();
        params.put("ss", requestTime);
        // The callback gets errorLayout, so failures handled inside JsonCallback can use the same
        // error view.
        HttpUtils.request(ApiUrls.HOME_SELECT_URL, params, new JsonCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String response) {
                JSONObject jo = JSON.parseObject(response);
                // An "error" value of 0 marks success; any other value goes to the no-more-data
                // branch.
                if(jo.getIntValue("error") == 0){
                    errorLayout.hideError();
                    // 精选数据
                    String data = jo.getString("data");
                    // 广播数据
                    String huodong = jo.getString("huodong");
                    // 解析配置信息
                    positionList = parsePositionList(data);
                    // Set on every successful page, so loading continues until the server answers
                    // with a non-zero error.
                    hasMoreData = true;

                    // Goes by the pageNo field, not pn; onLoadMore and onReload keep it equal to
                    // the page they request.
                    if(pageNo == 1 ){
                        // 更新广播
                        List<PrizeInfo> hdList = JSON.parseArray(huodong, PrizeInfo.class);
                        // With an empty or missing huodong list the bar keeps whatever visibility
                        // it had.
                        if(EmptyUtils.isNotEmpty(hdList)){
                            prizeInfo = hdList.get(0);
                            if(EmptyUtils.isNotEmpty(prizeInfo.getContent())){
                                broadcastBar.setVisibility(View.VISIBLE);
                                broadcastText.setText(prizeInfo.getContent());
                            }else{
                                broadcastBar.setVisibility(View.GONE);
                            }
                        }

                        // 更新广告弹框
                        String advert = jo.getString("advert");
                        // Only page one can show the advert dialog, so loading more pages never
                        // pops it up again.
                        showFloatPrize(advert);
                        //更新幻灯
                        String focus = jo.getString("focus");
                        focusList = JSON.parseArray(focus, ContentItem.class);
                        bannerView.setData(focusList);

                        //分类
                        String menuList = jo.getString("menu_list");
                        initCategoryMenu(menuList);


                        // A fresh adapter each time means a reload shows page one alone, without
                        // the blocks of earlier pages.
                        listAdapter = new PositionAdapter(getActivity(), positionList);
                        listView.setAdapter(listAdapter);

                    } else {
                        // 添加新页面数据
                        listAdapter.addData(positionList);
                        listView.stopLoadMore();
                    }
                }else{
                    // Stops onLoadMore; the data field of this response is not parsed, so
                    // positionList still holds the previous page's blocks.
                    hasMoreData = false;
                    // The no-more footer appears only if an earlier page produced blocks.
                    if (EmptyUtils.isNotEmpty(positionList)) {
                        listView.getFrooterLayout().showNoMore();
                    }
                    // The error view is shown only when the failing request was for page one.
                    if(pn == 1){
                        errorLayout.showError(2);
                    }
                }
            }

        });
    }

    /**
     * Built field by field so that the optional nested "game" array becomes a list of AppInfo;
     * parsePositionList uses it for blocks whose position is "3".
     */
    private List<ContentItem> parseFocusList(String positionData) {
        List<ContentItem> list = new ArrayList<>();
        // id, modelid, title and thumb are required: a missing one throws JSONException, and the
        // items built before it are still returned.
        try {
            JSONArray array = new JSONArray(positionData);
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject object = (org.json.JSONObject) array.get(i);
                ContentItem model = new ContentItem();
                model.setId(object.getString("id"));
                model.setModelid(object.getString("modelid"));
                if (!object.isNull("relation_type")) {
                    model.setRelation_type(object.getString("relation_type"));
                }
                if (!object.isNull("pos_data_id")) {
                    model.setPos_data_id(object.getString("pos_data_id"));
                }
                model.setTitle(object.getString("title"));
                model.setThumb(object.getString("thumb"));
                if (!object.isNull("game")) {
                    model.setAppInfos(JSON.parseArray(object.getString("game"), AppInfo.class));
                }
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Each element becomes one PositionBlock whose info comes from "position_info", or "info" when
     * that is null, and whose items come from a source chosen by the info's data_from.
     */
    private List<PositionBlock> parsePositionList(String data) {
        List<PositionBlock> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject object = (org.json.JSONObject) array.get(i);
                // JSONObject.isNull is true for both a missing key and a JSON null, so either
                // falls back to "info".
                if (!object.isNull("position_info")) {
                    positionInfoJson = object.getString("position_info");
                } else {
                    positionInfoJson = object.getString("info");
                }

                // The branch below uses the !isNotEmpty test, so an empty or absent data_from
                // takes the same path as "1".
                positionInfo = JSON.parseObject(positionInfoJson, PageInfo.class);

                // 解析数据
                if (!EmptyUtils.isNotEmpty(positionInfo.getData_from())) {
                    if (!object.isNull("position_data")) {
                        positionData = object.getString("position_data");
                        if ("3".equals(positionInfo.getPosition())) {
                            // For example a block whose position is "3" gets items with AppInfo
                            // lists, every other position gets plain ContentItem objects from
                            // fastjson.
                            positionDatas = parseFocusList(positionData);
                        } else {
                            positionDatas = JSON.parseArray(positionData, ContentItem.class);
                        }
                    } else {
                        positionData = object.getString("game");
                        positionDatas = JSON.parseArray(positionData, ContentItem.class);
                    }
                } else {
                    // 数据来源必须是数字，否则抛出NumberFormatException
                    Integer.valueOf(positionInfo.getData_from()).intValue();
                    // A string like "01" passes the number check above but matches neither case.
                    switch (positionInfo.getData_from()) {
                        case "1":
                            if (!object.isNull("position_data")) {
                                positionData = object.getString("position_data");
                                if ("3".equals(positionInfo.getPosition())) {
                                    positionDatas = parseFocusList(positionData);
                                } else {
                                    positionDatas = JSON.parseArray(positionData, ContentItem.class);
                                }
                            } else {
                                positionData = object.getString("game");
                                positionDatas = JSON.parseArray(positionData, ContentItem.class);
                            }
                            break;
                        case "2":
                            // Source "2" points at the shared static list itself, or null when it
                            // is empty.
                            if (EmptyUtils.isNotEmpty(cachedGameList)) {
                                positionDatas = cachedGameList;
                            } else {
                                positionDatas = null;
                            }
                            break;
                    }
                }

                // 生成对象并添加到列表
                PositionBlock position = new PositionBlock();
                position.setPosition_info(positionInfo);
                position.setPosition_datas(positionDatas);

                list.add(position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * The server menu is used only when the store holds nothing; in that case it is saved first
     * and then shown in full.
     */
    private void initCategoryMenu(String data) {
        List<MenuItem> menuList = JSON.parseArray(data, MenuItem.class);

        // 加载数据库的分类菜单列表
        List<MenuItem> userMenuList = MenuManager.getInstance().getAll();
        // Stored lists are capped at five items plus 更多; for example eight stored items give six
        // cells and three give four.
        if (EmptyUtils.isNotEmpty(userMenuList)) {
            if (userMenuList.size() > 5) {
                // subList is a view, so adding 更多 to it also inserts that item into userMenuList
                // at index 5.
                List<MenuItem> list = userMenuList.subList(0, 5);
                list.add(list.size(), new MenuItem("更多", R.drawable.more_icon, "999"));
                catItems = list;
            } else {
                int addPosition = userMenuList.size();
                userMenuList.add(addPosition, new MenuItem("更多", R.drawable.more_icon, "999"));
                catItems = userMenuList;
            }
        } else {
            // Server items are marked deletable and numbered by their order before being saved, so
            // the saved order matches the server order.
            for (int i = 0; i < menuList.size(); i++) {
                menuList.get(i).setCanDelete(true);
                menuList.get(i).setSortPosition(i);
            }
            for (MenuItem item : menuList) {
                MenuManager.getInstance().save(item);
            }
            int addPosition = menuList.size();
            menuList.add(addPosition, new MenuItem("更多", R.drawable.more_icon, "999"));
            catItems = menuList;
        }

        // The new catItems list is shown only through this notify, since the adapter reads the
        // field on demand.
        catAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        // Before the first successful page-one load there is no adapter, and nothing is refreshed.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            listAdapter.refresh();
        }
        super.onResume();
    }

    /**
     * Pull refresh is disabled in initViews, so this callback has nothing to do.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // 加载数据代码
        if (hasMoreData) {
            // For example with pageNo 1 this requests page 2; hasMoreData is cleared right after
            // so the next trigger waits for the response.
            pageNo++;
            loadPage(pageNo);
            hasMoreData = false;
        }
    }

    @Override
    public void onReload() {
        // The reload path repeats the page-one request whatever page was reached before.
        WDJmanager.getInstance().init(getContext());
        // Resetting pageNo makes the success handler rebuild the header and replace the list
        // adapter instead of appending.
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onClick(View view) {

        // initViews registers this fragment as click listener only on the broadcast bar and its
        // close icon.
        switch (view.getId()) {

            case R.id.im_home_text_xx:
                MobclickAgent.onEvent(getActivity(), "BroadcastClose");
                broadcastBar.setVisibility(View.GONE);
                break;
            case R.id.relative_xx:
                MobclickAgent.onEvent(getActivity(), "BroadcastOpen");
                // Relies on prizeInfo from the first page load; a content_url opens a web page,
                // otherwise the post detail opens by the broadcast id with an empty "master".
                if(EmptyUtils.isNotEmpty(prizeInfo.getContent_url())){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", prizeInfo.getContent_url());
                    ActivityLauncher.startActivityWithExtras(getActivity(), SDKWebViewActivity.class, bundle);
                }else{
                    Intent intent2 = new Intent(getContext(), PostsDetailActivity.class);
                    intent2.putExtra("postid", prizeInfo.getId());
                    intent2.putExtra("master", "");
                    startActivity(intent2);
                }
                break;
            case R.id.recommend_head_new_tv:    // 最新
                ActivityLauncher.startActivity(getActivity(), IconManagerActivity.class);
                break;
            case R.id.recommend_head_inter_tv:  // 网络
                Bundle bundle2 = new Bundle();
                PageInfo info = new PageInfo();
                info.setPageType("home");
                info.setTitle("网络游戏");
                bundle2.putSerializable("info", info);
                ActivityLauncher.startActivityWithExtras(getActivity(), HomeHanlderActivity.class, bundle2);
                break;
            case R.id.recommend_head_bt_tv:     // 变态
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", "变态版");
                bundle3.putString("type", "2");
                // Started with appContext, the context saved in onActivityCreated, while the other
                // branches use the activity.
                ActivityLauncher.startActivityWithExtras(appContext, PojieContentActivity.class, bundle3);
                break;
            case R.id.recommend_head_kaifu_tv:      // 开服
                ActivityLauncher.startActivity(getActivity(), OpenServiceActivity.class);
                break;
            case R.id.recommend_head_danji_tv:      // 单机
                Bundle bundle4 = new Bundle();
                PageInfo info2 = new PageInfo();
                info2.setId("28");
                info2.setTitle("单机游戏");
                info2.setPosition("1");
                bundle4.putSerializable("info", info2);
                ActivityLauncher.startActivityWithExtras(getActivity(), HomeHanlderActivity.class, bundle4);
                break;
        }
    }

    private void showFloatPrize(String advert){
        try {
            // Any failure here, such as a missing or malformed advert object, is swallowed and no
            // dialog appears.
            JSONObject jo = JSON.parseObject(advert);
            String type = jo.getString("type");
            String icon = jo.getString("icon");
            String relation = jo.getString("relation");
            String openState = jo.getString("open");
            AppInfo appInfo = null;
            String game = jo.getString("game");
            // "game" is optional; without it the dialog gets a null AppInfo, which makes the type
            // "2" and "3" taps do nothing.
            if(EmptyUtils.isNotEmpty(game)){
                appInfo = JSON.parseObject(game, AppInfo.class);
            }
            // Only an "open" value of "1" shows the dialog.
            if("1".equals(openState)){
                if(EmptyUtils.isNotEmpty(appInfo)){
                    showPrizeDialog(type, icon, relation, appInfo);
                }else{
                    showPrizeDialog(type, icon, relation, null);
                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * Each call builds and shows a new dialog and stores it in prizeDialog, which the click
     * handlers below dismiss.
     */
    private void showPrizeDialog(final String type, String icon, final String relation, final AppInfo appInfo){

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.float_prize_layout, null, false);
        final ImageView closeIv = (ImageView) contentView.findViewById(R.id.float_prize_close_iv);
        ImageView contentIv = (ImageView) contentView.findViewById(R.id.float_prize_content_iv);

        // The close icon is made visible only once the advert image has loaded.
        Glide.with(getActivity()).load(icon).into(new GlideDrawableImageViewTarget(contentIv) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                super.onResourceReady(drawable, anim);
                closeIv.setVisibility(View.VISIBLE);
            }
        });

        // Cancelable, so back or an outside tap can close it as well as the close icon.
        prizeDialog = new Dialog(getActivity(), R.style.recommend_isntall_style);
        prizeDialog.setContentView(contentView);
        prizeDialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = prizeDialog.getWindow().getAttributes();
        // Width is the screen width minus 80 dp, for example 1080 px minus 240 px on a density-3
        // screen gives 840 px.
        layoutParams.width = VqsApp.getScreenWidth() - DensityUtil.dip2px(getActivity(), 80);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        Window window = prizeDialog.getWindow();
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.float_anim);
        prizeDialog.show();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prizeDialog.dismiss();
            }
        });

        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens relation as a web address, "2" opens the app detail and "3"
                // starts a download; types "2" and "3" need appInfo and otherwise leave the dialog
                // open.
                switch (type){
                    case "1":   // 打开网址
                        prizeDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", relation);
                        ActivityLauncher.startActivityWithExtras(getActivity(), SDKWebViewActivity.class, bundle);
                        break;
                    case "2":   // 跳转对应的应用详情
                        if(EmptyUtils.isNotEmpty(appInfo)){
                            prizeDialog.dismiss();
                            ActivityLauncher.openAppItem(appInfo, getActivity());
                        }
                        break;
                    case "3":   // 直接下载
                        if(EmptyUtils.isNotEmpty(appInfo)){
                            prizeDialog.dismiss();
                            // Only when the config flag is on, isTencentApp is set and apkid is
                            // not "wandou" does the docid path run; otherwise the normal download
                            // starts at once.
                            if (ConfigUtil.getBoolean("useBaidu")
                                    && EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())
                                    && !"wandou".equals(appInfo.getApkid())) {

                                // When that path is chosen but docid is empty, no download starts
                                // even though the dialog is already gone.
                                if (EmptyUtils.isNotEmpty(appInfo.getDocid())) {
                                    // The callback's a method gets a JSON answer, b gets a
                                    // failure; every failure route below ends in the normal
                                    // download of the unchanged appInfo.
                                    b.a().b(getContext(), new c() {
                                        @Override
                                        public void a(String response) {
                                            try {
                                                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(response);
                                                int result = object.getIntValue("statuscode");
                                                // A non-zero statuscode, like an unreadable answer,
                                                // falls back to the old download system.
                                                if (result == 0) {
                                                    String resultStr = object.getString("result");
                                                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(resultStr);
                                                    JSONObject appObject = JSON.parseObject(jsonObject.getString("app"));
                                                    // 获得download_url
                                                    String downloadUrl = appObject.getString("download_url");
                                                    // dl_callback is copied onto appInfo only when
                                                    // present, so an older value is kept otherwise.
                                                    if (appObject.containsKey("dl_callback")) {
                                                        appInfo.setDl_callback(appObject.getString("dl_callback"));
                                                    }
                                                    // 由downloadUrl解析出实际的下载地址
                                                    b.a().a(getContext(), downloadUrl, new c() {
                                                        @Override
                                                        public void a(String downUrl) {
                                                            // An empty address starts no download at all.
                                                            if (EmptyUtils.isNotEmpty(downUrl)) {
                                                                appInfo.setDownUrl(downUrl);
                                                                // The address is also stored as a one-element JSON
                                                                // array string, for example x becomes ["x"].
                                                                appInfo.setDownUrl_arr("[\"" + downUrl + "\"]");
                                                                DownloadService.getInstance().startAppDownload(appInfo, null);
                                                            }
                                                        }

                                                        @Override
                                                        public void b(String s) {
                                                            // 解析失败，走旧的下载体系
                                                            DownloadService.getInstance().startAppDownload(appInfo, null);
                                                        }
                                                    });
                                                } else {
                                                    DownloadService.getInstance().startAppDownload(appInfo, null);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                DownloadService.getInstance().startAppDownload(appInfo, null);
                                            }
                                        }

                                        @Override
                                        public void b(String s) {
                                            // 走旧的下载体系
                                            DownloadService.getInstance().startAppDownload(appInfo, null);
                                        }
                                    }, appInfo.getDocid(), "other");
                                }
                            } else {
                                DownloadService.getInstance().startAppDownload(appInfo, null);
                            }
                        }
                        break;
                }
                MobclickAgent.onEvent(getActivity(), "FloatDialog");
            }
        });
    }


    //接收广播，刷新“精选”适配器替换Icon
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action is checked again even though registration names only this action.
                if (intent.getAction().equals(ApiUrls.MENU_CHANGED_ACTION)) {
                    //清除数据
                    catItems.clear();
                    //从数据库中查询最新的数据
                    catItems = MenuManager.getInstance().getAll();

                    // The store's first five items plus 更多 with id "9999" are shown; an empty
                    // store leaves catItems empty and sends no notify.
                    if (EmptyUtils.isNotEmpty(catItems)) {
                        List<MenuItem> list = catItems.subList(0, Math.min(5, catItems.size()));
                        // As in initCategoryMenu, adding to the subList also inserts into the list
                        // returned by the store.
                        list.add(list.size(), new MenuItem("更多", R.drawable.more_icon, "9999"));
                        catItems = list;

                        catAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 分类
     */
    class CatViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout layout;
        TextView nameText;

        public CatViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.recommend_cat_head_item_iv);
            layout = (LinearLayout) itemView.findViewById(R.id.recommend_cat_item_layout);
            nameText = (TextView) itemView.findViewById(R.id.recommend_cat_head_item_name_tv);
        }
    }

    /**
     * 分类
     */
    private class CatAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCatHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCatHolder((CatViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts the current catItems, including the 更多 entry.
            return catItems.size();
        }

        public CatViewHolder createCatHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the grid's own layout params are used for the cell.
            View catView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_cat_head_item, null, false);
            return new CatViewHolder(catView);
        }

        public void bindCatHolder(CatViewHolder holder, int position) {
            final MenuItem item = catItems.get(position);
            // A remote thumb is loaded with Glide; otherwise the local resource is shown, as for
            // the 更多 entry built with more_icon.
            if(EmptyUtils.isNotEmpty(item.getThumb())){
                Glide.with(getActivity()).load(item.getThumb()).into(holder.icon);
            }else{
                holder.icon.setImageResource(item.getIconRes());
            }

            holder.nameText.setText(item.getTitle());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 更多 opens the icon manager, and the switch below still runs on its type.
                    if ("更多".equals(item.getTitle())) {
                        ActivityLauncher.startActivity(getActivity(), IconManagerActivity.class);
                    }

                    //跳转不同页面
                    switch (item.getType()) {
                        // Type "1" opens a page by title and relation_id, "2" an article list and
                        // "3" a tag game list; any other type does nothing.
                        case "1":   //多类型支持
                            ActivityLauncher.openPageByType(getActivity(), item.getTitle(), item.getRelation_id());
                            break;
                        case "2":   //文章
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("title", item.getTitle());
                            bundle2.putString("type", item.getRelation_id());
                            ActivityLauncher.startActivityWithExtras(getActivity(), RecommendCatContentActivity.class, bundle2);
                            break;
                        case "3":   //Tag标签
                            Bundle b2 = new Bundle();
                            b2.putString("tag_id", item.getRelation_id());
                            b2.putString("tagname", item.getTitle());
                            ActivityLauncher.startActivityWithExtras(getContext(), TagGameActivity.class, b2);
                            break;
                    }
                }
            });
        }
    }

}
