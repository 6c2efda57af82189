/*
 * Shows a paged video feed with pull-to-refresh, load-more and sharing to QQ and WeChat through
 * the UMeng share SDK. loadVideos asks ApiUrls.VIDEO_LIST for one page. A page-1 response builds a
 * new VideoAdapter, and later pages are appended to it. onRefresh and onLoadMore from the
 * RefreshListview drive loading, and they share the hasNextPage, pageNumber and isRefreshing flags
 * with the response handler. A row's share button stores the title, image and link, then opens a
 * dialog built from share_dialog; the dialog's buttons call share with the matching platform.
 * onActivityResult hands results to UMShareAPI, and onPause releases every video player.
 */
package com.sydera.iphoneassess.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.vc.play.mylibrary.JCVideoPlayer;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.adapter.VideoAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PageInfo;
import com.sydera.iphoneassess.entity.PositionBlock;
import com.sydera.iphoneassess.bean.VideoInfo;
import com.sydera.iphoneassess.bean.VideoListItem;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoFragment extends Fragment implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {

    private View rootView;
    private LoadDataErrorLayout loadErrorLayout;
    private RefreshListview refreshListView;//列表控件
    private VideoAdapter adapter; //适配器
    /**
     * Holds only the most recently parsed page, not every item shown; the error branch checks it
     * for emptiness.
     */
    List<VideoListItem> dataList; //数据列表

    private View shareDialogView;
    private TextView shareToQqView;
    private TextView shareToWeixinView;
    private TextView shareToQqZoneView;
    private TextView shareToWeixinZoneView;
    private TextView backShareView;
    /**
     * Starts as a loading dialog from initViews and is replaced by the dialog
     * DialogUtils.showDialog returns on the first share click.
     */
    private Dialog shareDialog;

    private String shareTitle;
    private String shareImageUrl;
    private String shareTargetUrl;

    /**
     * True after any successful page and cleared by onLoadMore and by error responses; onLoadMore
     * requests a page only while it is true.
     */
    private boolean hasNextPage = false;
    private boolean isFirstLoad = true;
    private int pageNumber = 1;

    /**
     * While true, the next share click builds the share dialog; it is then set to false, and later
     * clicks reuse that dialog.
     */
    private boolean isShareDialogCreated = true;
    SHARE_MEDIA shareMediaQq = SHARE_MEDIA.QQ;
    SHARE_MEDIA shareMediaWeixin = SHARE_MEDIA.WEIXIN;
    SHARE_MEDIA shareMediaQzone = SHARE_MEDIA.QZONE;
    SHARE_MEDIA shareMediaWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {
        loadErrorLayout = ViewUtils.findView(rootView, R.id.app_common_load_data_error_layout);
        refreshListView = ViewUtils.findView(rootView, R.id.app_common_load_listview);
        loadErrorLayout.setReLoadBtnListener(this);
        refreshListView.setListViewListener(this);
        ListViewUtils.setupListView(refreshListView);

        shareDialogView = ViewUtils.inflate(getActivity(), R.layout.share_dialog);
        shareToQqView = ViewUtils.findView(shareDialogView,R.id.share_to_qq);
        shareToWeixinView = ViewUtils.findView(shareDialogView,R.id.share_to_weixin);
        shareToQqZoneView = ViewUtils.findView(shareDialogView,R.id.share_to_qq_zone);
        shareToWeixinZoneView = ViewUtils.findView(shareDialogView,R.id.share_to_weixin_zone);
        backShareView = ViewUtils.findView(shareDialogView,R.id.tv_back_share);
        shareToQqView.setOnClickListener(this);
        shareToWeixinView.setOnClickListener(this);
        shareToQqZoneView.setOnClickListener(this);
        shareToWeixinZoneView.setOnClickListener(this);
        backShareView.setOnClickListener(this);

        // UMeng's Config.dialog gets a loading dialog here; onDestroy dismisses it.
        Config.dialog = DialogUtils.createLoadingDialog(getActivity());
        shareDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception thrown while dismissing is swallowed, so onDestroy always completes.
            Config.dialog.dismiss();
        }catch (Exception e){

        }
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        // Only the first visible hint loads page 1; after that, pages come from refresh, load-more
        // or the reload button.
        if (getUserVisibleHint() && isFirstLoad) {
            isFirstLoad = false;
            loadVideos(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the fragment comes back to the foreground, without reloading them
        // from the server.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The UMeng share SDK gets its results from the QQ and WeChat screens through this
        // forwarded call.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        Log.d("result","onActivityResult");
    }

    @Override
    public void onReload() {
        loadVideos(1);
    }

    @Override
    public void onRefresh() {
        // Set before loading so the request carries fresh=1; the next load-more clears it once
        // its own request is sent.
        isRefreshing = true;
        // stopRefresh is called right away, without waiting for the response.
        loadVideos(1);
        //调用停止刷新
        refreshListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // pageNumber only moves on after a successful page. Clearing hasNextPage makes a second
        // load-more do nothing until a response arrives. A page-1 response resets pageNumber.
        if (hasNextPage) {
            // For example, after page 1 succeeds, pageNumber goes from 1 to 2 and page 2 is
            // requested; a second load-more before that response finds hasNextPage false and does
            // nothing.
            pageNumber++;
            loadVideos(pageNumber);
        }
        hasNextPage = false;
        isRefreshing = false;
    }

    /**
     * True only from onRefresh until the next onLoadMore; while true, every request carries
     * fresh=1.
     */
    private boolean isRefreshing = false;

    private void loadVideos(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        if (isRefreshing) {
            params.put("fresh", "1");
        }
        // The current time in milliseconds, so each request carries a different value.
        params.put("xxx", System.currentTimeMillis());
        HttpUtils.request(ApiUrls.VIDEO_LIST, params, new JsonCallback<String>(getContext(), loadErrorLayout) {
            @Override
            public void onSuccess(String response) {

                JSONObject jsonObject = JSON.parseObject(response);
                // fastjson's getIntValue gives 0 when "error" is absent, so a response without
                // that field takes the success path.
                int code = jsonObject.getIntValue("error"); // 0表示成功

                if (code == 0) {
                    loadErrorLayout.hideError();
                    // Set even when the page is empty, so another load-more is still allowed.
                    hasNextPage = true;
                    String resultStr = jsonObject.getString("data");
                    dataList = parseVideoList(resultStr);
                    if (page == 1) {
                        // A page-1 response from refresh, reload or the first load restarts
                        // paging, and the new adapter drops every row shown before.
                        pageNumber = 1;
                        adapter = new VideoAdapter(getActivity(), dataList);
                        refreshListView.setAdapter(adapter);
                        refreshListView.getFrooterLayout().showLoadMore();

                    } else {
                        adapter.addData(dataList);
                        refreshListView.stopLoadMore();
                    }
                    if (adapter != null){
                        // The listener is set again after every page. A click stores the share
                        // fields that share() reads later.
                        adapter.setClickListener(new VideoAdapter.OnShareClickListener() {
                            @Override
                            public void onShareClick(String title, String imageUrl, String targetUrl) {
                                shareTitle = title;
                                shareImageUrl = imageUrl;
                                shareTargetUrl = targetUrl;
                                if(isShareDialogCreated){
                                    // The first click builds and shows the dialog around
                                    // shareDialogView; later clicks dismiss it if it is showing,
                                    // then show it again.
                                    shareDialog = DialogUtils.showDialog(getActivity(), shareDialogView, 85, Gravity.CENTER, false);
                                    isShareDialogCreated = false;
                                }else{
                                    if (shareDialog.isShowing()){
                                        shareDialog.dismiss();
                                    }
                                    shareDialog.show();
                                }

                            }
                        });
                    }

                } else {
                    hasNextPage =false;
                    // dataList still holds the last successful page, so this shows "no more" only
                    // when that page was empty or nothing has loaded yet.
                    if (EmptyUtils.isEmpty(dataList)) {
                        refreshListView.getFrooterLayout().showNoMore();
                    }
                    // A later page's error ends the feed under the videos already shown; only
                    // page 1 shows the error layout.
                    if (page == 1) {
                        loadErrorLayout.showError(2);
                    } else {
                        refreshListView.getFrooterLayout().showNoMore();
                    }
                }

            }
        });
    }

    /**
     * Turns the data array into list items. An element whose position_info is missing or null is
     * parsed whole as a VideoInfo. Any other element becomes a PositionBlock, with position_data
     * parsed as ContentItem objects and position_info as a PageInfo. A JSONException stops the
     * loop, and the items parsed so far are returned.
     */
    private List<VideoListItem> parseVideoList(String resultStr) {

        List<VideoListItem> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(resultStr);

            for (int i = 0; i < jsonArray.length(); i++) {

                org.json.JSONObject jsonObject = (org.json.JSONObject) jsonArray.get(i);
                VideoListItem videoListItem = new VideoListItem();
                if (jsonObject.isNull("position_info")) {
                    VideoInfo videoBean = JSON.parseObject(jsonObject.toString(), VideoInfo.class);
                    videoListItem.setVideoInfo(videoBean);
                } else {
                    String data = jsonObject.getString("position_data");
                    String pageInfo = jsonObject.getString("position_info");
                    PositionBlock recommendBean = new PositionBlock();
                    List<ContentItem> dataList = JSON.parseArray(data, ContentItem.class);
                    PageInfo info = JSON.parseObject(pageInfo, PageInfo.class);
                    recommendBean.setPosition_info(info);
                    recommendBean.setPosition_datas(dataList);
                    videoListItem.setRecommendBean(recommendBean);
                }
                list.add(videoListItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Each share button picks its platform for share(); the back button only closes the
        // dialog.
        switch (v.getId()){
            case R.id.share_to_qq:
                share(shareMediaQq);
                break;
            case R.id.share_to_weixin:
                share(shareMediaWeixin);
                break;
            case R.id.share_to_weixin_zone:
                share(shareMediaWeixinCircle);
                break;
            case R.id.share_to_qq_zone:
                share(shareMediaQzone);
                break;
            case R.id.tv_back_share:
                shareDialog.dismiss();
                break;

        }
    }

    /**
     * Success and cancel close the share dialog. An error only shows a toast, so the dialog stays
     * open for another platform.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(),platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareDialog.dismiss();
            Toast.makeText(getActivity(), platform + " 分享取消啦", Toast.LENGTH_SHORT).show();
        }
    };

    private void share(SHARE_MEDIA media) {
        try {
            UMImage image;
            // Builds the share from the fields stored by the last share click, with fixed body
            // text; any exception is printed and the share is dropped.
            ShareAction action = new ShareAction(getActivity());
            action.setPlatform(media);
            action.withTitle(shareTitle);
            action.withText("骑士助手");
            action.withTargetUrl(shareTargetUrl);
            image = new UMImage(getActivity(), shareImageUrl);
            action.withMedia(image);

            action.setCallback(shareListener);
            action.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
