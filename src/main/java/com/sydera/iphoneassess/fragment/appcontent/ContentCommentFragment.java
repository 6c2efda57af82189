/*
 * Shows the comment list for one app on a page of a host ViewPager. The first time the activity is
 * created, it builds the views, registers a receiver for the "pinglun" broadcast and requests page
 * 1 of comments; the JSON becomes PostItem objects with nested replies plus a rating header.
 * Scrolling up to the footer requests later pages with the same catid and appends them to the
 * adapter. Replies are typed in the emoji layout, sent through CommentHelper and reported back
 * through onReplySuccess and onPostDeleted. While the stored "bind" config is "0", asking to reply
 * opens a dialog that binds a QQ or WeChat account through UMShareAPI OAuth instead.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sydera.download.contentProgres.ContentDownloader;
import com.sydera.download.contentProgres.DownContentD;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.PostsDetailActivity;
import com.sydera.iphoneassess.adapter.CommentAdapter;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.emoji.GameEmojiLayout;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.CommentItem;
import com.sydera.iphoneassess.entity.ImageItem;
import com.sydera.iphoneassess.entity.PostItem;
import com.sydera.iphoneassess.entity.UserInfo;
import com.sydera.iphoneassess.receiver.CommentCallbackListener;
import com.sydera.iphoneassess.receiver.CommentReceiver;
import com.sydera.iphoneassess.util.CommentActionListener;
import com.sydera.iphoneassess.util.CommentHelper;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.LogUtil2;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.HoriProgressView;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each interface has its own job here: clicks are those of the bind dialog buttons, SendListener
 * receives text from the emoji layout, CommentActionListener receives reply and delete results,
 * and OnListViewListener drives load-more.
 */
public class ContentCommentFragment extends Fragment implements View.OnClickListener, GameEmojiLayout.SendListener, CommentActionListener, RefreshListview.OnListViewListener {

    private View headView;
    private RefreshListview commentListView;
    private CommentAdapter commentAdapter;
    /**
     * Filled from the "commentPeopleNum" field of the page 1 response and shown in the header as
     * the number of reviewers.
     */
    private int commentPeopleNum;
    private TextView peopleNumberView;
    private LoadDataErrorLayout errorLayout;
    /**
     * Holds only the most recently parsed page, because loadMoreComments overwrites it with each
     * new page; the adapter's data is the growing full list.
     */
    private List<PostItem> commentList;
    private CommentHelper commentHelper;
    private GameEmojiLayout emojiLayout;
    // 话题item的高度
    private int listItemHeight;
    // 被回复的绝对位置
    private int scrollOffset;
    // 暂存回复或者回复评论事件
    private ListViewUtils pendingReply;
    private ArrayList<String> tempImageList = new ArrayList<String>();
    /**
     * Shows a toast for message code 0 (delete failed) and code 2 (reply failed); any other code
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.show(getActivity(), "删除失败，请稍再试");
                    break;
                case 2:
                    Toast.makeText(getActivity(), "回复失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private PostItem postInfo;
    private CommentReceiver commentReceiver;
    private ViewPager viewPager;
    /**
     * Set by loadComments to "999" for H5, "996" for Baidu apps, "998" for wandou and "0"
     * otherwise; loadMoreComments maps it back to a catid, and bindAccount receives it.
     */
    private String categoryId;
    /**
     * Kept across view recreation so the inflated list, header and loaded data survive page
     * switches in the ViewPager.
     */
    private View contentView;
    TextView stateTextView;
    AppInfo appInfo;
    String appName;
    DownContentD downloadContent;
    /**
     * The constructor supplies these four from outside this fragment's own layout; stateTextView
     * is looked up inside downloadContent by initView.
     */
    ProgressBar downloadProgress;

    /**
     * Leaves appInfo, appName, downloadContent, downloadProgress and viewPager null.
     */
    public ContentCommentFragment() {
    }

    /**
     * Stores references shared with the host screen; the download widget and the progress bar are
     * driven by refreshDownloadState.
     */
    @SuppressLint("ValidFragment")
    public ContentCommentFragment(AppInfo mAppInfo, String mAppName, DownContentD downloadContent, ProgressBar downloadProgress,ViewPager viewPager) {
        this.appInfo = mAppInfo;
        this.appName = mAppName;
        this.downloadContent = downloadContent;
        this.downloadProgress = downloadProgress;
        this.viewPager=viewPager;
    }

    @Override
    public void onResume() {
        // Pager page 1 refreshes the download button and hides the reply box, while page 2 only
        // hides the box. emojiLayout is set in initView, which runs from onActivityCreated before
        // the first onResume.
        if(EmptyUtils.isNotEmpty(viewPager)){
            if( viewPager.getCurrentItem()  == 1){
                refreshDownloadState();
                emojiLayout.setVisibility(View.GONE);
            }
            if( viewPager.getCurrentItem()  == 2){
                emojiLayout.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so comments already loaded are not lost when the pager
        // destroys and recreates this page's view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.content_listview_pager, null);
        }
        // A view may have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // firstLoad limits view setup, receiver registration and the first request to once per
        // fragment instance, even though onActivityCreated can run again.
        if (firstLoad) {
            initView();
            firstLoad = false;
            try {
                loadComments();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible. refreshDownloadState catches any exception, so a call
        // that comes before initView has set stateTextView does not crash.
        if (getUserVisibleHint()){
            refreshDownloadState();
        }
    }

    /**
     * Builds a new ContentDownloader on each call and binds it to the shared button and progress
     * bar. It then installs the click handler with source "1" and restyles the bar as a full
     * white-text button.
     */
    public void refreshDownloadState() {
        try {
            ContentDownloader contentDownloader = new ContentDownloader();
            contentDownloader.bind(getActivity(), appInfo, downloadContent, downloadProgress);
            downloadContent.setOnClick(viewPager, appInfo, contentDownloader, getActivity(), "1");
            // The bar is forced to 100 so that the content-down drawable fills it as a solid
            // button background.
            downloadProgress.setProgress(100);
            stateTextView.setTextColor(Color.WHITE);
            downloadProgress.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_stye_content_down));
            // H5 entries cannot be downloaded, so their label becomes "打开" (open).
            if ("H5".equals(appInfo.getApkid())) {
                stateTextView.setText("打开");
            }
            downloadContent.setIcontentDownListener(new DownContentD.ContentDownListener() {
                @Override
                public void onDownload(AppInfo info) {
                    // Auto-opening after a download needs the "content_open" config to be true and
                    // the app to be none of the Baidu, Tencent, wandou or H5 kinds; otherwise
                    // nothing happens.
                    if (ConfigUtil.getBoolean("content_open")
                            && !"y".equals(info.getIsBaiduApp())
                            && !"1".equals(info.getIsTencentApp())
                            && !"wandou".equals(info.getApkid())
                            && !"H5".equals(info.getApkid())) {
                        ListViewUtils.openApp(getActivity(), info.getPackName(), info.getAppID());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // If no download widget was passed in, stateTextView stays null.
        if (EmptyUtils.isNotEmpty(downloadContent)) {
            stateTextView = (TextView) ViewUtils.findView(downloadContent, R.id.vqs_content_app_StateTextTv);
        }
        // The header is inflated here but added to the list only when the first response arrives,
        // in loadComments.
        headView = ViewUtils.inflate(getActivity(), R.layout.comment_head_layout);
        peopleNumberView = ViewUtils.findView(headView, R.id.comment_head_view_people_number_id);
        commentListView = ViewUtils.findView(contentView, R.id.id_stickynavlayout_innerscrollview);
        // While the reply box is open, any touch on the list closes it; returning true consumes
        // that touch, so it neither scrolls nor clicks an item.
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    showReplyLayout(View.GONE, null);
                    result = true;
                }
                return result;
            }
        });
        commentListView.setOnItemClickListener(itemClickListener);
        // Auto-load and pull-up load stay on for paging, while pull-down refresh is off; onRefresh
        // only stops the spinner.
        commentListView.setAutoLoadEnable(true);
        commentListView.setPullLoadEnable(true);
        commentListView.setPullRefreshEnable(false);
        commentListView.setListViewListener(this);
        errorLayout = (LoadDataErrorLayout) contentView.findViewById(R.id.load_data_error_layout);
        commentHelper = new CommentHelper(this);
        emojiLayout = (GameEmojiLayout) contentView.findViewById(R.id.postdetail_emojilayout);
        // 接收帖子信息
        postInfo = (PostItem) getActivity().getIntent().getExtras().get("postinfo");
        emojiLayout.setSendDataListener(this);

        // 注册评论广播
        commentReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pinglun");
        getActivity().registerReceiver(commentReceiver, filter);
        // Every result hides the error layout. Only "1" reloads from page 1, and the header is
        // removed first because loadComments adds it again on success.
        commentReceiver.setListener(new CommentCallbackListener() {
            @Override
            public void onCommentResult(String result) {
                errorLayout.hideError();
                if ("1".equals(result)) {
                    if (headView != null) {
                        commentListView.removeHeaderView(headView);
                    }
                    pageIndex = 1;
                    loadComments();
                }
            }
        });

        //绑定账号
        bindDialogView = ViewUtils.inflate(getActivity(), R.layout.binding_dialog);
        bindCancelView = ViewUtils.findView(bindDialogView, R.id.binding_cancel_tv);
        bindCancelView.setOnClickListener(this);
        bindQqView = ViewUtils.findView(bindDialogView, R.id.binding_to_qq);
        bindQqView.setOnClickListener(this);
        bindWeixinView = ViewUtils.findView(bindDialogView, R.id.binding_to_weixin);
        bindWeixinView.setOnClickListener(this);
    }


    boolean firstLoad = true;
    /**
     * Number of the next page to request: set to 2 after page 1 succeeds, then raised by 1 after
     * each successful load-more.
     */
    int pageIndex = 1;
    String sourceType = "1";

    /**
     * Requests the page given by pageIndex with a catid chosen by app kind, then fills the header
     * and replaces the adapter. Example: an app with a non-empty Baidu flag sends catid "996" and
     * stores categoryId "996", and an ordinary app sends "12" but stores "0".
     */
    private void loadComments() {
        Map<String, Object> params = new HashMap<>();
        params.put("crc", ConfigUtil.getString("crc"));
        try {
            // The order of checks matters: H5 wins over the Baidu flag, and the Baidu flag wins
            // over wandou.
            if ("H5".equals(appInfo.getApkid())) {
                params.put("catid", "25");//h5专用
                categoryId = "999";
            } else {
                if (EmptyUtils.isNotEmpty(appInfo.getIsBaiduApp())) {
                    params.put("catid", "996");//百度专用专区
                    categoryId = "996";
                } else {
                    if ("wandou".equals(appInfo.getApkid())) {
                        params.put("catid", "998");
                        categoryId = "998";
                    } else {
                        params.put("catid", "12");
                        categoryId = "0";
                    }
                }
            }
        } catch (Exception e) {

        }
        params.put("page", pageIndex);
        params.put("id", appInfo.getAppID());

        HttpUtils.request(ApiUrls.COMMENT_LIST, params, new JsonCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String str) {
                if (EmptyUtils.isNotEmpty(str)) {
                    try {
                        JSONObject mJsonObject = new JSONObject(str);
                        int mError = mJsonObject.getInt("error");
                        // The header is filled and attached before the error code is checked, so
                        // it appears even when the server reports an error.
                        updateHeadView(mJsonObject);
                        commentListView.addHeaderView(headView);
                        errorLayout.hideError();
                        if (mError == 0) {
                            String mData = mJsonObject.getString("data");
                            commentList = parseComments(mData);

                            // Only the success branch hides shafa_linear in the header.
                            headView.findViewById(R.id.shafa_linear).setVisibility(View.GONE);

                            commentAdapter = new CommentAdapter(getActivity(), commentList);
                            commentAdapter.setData(commentList);
                            commentAdapter.setCommentHelper(commentHelper);
                            commentListView.setAdapter(commentAdapter);
                            pageIndex = 2;

                            // A page with fewer than 10 comments counts as the last one; for
                            // example, 7 comments show the no-more footer at once and stop further
                            // loading.
                            if (commentList.size() < 10) {
                                commentListView.getFrooterLayout().showNoMore();
                            }
                        } else {
                            // On a non-zero error the adapter is built from whatever commentList
                            // holds now, and paging ends.
                            commentAdapter = new CommentAdapter(getActivity(), commentList);
                            commentAdapter.setData(commentList);
                            commentAdapter.setCommentHelper(commentHelper);
                            commentListView.setAdapter(commentAdapter);
                            commentListView.getFrooterLayout().showNoMore();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreComments() {
        Map<String, Object> params = new HashMap<>();
        params.put("crc", ConfigUtil.getString("crc"));

        // The same catid as page 1: categoryId is that catid, except "999" for H5 and "0" for "12".
        if ("H5".equals(appInfo.getApkid())) {
            params.put("catid", "25");//h5专用
        } else {
            params.put("catid", "0".equals(categoryId) ? "12" : categoryId);
        }

        // pageIndex is already the next page here, because both the first load and each earlier
        // success have raised it.
        params.put("page", pageIndex);
        params.put("id", appInfo.getAppID());

        // A plain callback with empty error and cancel handlers, so a failed request leaves the
        // footer and pageIndex unchanged and the same page is asked for again later.
        HttpUtils.request(ApiUrls.COMMENT_LIST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String str) {
                if (EmptyUtils.isNotEmpty(str)) {
                    try {
                        JSONObject mJsonObject = new JSONObject(str);
                        int mError = mJsonObject.getInt("error");
                        if (mError == 0) {
                            String mData = mJsonObject.getString("data");
                            // Reassigned to just this page before it is appended to the adapter's
                            // full list.
                            commentList = parseComments(mData);

                            // pageIndex advances only after the page is appended; a non-zero error
                            // shows the no-more footer instead.
                            commentAdapter.addData(commentList);
                            commentAdapter.notifyDataSetChanged();
                            pageIndex++;
                        } else {
                            commentListView.getFrooterLayout().showNoMore();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析评论信息
     */
    private List<PostItem> parseComments(String jsonString) {
        // org.json's getString throws on a missing key, so each listed field must exist on every
        // element. A failure ends the loop and returns the comments parsed before it. String
        // fields are copied only when not empty.
        List<PostItem> commentInfos = new ArrayList<PostItem>();
        try {
            JSONArray mJsonArray = new JSONArray(jsonString);
            // 遍历JSONArray
            for (int i = 0; i < mJsonArray.length(); i++) {
                // Each array element must be a JSON object; anything else throws
                // ClassCastException, which the generic catch absorbs.
                JSONObject mJson_data = (JSONObject) mJsonArray.get(i);
                // 解析评论
                PostItem commentInfo = new PostItem();
                if (EmptyUtils.isNotEmpty(mJson_data.getString("id")))
                    commentInfo.setId(mJson_data.getString("id"));
                if (EmptyUtils.isNotEmpty(mJson_data.getString("hub_id")))
                    commentInfo.setHub_id(mJson_data.getString("hub_id"));
                // 赞
                if (EmptyUtils.isNotEmpty(mJson_data.getString("support")))
                    commentInfo.setSupport(mJson_data.getString("support"));
                // 内容
                if (EmptyUtils.isNotEmpty(mJson_data.getString("content")))
                    commentInfo.setContent(mJson_data.getString("content"));
                // 创建时间
                if (EmptyUtils.isNotEmpty(mJson_data.getString("creat_at")))
                    commentInfo.setCreat_at(mJson_data.getString("creat_at"));
                // 用户id
                if (EmptyUtils.isNotEmpty(mJson_data.getString("user_id")))
                    commentInfo.setUser_id(mJson_data.getString("user_id"));
                // 用户头像
                if (EmptyUtils.isNotEmpty(mJson_data.getString("user_avatar")))
                    commentInfo.setUser_avatar(mJson_data.getString("user_avatar"));
                // 昵称
                if (EmptyUtils.isNotEmpty(mJson_data.getString("user_nickname")))
                    commentInfo.setUser_nickname(mJson_data.getString("user_nickname"));
                // 级别
                if (EmptyUtils.isNotEmpty(mJson_data.getString("user_honor")))
                    commentInfo.setUser_honor(mJson_data.getString("user_honor"));

                // 图片处理/视频
                if (!EmptyUtils.isEmpty(mJson_data.getString("pic"))) {
                    String result = mJson_data.getString("pic");
                    String[] temp = result.split(",");
                    // "pic" is a comma-separated list. When hub_id is "5", the whole raw string is
                    // stored as the video URL; any other hub_id treats each part as an image URL.
                    if (temp.length > 0 && !"5".equals(mJson_data.getString("hub_id"))) {//非视频按图片处理
                        // 大图地址
                        List<String> picUrls = Arrays.asList(temp);
                        // 小图地址
                        List<String> smallImages = new ArrayList<>();
                        for (int j = 0; j < picUrls.size(); j++) {
                            String oldImagePath = picUrls.get(j);
                            // Thumbnail URLs replace everything from the last '.' with
                            // "200x200.jpg"; for example "x/p/a.png" becomes "x/p/a200x200.jpg". A
                            // URL without '.' makes substring throw, which ends parsing of the
                            // page.
                            int lastIndex = oldImagePath.lastIndexOf(".");
                            String subPath = oldImagePath.substring(lastIndex);
                            int lastIndex2 = oldImagePath.lastIndexOf(".");
                            String basePath = oldImagePath.substring((0), lastIndex2);
                            String thumbPath = basePath + "200x200.jpg";
                            smallImages.add(thumbPath);
                        }
                        //存入数据
                        commentInfo.setImageUrls(picUrls);
                        ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
                        for (int k = 0; k < smallImages.size(); k++) {
                            ImageItem imageItem = new ImageItem(smallImages.get(k));
                            imageList.add(imageItem);
                        }
                        commentInfo.setImages(imageList);
                    } else if ("5".equals(mJson_data.getString("hub_id"))) {//视频
                        commentInfo.setVedioUrl(result);
                    }

                }
                if (EmptyUtils.isNotEmpty(mJson_data.getString("score")))
                    commentInfo.setScore(mJson_data.getString("score"));
                if (EmptyUtils.isNotEmpty(mJson_data.getString("replyCount")))
                    commentInfo.setReplyCount(mJson_data.getString("replyCount"));
                // 地址
                commentInfo.setMurl(mJson_data.getString("murl"));
                // 来自哪里
                commentInfo.setEquipment(mJson_data.getString("equipment"));
                // 解析评论回复
                String replysJsonString = mJson_data.getString("comment");
                // The nested "comment" value is parsed as a reply array; an empty value gives an
                // empty list.
                commentInfo.setComments(parseReplies(replysJsonString));

                commentInfos.add(commentInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentInfos;
    }

    /**
     * 解析评论回复信息
     */
    private List<CommentItem> parseReplies(String jsonString) {
        // Maps each reply's author (user_id, user_name) to replyUser and its target (com_user_id,
        // com_user_name) to replyToUser. Each user is attached only when its name is non-empty, so
        // a reply with no target name has no replyToUser. A failure keeps the replies parsed so
        // far.
        List<CommentItem> replies = new ArrayList<CommentItem>();
        try {
            if (EmptyUtils.isNotEmpty(jsonString)) {
                JSONArray mRepliesJsonArray = new JSONArray(jsonString);

                // 遍历JSONArray
                for (int j = 0; j < mRepliesJsonArray.length(); j++) {

                    JSONObject mRepliesJson_data = (JSONObject) mRepliesJsonArray.get(j);
                    // 解析评论回复
                    CommentItem reply = new CommentItem();
                    UserInfo commentUser = new UserInfo();
                    UserInfo replyUser = new UserInfo();
                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("user_id")))
                        commentUser.setUserid(mRepliesJson_data.getString("user_id"));
                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("user_name"))) {
                        commentUser.setNickname(mRepliesJson_data.getString("user_name"));
                        reply.setReplyUser(commentUser);
                    }
                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("content")))
                        reply.setCommentContent(mRepliesJson_data.getString("content"));

                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("com_user_id")))
                        replyUser.setUserid(mRepliesJson_data.getString("com_user_id"));
                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("com_user_name"))) {
                        replyUser.setNickname(mRepliesJson_data.getString("com_user_name"));
                        reply.setReplyToUser(replyUser);
                    }
                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("id")))
                        reply.setCommentId(mRepliesJson_data.getString("id"));
                    if (EmptyUtils.isNotEmpty(mRepliesJson_data.getString("comment_id")))
                        reply.setIsHaveCommentId(mRepliesJson_data.getString("comment_id"));

                    replies.add(reply);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return replies;
    }

    /**
     * Fills the header from the page 1 response: rounded total score, reviewer count and five
     * percentage bars. "commentProgress" must hold at least five '|'-separated integers; fewer
     * make the array index throw, and the catch leaves the header partly updated.
     */
    private void updateHeadView(JSONObject jsonObject) {
        try {
            TextView title = ViewUtils.findView(headView, R.id.comment_head_view_score_id);
            float unRoundScore = 0.0F;
            int[] progress = new int[5];
            int[] progressLayoutIds = new int[]{
                    R.id.comment_head_view_progress_layout_one,
                    R.id.comment_head_view_progress_layout_two,
                    R.id.comment_head_view_progress_layout_three,
                    R.id.comment_head_view_progress_layout_four,
                    R.id.comment_head_view_progress_layout_five
            };
            if (jsonObject != null) {
                // Rounded to a whole number but kept as a float; for example "4.6" becomes 5.0 and
                // "4.4" becomes 4.0.
                unRoundScore = Math.round(Float.valueOf(jsonObject.getString("scoreTotalNum").toString()).floatValue());

                commentPeopleNum = jsonObject.getInt("commentPeopleNum");
                String[] str = jsonObject.getString("commentProgress").split("\\|");
                for (int i = 0; i < progress.length; i++) {
                    progress[i] = Integer.parseInt(str[i]);
                }
            }
            ViewUtils.setText(title, unRoundScore);
            ViewUtils.setFormatText(peopleNumberView, R.string.comment_head_comment_people_number, commentPeopleNum);
            int progressLayoutCount = progressLayoutIds.length;
            for (int i = 0; i < progressLayoutCount; i++) {
                if (i < progress.length) {
                    View progressLayout = ViewUtils.findView(headView, progressLayoutIds[i]);
                    HoriProgressView progressView = ViewUtils.findView(progressLayout, R.id.comment_head_view_progress_id);

                    // A zero share gets bar degree 1 instead of 0, while the percentage text below
                    // still shows 0.
                    if (progress[i] == 0) {
                        progressView.setCurrentDegree(1.0F);
                    } else {
                        progressView.setCurrentDegree(progress[i]);
                    }

                    TextView textView = ViewUtils.findView(progressLayout, R.id.comment_head_view_percentage_id);
                    ViewUtils.setFormatText(textView, R.string.comment_head_percentage_text, progress[i]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-down refresh is disabled in initView, so this only stops the refresh state.
        commentListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }

    /**
     * Hands the adapter's full list, the typed text and the stored pendingReply to CommentHelper,
     * then closes the box through showReplyLayout, so the same bind check applies there.
     */
    @Override
    public void onSend(EditText editText, String content) {
        if (commentHelper != null) {
            commentHelper.sendReply(commentAdapter.getData(), content, pendingReply);
        }

        showReplyLayout(View.GONE, null);
    }

    @Override
    public void onReplySuccess(final int postPosition, final CommentItem commentInfo) {
        if (commentInfo != null) {
            commentAdapter.getData().get(postPosition).getComments().add(commentInfo);
            // The post's reply count must parse as an int, or this throws NumberFormatException.
            int replies = Integer.valueOf(commentAdapter.getData().get(postPosition).getReplyCount());
            commentAdapter.getData().get(postPosition).setReplyCount(String.valueOf(replies + 1));
            commentAdapter.notifyDataSetChanged();
        }
        emojiLayout.getSendContentEt().setText("");
        emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
    }


    @Override
    public void onReplyFailed(int postPosition, String error) {
    }

    /**
     * Removes only the first post whose id matches and refreshes the list; when no id matches,
     * nothing changes.
     */
    @Override
    public void onPostDeleted(String postId) {
        List<PostItem> infos = commentAdapter.getData();
        for (int i = 0; i < infos.size(); i++) {
            if (postId.equals(infos.get(i).getId())) {
                infos.remove(i);
                commentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private Dialog bindDialog;
    private View bindDialogView;
    private TextView bindWeixinView;
    private TextView bindQqView;
    private TextView bindCancelView;


    /**
     * While "bind" is "0", no reply box opens; the bind dialog is shown instead. Otherwise it
     * stores replyObject for onSend, sets the box's visibility and measures the target. A VISIBLE
     * call needs a non-null replyObject, since its replyUser is read for the hint.
     */
    @Override
    public void showReplyLayout(int status, ListViewUtils replyObject) {
        if ("0".equals(ConfigUtil.getString("bind"))) {
            if (firstBindDialog) {
                // The dialog is created only on the first unbound request; later requests reuse
                // the same Dialog.
                bindDialog = DialogUtils.showDialog(getActivity(), bindDialogView, 85, Gravity.CENTER, false);
                firstBindDialog = false;
            } else {
                if (EmptyUtils.isNotEmpty(bindDialog)) {
                    if (bindDialog.isShowing()) {
                        // An open dialog is dismissed before show is called again.
                        bindDialog.dismiss();
                    }
                    bindDialog.show();
                }
            }
        } else {
            pendingReply = replyObject;
            emojiLayout.setVisibility(status);
            scrollToTarget(replyObject);

            if (View.VISIBLE == status) {
                emojiLayout.getSendContentEt().requestFocus();
                if (EmptyUtils.isNotEmpty(replyObject.replyUser)) {
                    emojiLayout.getSendContentEt().setHint("回复：" + replyObject.replyUser.getNickname());
                } else {
                    emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
                }
                ListViewUtils.showKeyboard(emojiLayout.getSendContentEt());
            } else if (View.GONE == status) {
                // Closing hides the keyboard and clears any unsent text.
                ListViewUtils.hideKeyboard(emojiLayout.getSendContentEt());
                emojiLayout.getSendContentEt().getText().clear();
            }
        }
    }

    /**
     * Turns an adapter position into a child index of the visible list as position + headers -
     * first visible. For example, with 1 header, first visible 0 and position 2 it reads child 3.
     * It stores that row's height in listItemHeight and, for replies to a reply, a pixel offset in
     * scrollOffset.
     */
    private void scrollToTarget(ListViewUtils replyObject) {
        if (replyObject != null) {
            int headerViewCount = commentListView.getHeaderViewsCount();
            int firstVisiblePos = commentListView.getFirstVisiblePosition();
            View itemView = commentListView.getChildAt(replyObject.position + headerViewCount - firstVisiblePos);
            if (itemView != null) {
                listItemHeight = itemView.getHeight();
                // For the first post while header rows are still on screen, the height of each
                // visible header is added to listItemHeight.
                if (headerViewCount > 0 && firstVisiblePos < headerViewCount && replyObject.position == 0) {
                    for (int i = firstVisiblePos; i < headerViewCount; i++) {
                        View headView = commentListView.getChildAt(i);
                        int headViewHeight = headView.getHeight();
                        listItemHeight = listItemHeight + headViewHeight;
                    }
                }
            }
            if (replyObject.replyType == ListViewUtils.ReplyType.REPLY && itemView != null) {
                // 评论列表
                CommentListLayout listLayout = (CommentListLayout) itemView
                        .findViewById(R.id.posts_item_commentListview);
                if (listLayout != null) {

                    // 计算被回复条目的偏移量
                    View replyedView = listLayout.getChildAt(replyObject.replyPosition);
                    if (replyedView != null) {

                        scrollOffset = 0;
                        View targetView = replyedView;
                        // Walks from the replied-to child up to the item row, adding parent height
                        // - child bottom + 48 at each level; for example, a child ending at 120 in
                        // a 200-high parent adds 128.
                        do {

                            int targetBottom = targetView.getBottom();
                            targetView = (View) targetView.getParent();
                            if (targetView != null) {
                                scrollOffset = scrollOffset + (targetView.getHeight() - targetBottom + 48);
                            }
                        } while (targetView != null && targetView != itemView);
                    }
                }
            }
        }
    }

    /**
     * Tells showReplyLayout whether the Dialog must still be created or can be shown again.
     */
    private boolean firstBindDialog = true;
    /**
     * Both onError and onComplete dismiss bindDialog, which exists by then because auth starts
     * only from that dialog's buttons.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            bindDialog.dismiss();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            bindDialog.dismiss();
            // 只记录返回字段名，不记录令牌内容
            Log.e("map1", map.keySet().toString());
            String uid = null;
            String type = null;
            // QQ sends its "uid" with type "2", and WeChat sends its "unionid" with type "1"; any
            // other platform leaves both null.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                uid = map.get("uid");
                type = "2";
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                uid = map.get("unionid");
                type = "1";
            }
            LogUtil2.logError("token1", uid);
            ListViewUtils.bindAccount(getActivity(), "comment", uid, type, categoryId);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        getActivity().unregisterReceiver(commentReceiver);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_to_qq:
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.binding_to_weixin:
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.binding_cancel_tv:
                bindDialog.dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can finish the QQ or WeChat OAuth
        // flow started in onClick and call authListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include header rows; a row that yields no post is skipped by the emptiness
            // check. A tap on a comment opens its detail page with the post id and an empty
            // "master" extra.
            PostItem info = (PostItem) parent.getItemAtPosition(position);
            if (EmptyUtils.isNotEmpty(info)) {
                Intent mIntent = new Intent(getContext(), PostsDetailActivity.class);
                mIntent.putExtra("postid", info.getId());
                mIntent.putExtra("master", "");
                startActivity(mIntent);
            }
        }
    };
}
