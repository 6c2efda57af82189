/*
 * Shows the detail page for one app passed in through the launching Intent: header info, a
 * three-page ViewPager of detail, comment and recommendation fragments, and actions for downloads,
 * reporting and account binding. onCreate wires the views in initViews before showAppInfo fills
 * them and builds the pages, then registers a receiver that turns on the download red dot. One
 * click handler dispatches by view id for the header, the report dialog, the bind dialog and its
 * QQ/WeChat OAuth buttons. OAuth results come back through onActivityResult to the Umeng share
 * API, which calls authListener to bind the account. The report and bind dialogs are built on
 * first use and shown again afterwards.
 */
package com.sydera.iphoneassess.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sydera.download.DownloadManager;
import com.sydera.download.contentProgres.DownContentD;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.MyFragmentPagerAdapter;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.fragment.appcontent.ContenDetailsFragment;
import com.sydera.iphoneassess.fragment.appcontent.ContentCommentFragment;
import com.sydera.iphoneassess.fragment.appcontent.ContentRecommendFragment;
import com.sydera.iphoneassess.fragment.appcontent.StickyNavLayout;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.DeviceUtil;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ReceiverUtil;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用详情页
 */
public class AppContentPagerActivityorWandou extends ContentBaseActivity implements View.OnClickListener {

    private ImageView iconImage; // icon
    private TextView briefText; // 简述
    private ImageView collectionIcon;
    private ArrayList<Fragment> fragments;
    private TextView detailTab; // 应用详情
    private TextView commentTab; // 评论
    private TextView recommendTab; // 相关推荐
    private TextView guideTab4;
    /**
     * Index of the page last reported by onPageSelected; it is only read inside that callback.
     */
    private int currentPage;
    private RelativeLayout returnLayout; // 顶部返回按钮
    private ImageView shareImage; // 顶部分享按钮
    private View shareDialogView; // 自定义分享框View
    private TextView shareToQq; // 分享到QQ
    private TextView shareToWeixin; // 分享到微信好友
    private TextView shareToQqZone; // 分享到QQ空间
    private TextView shareToWeixinZone; // 分享到微信朋友圈
    private TextView tvBackShare; // 取消分享
    private TextView titleText; // 标题
    private TextView fileSizeText; // 文件大小
    private TextView downCountText; // 下载次数
    private RelativeLayout downLayout; // 下载管理布局
    private ImageView redPointImage; // 下载管理的小红点
    private RedPointReceiver redPointReceiver;
    /**
     * Handed to each of the three fragments, together with progressBar and viewPager, in
     * setupFragments.
     */
    private DownContentD downProgressView; // 下载进度条

    /**
     * Stays null until the first click on the report text creates it through
     * DialogUtils.showDialog.
     */
    private Dialog reportDialog;
    private View reportDialogView;
    private EditText reportEditText;
    private RatingBar ratingBar;
    private TextView reportText;
    private MyRadioGroup reportRadioGroup;
    private RadioButton reportRadio1;
    private RadioButton reportRadio2;
    private RadioButton reportRadio3;
    private RadioButton reportRadio4;
    private RadioButton reportRadio5;
    private RadioButton reportRadio6;
    private TextView sendReportText;
    private ImageView closeImage;
    /**
     * Stays null until the first comment click made while the "bind" setting is not "1".
     */
    private Dialog bindDialog; // 绑定提示框
    private View bindDialogView; // 绑定提示框
    private TextView bindCancelText; // 取消
    private TextView bindQqText; // 绑定QQ
    private TextView bindWeixinText; // 绑定微信
    private ImageView commentImage; // 评论


    private LinearLayout broadcastLayout;
    private TextView broadcastText;
    RelativeLayout topViewLayout;
    private StickyNavLayout stickyNavLayout;
    private LoadDataErrorLayout loadDataErrorLayout;

    SHARE_MEDIA qqMedia = SHARE_MEDIA.QQ;
    SHARE_MEDIA weixinMedia = SHARE_MEDIA.WEIXIN;
    SHARE_MEDIA qzoneMedia = SHARE_MEDIA.QZONE;
    SHARE_MEDIA weixinCircleMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
    LinearLayout tagAllLayout; // 所有标签布局

    ProgressBar progressBar;

    String otherSource = "";

    /**
     * Set from the "app" Intent extra in onCreate; currentApp holds the same reference, so changes
     * made through either one are seen by both.
     */
    public AppInfo app;
    AppInfo currentApp;
    /**
     * Issue code sent as "issue" by submitReport; it starts at "1" to match reportRadio1, which
     * initViews checks by default, and the radio group listener updates it.
     */
    private String reportIssue = "1";

    private ViewPager viewPager;

    ContenDetailsFragment detailsFragment;
    ContentCommentFragment commentFragment;
    ContentRecommendFragment recommendFragment;

    /**
     * True until the bind dialog has been created once; later clicks show the stored dialog again
     * instead of building a new one.
     */
    private boolean firstBindDialog = true;

    /**
     * Same role as firstBindDialog, for the report dialog.
     */
    private boolean firstReportDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before showAppInfo, because showAppInfo writes into the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.content_fragment_layout);
        ListViewUtils.initActivity(AppContentPagerActivityorWandou.this);
        initViews();
        if (!EmptyUtils.isEmpty(getIntent())) {
            otherSource = getIntent().getStringExtra("other");
            app = (AppInfo) getIntent().getSerializableExtra("app");
            currentApp = app;

            // Clears every_one_down on the shared AppInfo before any fragment is built from it.
            app.setEvery_one_down("");
            showAppInfo(app);
        } else {
            finish();
        }
        // Registered even when the activity is finishing; onDestroy unregisters it, so the two
        // calls stay paired.
        redPointReceiver = new RedPointReceiver();
        ReceiverUtil.register(this, redPointReceiver, ApiUrls.ACTION_RED_POINT);
    }

    /**
     * Fills the header from appInfo, builds the pages, and shows or removes the broadcast bar. The
     * share and collection icons are hidden on this page.
     */
    private void showAppInfo(AppInfo appInfo) {
        shareImage.setVisibility(View.INVISIBLE);
        collectionIcon.setVisibility(View.GONE);
        // Glide shows the gray placeholder while loading and the same drawable on failure; the
        // SOURCE disk strategy caches the downloaded original rather than resized copies.
        Glide.with(getBaseContext()).load(appInfo.getIcon())
                .placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                .into(iconImage);
        commentTab.setText("评论");
        ViewUtils.setText(titleText, appInfo.getTitle());
        ViewUtils.setText(briefText, appInfo.getBriefContent());
        ViewUtils.setText(fileSizeText, appInfo.getShowFileSize());
        try {
            // A download count that is not a number makes Long.valueOf throw. Its own try keeps
            // that from skipping the pages setup and the broadcast handling as well.
            try {
                ViewUtils.setText(downCountText, DimenUtils.formatCount(Long.valueOf(appInfo.getDownSize())) + "次下载");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupFragments();
            //广播消息处理
            if (EmptyUtils.isEmpty(appInfo.getTips())) {
                // Measuring with UNSPECIFIED lets the bar report its natural height even before
                // layout. That height is taken off StickyNavLayout's stored top-view height, since
                // the bar is then set GONE. For example, a 300 px top view with a 40 px bar
                // becomes 260.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                broadcastLayout.measure(w, h);
                stickyNavLayout.setmTopViewHeight(stickyNavLayout.getmTopViewHeight() - broadcastLayout.getMeasuredHeight());
                broadcastLayout.setVisibility(View.GONE);
            } else {
                broadcastLayout.setVisibility(View.VISIBLE);
                broadcastText.setText(appInfo.getTips());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates; the page keeps no state of its own across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        ReceiverUtil.unregister(this, redPointReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot is shown when the filtered task list is empty and hidden otherwise. This is
        // recomputed on every resume; between resumes only RedPointReceiver changes it, and only
        // ever to visible.
        if (EmptyUtils.isEmpty(ListViewUtils.filterTasks(DownloadManager.getInstance().getTasks()))) {
            redPointImage.setVisibility(View.VISIBLE);
        } else {
            redPointImage.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        loadDataErrorLayout = (LoadDataErrorLayout) findViewById(R.id
                .load_data_error_layout);
        // Tab indices follow the order in which setupFragments adds pages: 0 details, 1 comments,
        // 2 recommendations. Index 3 belongs to the fourth tab, which setupFragments hides, and
        // the adapter holds only three pages.
        detailTab = (TextView) findViewById(R.id.tv_guid1);
        commentTab = (TextView) findViewById(R.id.tv_guid2);
        recommendTab = (TextView) findViewById(R.id.tv_guid3);
        guideTab4 = (TextView) findViewById(R.id.tv_guid4);
        guideLayout4 = (FrameLayout) findViewById(R.id.fr_guid4);
        detailTab.setOnClickListener(new PositionClickListener(0));
        commentTab.setOnClickListener(new PositionClickListener(1));
        recommendTab.setOnClickListener(new PositionClickListener(2));
        guideTab4.setOnClickListener(new PositionClickListener(3));
        returnLayout = (RelativeLayout) ViewUtils.findView(this, R.id.content_head_return_layou);
        collectionIcon = (ImageView) ViewUtils.findView(this, R.id.content_layout_top_collection_icon_iv);
        shareImage = (ImageView) ViewUtils.findView(this, R.id.content_pager_share_layou);
        topViewLayout = (RelativeLayout) ViewUtils.findView(this, R.id.id_stickynavlayout_topview);
        titleText = (TextView) ViewUtils.findView(topViewLayout, R.id.home_item_TitleTv);
        fileSizeText = (TextView) ViewUtils.findView(topViewLayout, R.id.home_item_app_file_size_tv);
        briefText = (TextView) ViewUtils.findView(topViewLayout, R.id.home_item_ContentInfoTV);
        downCountText = (TextView) ViewUtils.findView(topViewLayout, R.id.home_item_app_down_count_tv);
        iconImage = (ImageView) ViewUtils.findView(topViewLayout, R.id.home_item_IconIV);
        tagAllLayout = (LinearLayout) ViewUtils.findView(topViewLayout, R.id.tag_all);
        downProgressView = (DownContentD) ViewUtils.findView(this, R.id.down_progresBar);
        progressBar = (ProgressBar) ViewUtils.findView(downProgressView, R.id.horizontal_indeterminate);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        ViewUtils.setClickListener(returnLayout, this);
        ViewUtils.setClickListener(collectionIcon, this);
        ViewUtils.setClickListener(shareImage, this);

        // The share, report and bind dialog contents are inflated once here and reused each time a
        // dialog is shown, so their listeners are attached only once.
        shareDialogView = ViewUtils.inflate(this, R.layout.share_dialog);
        shareToQq = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_qq);
        shareToWeixin = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_weixin);
        shareToQqZone = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_qq_zone);
        shareToWeixinZone = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_weixin_zone);
        tvBackShare = (TextView) ViewUtils.findView(shareDialogView, R.id.tv_back_share);
        shareToQq.setOnClickListener(this);
        shareToWeixin.setOnClickListener(this);
        shareToQqZone.setOnClickListener(this);
        shareToWeixinZone.setOnClickListener(this);
        tvBackShare.setOnClickListener(this);

        downLayout = (RelativeLayout) findViewById(R.id.content_pager_down_layout);
        downLayout.setOnClickListener(this);
        redPointImage = (ImageView) findViewById(R.id.content_pager_red_point_iv);

        reportText = (TextView) findViewById(R.id.content_detail_report_tv);
        reportText.setOnClickListener(this);
        TextView withoutInstallText = (TextView) findViewById(R.id.content_detail_without_install_tv);
        // The without-install link is always made visible on this page.
        withoutInstallText.setVisibility(View.VISIBLE);
        withoutInstallText.setOnClickListener(this);
        reportDialogView = ViewUtils.inflate(this, R.layout.report_dialog_layout);
        reportEditText = (EditText) ViewUtils.findView(reportDialogView, R.id.report_dialog_et);
        // Looked up in the activity layout, not in the report dialog view.
        ratingBar = (RatingBar) ViewUtils.findView(this, R.id.content_detail_ratingbar);
        commentImage = (ImageView) ViewUtils.findView(this, R.id.content_pager_comment_layou);
        commentImage.setOnClickListener(this);


        bindDialogView = ViewUtils.inflate(this, R.layout.binding_dialog);
        bindCancelText = (TextView) ViewUtils.findView(bindDialogView, R.id.binding_cancel_tv);
        bindCancelText.setOnClickListener(this);
        bindQqText = (TextView) ViewUtils.findView(bindDialogView, R.id.binding_to_qq);
        bindQqText.setOnClickListener(this);
        bindWeixinText = (TextView) ViewUtils.findView(bindDialogView, R.id.binding_to_weixin);
        bindWeixinText.setOnClickListener(this);


        reportRadioGroup = (MyRadioGroup) ViewUtils.findView(reportDialogView, R.id.group);
        closeImage = (ImageView) ViewUtils.findView(reportDialogView, R.id.im_close);
        reportRadio1 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button1);
        reportRadio2 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button2);
        reportRadio3 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button3);
        reportRadio4 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button4);
        reportRadio5 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button5);
        reportRadio6 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button6);
        // Checked before the group listener is attached, so no change callback fires; reportIssue
        // already holds the matching "1".
        reportRadio1.setChecked(true);
        sendReportText = (TextView) ViewUtils.findView(reportDialogView, R.id.tv_send_report);
        sendReportText.setOnClickListener(this);


        // Maps the checked button to issue codes "1" to "6". An id that matches none of the six
        // leaves the previous code in place.
        reportRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (checkedId == reportRadio1.getId()) {
                    reportIssue = "1";
                } else if (checkedId == reportRadio2.getId()) {
                    reportIssue = "2";
                } else if (checkedId == reportRadio3.getId()) {
                    reportIssue = "3";
                } else if (checkedId == reportRadio4.getId()) {
                    reportIssue = "4";
                } else if (checkedId == reportRadio5.getId()) {
                    reportIssue = "5";
                } else if (checkedId == reportRadio6.getId()) {
                    reportIssue = "6";
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // reportDialog is set by the time this runs, because the close icon lives inside
                // the dialog view, which is only ever shown through that dialog. Clearing the text
                // means the next report starts empty.
                reportDialog.dismiss();
                reportEditText.setText("");
                ListViewUtils.hideKeyboard(reportEditText);
            }
        });

        broadcastLayout = (LinearLayout) findViewById(R.id.lv_guangbo);
        broadcastText = (TextView) findViewById(R.id.tv_guangbo);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.StickyNavLayout);
    }


    /**
     * Declared here but assigned in initViews, which runs before setupFragments hides it.
     */
    private FrameLayout guideLayout4;

    /**
     * Builds the three pages. The order of the adds fixes each page's index for the tabs and for
     * onPageSelected.
     */
    private void setupFragments() {
        fragments = new ArrayList<Fragment>();
        detailsFragment = new ContenDetailsFragment(app, downProgressView, progressBar, viewPager);
        commentFragment = new ContentCommentFragment(app, app.getPackName(), downProgressView, progressBar, viewPager);
        recommendFragment = new ContentRecommendFragment(app, downProgressView, progressBar, viewPager);
        fragments.add(detailsFragment);
        fragments.add(commentFragment);
        fragments.add(recommendFragment);
        guideLayout4.setVisibility(View.GONE);
        guideTab4.setVisibility(View.GONE);
        viewPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments));
        // The page listener is attached only after this call, so onPageSelected does not run for
        // the first page, and the detail tab is coloured by hand on the next line.
        viewPager.setCurrentItem(0);
        detailTab.setTextColor(getResources().getColor(R.color.blue_home));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 3 covers every neighbour of any of the three pages, so once created, all
        // fragments stay attached while swiping, for example from page 0 to page 2.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's API gets the result of the QQ/WeChat login screen here; this forwarding is how
        // doOauthVerify's outcome reaches authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_head_return_layou:
                finish();
                break;
            case R.id.content_pager_down_layout:
                ActivityLauncher.startActivity(this, AppDownManagerActivity.class);
                break;
            case R.id.content_pager_comment_layou: // 评论
                // Nothing happens when the app has no package name.
                if (EmptyUtils.isNotEmpty(app.getPackName())) {
                    // When the stored "bind" setting is "1", opens CommentActivity with the app id
                    // and hub id "998". Any other value, including an unset one, shows the bind
                    // dialog instead.
                    if ("1".equals(ConfigUtil.getString("bind"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gameId", app.getAppID());
                        bundle.putString("hub_id", "998");
                        ActivityLauncher.startActivityWithExtras(this, CommentActivity.class, bundle);
                    } else {
                        // The first click creates and shows the dialog and stores it. Later clicks
                        // dismiss it if it is showing, then show the stored dialog again.
                        if (firstBindDialog) {
                            bindDialog = DialogUtils.showDialog(this, bindDialogView, 85, Gravity.CENTER, false);
                            firstBindDialog = false;
                        } else if (EmptyUtils.isNotEmpty(bindDialog)) {
                            if (bindDialog.isShowing()) {
                                bindDialog.dismiss();
                            }
                            bindDialog.show();
                        }
                    }
                }
                break;

            case R.id.content_detail_report_tv:
                // Same create-once, then reshow pattern as the bind dialog.
                if (firstReportDialog) {
                    firstReportDialog = false;
                    reportDialog = DialogUtils.showDialog(this, reportDialogView, 85, Gravity.CENTER, false);
                } else {
                    if (reportDialog.isShowing()) {
                        reportDialog.dismiss();
                    }
                    reportDialog.show();
                }

                break;
            case R.id.tv_send_report:
                String QQ = reportEditText.getText().toString().trim();
                // Sends only when the app has an id; the untrimmed edit text goes as the QQ
                // contact field.
                if (EmptyUtils.isNotEmpty(app.getAppID())) {
                    submitReport(app.getAppID(), reportEditText.getText().toString());
                }
                break;
            case R.id.content_detail_without_install_tv:
                // Checks currentApp but passes app; both point to the object read in onCreate.
                if (EmptyUtils.isNotEmpty(currentApp)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("app", app);
                    ActivityLauncher.startActivityWithExtras(this, LoadActivity.class, bundle);
                }
                break;

            case R.id.binding_to_qq:
                // The bind dialog stays open until authListener reports completion or an error.
                UMShareAPI.get(AppContentPagerActivityorWandou.this).doOauthVerify(AppContentPagerActivityorWandou.this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.binding_to_weixin:
                UMShareAPI.get(AppContentPagerActivityorWandou.this).doOauthVerify(AppContentPagerActivityorWandou.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.binding_cancel_tv:
                // bindDialog exists here, because the cancel button is only visible inside that
                // dialog.
                bindDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only ever turns the download dot on; onResume is what can hide it again.
     */
    class RedPointReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ApiUrls.ACTION_RED_POINT)) {
                redPointImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts a report form for GameId with the contact text QQ, the stored uid and crc, and the
     * issue code chosen in the dialog. The mobile field joins brand and model with no separator,
     * so brand "A" and model "B1" give "AB1".
     */
    private void submitReport(String GameId, String QQ) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", ConfigUtil.getString("uid"));
        map.put("crc", ConfigUtil.getString("crc"));
        map.put("gameid", GameId);
        map.put("mobile", DeviceUtil.getBrand() + DeviceUtil.getModel());
        map.put("qq", QQ);
        map.put("issue", reportIssue);
        HttpUtils.request(ApiUrls.REPORT_URL, map, new HttpCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String result) {
                // The dialog closes and the field is cleared on any reply, before parsing, so an
                // error reply also closes it.
                reportDialog.dismiss();
                reportEditText.setText("");
                Log.e("result", result);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                // fastjson's getIntValue gives 0 for a missing key, so a reply without "error"
                // counts as success.
                if (jsonObject.getIntValue("error") == 0) {
                    ToastUtil.show(AppContentPagerActivityorWandou.this, "反馈成功");
                } else
                    ToastUtil.show(AppContentPagerActivityorWandou.this, "反馈失败请稍后再试");
            }
        });
    }

    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Any scroll movement hides the load-error layout, whichever page it was showing for.
            if (loadDataErrorLayout != null) {
                loadDataErrorLayout.hideError();
            }
        }

        @Override
        public void onPageSelected(int pageNum) {
            // Highlights the selected tab and resets the other two; indices past 2 match no page
            // and change nothing.
            currentPage = pageNum;
            switch (currentPage) {
                case 0:
                    detailTab.setTextColor(getResources().getColor(R.color.head_blue));
                    commentTab.setTextColor(getResources().getColor(R.color.text_black));
                    recommendTab.setTextColor(getResources().getColor(R.color.text_black));
                    break;
                case 1:
                    commentTab.setTextColor(getResources().getColor(R.color.head_blue));
                    detailTab.setTextColor(getResources().getColor(R.color.text_black));
                    recommendTab.setTextColor(getResources().getColor(R.color.text_black));
                    break;
                case 2:
                    recommendTab.setTextColor(getResources().getColor(R.color.head_blue));
                    detailTab.setTextColor(getResources().getColor(R.color.text_black));
                    commentTab.setTextColor(getResources().getColor(R.color.text_black));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each tab gets its own instance holding a fixed page index.
     */
    public class PositionClickListener implements View.OnClickListener {
        private int position = 0;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Changing the page through the pager fires onPageSelected, which recolours the tabs.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Receives the result of doOauthVerify and forwards the token to the account-binding call.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            bindDialog.dismiss();
            String access_token = null;
            String type = null;
            // Only the keys are logged so the access token does not end up in the log
            Log.e("map", data.keySet().toString());
            // QQ maps to type "2" and WeChat to "1"; any other platform leaves the token and type
            // null.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                access_token = data.get("access_token");
                type = "2";
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                access_token = data.get("access_token");
                type = "1";
            }
            // Binds with currentApp's id and hub "998", the same hub id that the comment path
            // passes to CommentActivity.
            ListViewUtils.bindAccount(AppContentPagerActivityorWandou.this, currentApp.getAppID(), access_token, type, "998");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The dialog closes on error. A cancel keeps it open, so another platform can still be
            // picked.
            bindDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

}
