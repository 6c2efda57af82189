/*
 * Shows one app's detail page. onCreate takes the app id from a push message or from intent extras
 * and requests the detail JSON. The callback stores the parsed AppInfo and posts it through a
 * weakly held Handler to bindAppInfo, which fills the header and builds the tab fragments. The
 * ViewPager gets three or four fragments depending on the gift flag, and the tab text views and
 * page listener keep the selected tab highlighted. Collect, share, report, bind and comment
 * actions all pass through one onClick switch; each posts to a server endpoint and updates shared
 * fields such as collectState and appInfo. A broadcast receiver and onResume control the download
 * red point.
 */
package com.sydera.iphoneassess.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydera.download.DownloadManager;
import com.sydera.download.contentProgres.DownContentD;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.MyFragmentPagerAdapter;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.fragment.appcontent.ContenDetailsFragment;
import com.sydera.iphoneassess.fragment.appcontent.ContentCommentFragment;
import com.sydera.iphoneassess.fragment.appcontent.ContentGifFragment;
import com.sydera.iphoneassess.fragment.appcontent.ContentRecommendFragment;
import com.sydera.iphoneassess.fragment.appcontent.StickyNavLayout;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.DeviceUtil;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HandlerUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.LogUtil2;
import com.sydera.iphoneassess.util.ReceiverUtil;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyRadioGroup;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.xutils.common.Callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * appId, posId and pid come from the launching intent. appTitle, briefContent, shareUrl and
 * collectState are copied from the AppInfo once it arrives, and shareTo and onClick read them
 * later.
 */
public class AppContentPagerActivity extends ContentBaseActivity implements View.OnClickListener {
	String appId;
	String posId;
	String pid;
	String appTitle;
	String briefContent;
	String shareUrl;
	/**
	 * "0" means collected and shows the yellow icon; any other value, including null before
	 * loading, means not collected. onClick uses it to choose between cancelCollect and
	 * collectApp.
	 */
	String collectState;
	String extraText = "";
	/**
	 * Only "1" adds the fourth tab. bindAppInfo sets it from AppInfo.getGift, and any value other
	 * than "1" falls back to "0".
	 */
	String giftFlag = "0";
	RelativeLayout topView;
	ProgressBar progressBar;
	SHARE_MEDIA qqMedia = SHARE_MEDIA.QQ;
	SHARE_MEDIA weixinMedia = SHARE_MEDIA.WEIXIN;
	SHARE_MEDIA qqZoneMedia = SHARE_MEDIA.QZONE;
	SHARE_MEDIA weixinCircleMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
	private ViewPager viewPager;
	private TextView tab1Tv;
	private TextView tab2Tv;
	private TextView tab3Tv;
	private TextView tab4Tv;
	private FrameLayout fourthTabLayout;
	/**
	 * Written by onPageSelected with the selected index and read back only inside that method.
	 */
	private int currentPage;
	private ImageView shareButton;
	private TextView titleTv;
	private TextView fileSizeTv;
	private TextView briefTv;
	private TextView downCountTv;
	private ImageView iconIv;
	private ImageView collectIv;
	private DownContentD downProgress;
	/**
	 * Stays null until the detail request parses successfully. initFragments, shareTo, the comment
	 * and bind paths and showShareReward read it after that. collectApp and cancelCollect update
	 * its user_collect in place.
	 */
	private AppInfo appInfo;
	private Dialog shareDialog;
	private View shareDialogView;
	private TextView shareQqTv;
	private TextView shareWeixinTv;
	private TextView shareQqZoneTv;
	private TextView shareWeixinZoneTv;
	private TextView backShareTv;
	private LoadDataErrorLayout loadDataErrorLayout;

	private RelativeLayout downLayout;
	private ImageView redPointIv;
	private RedPointReceiver redPointReceiver;

	private TextView reportTv;
	private MyRadioGroup reportRadioGroup;
	private RadioButton reportRadio1;
	private RadioButton reportRadio2;
	private RadioButton reportRadio3;
	private RadioButton reportRadio4;
	private RadioButton reportRadio5;
	private RadioButton reportRadio6;
	private TextView sendReportTv;
	private ImageView closeReportIv;
	private ImageView closeAttentionIv;
	/**
	 * Issue code sent with a report, "1" to "6" for the six radio buttons. It starts at "1"
	 * because initViews checks radio 1.
	 */
	private String reportType = "1";
	private Dialog reportDialog;
	private Dialog attentionDialog;
	private View reportDialogView;
	private View attentionDialogView;
	private EditText reportEt;
	private RatingBar ratingBar;

	private Dialog bindDialog;
	private View bindDialogView;
	private TextView bindCancelTv;
	private TextView bindQqTv;
	private TextView bindWeixinTv;

	private ImageView commentIv;
	/**
	 * While true, the next tap on the comment button creates the bind dialog instead of reusing
	 * it.
	 */
	private boolean firstBindDialog = true;
	private TextView withoutInstallTv;

	private LinearLayout tipsLayout;
	private TextView tipsTv;
	private StickyNavLayout stickyNavLayout;

	private ImageView attentionBgIv;
	/**
	 * Each first flag makes the first tap create its dialog through DialogUtils.showDialog. Later
	 * taps reuse the stored Dialog, dismissing it if it is still showing and then calling show().
	 * firstAttentionDialog is shared by the report-success path and the without-install entry, so
	 * whichever runs first creates that dialog.
	 */
	private boolean firstShareDialog = true;
	private boolean firstReportDialog = true;
	private boolean firstAttentionDialog = true;
	private boolean firstWithoutInstallDialog = true;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the activity. requestAppInfo sends what 0 with the AppInfo as obj.
	 */
	private final AppInfoHandler handler = new AppInfoHandler(this);
	/**
	 * Static and holding the activity only through a WeakReference, so queued messages don't keep
	 * a finished activity reachable. onDestroy also clears its queue.
	 */
	private static class AppInfoHandler extends Handler {
		final WeakReference<AppContentPagerActivity> activityRef;
		public AppInfoHandler(AppContentPagerActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops the message once the activity has been garbage collected.
			if(activityRef.get()==null)
				return;
			// Only what 0 is handled; other codes fall through and are ignored.
			switch (msg.what){
				case 0:
					AppInfo appInfo = (AppInfo) msg.obj;
					activityRef.get().bindAppInfo(appInfo);
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.content_fragment_layout);
		// A push notification stores its MiPushMessage under key_message. Its content becomes the
		// app id, and posId and pid stay null, so requestAppInfo sends only userid and id.
		MiPushMessage message  = (MiPushMessage) getIntent().getSerializableExtra("key_message");
		if (!EmptyUtils.isEmpty(message)) {
			String myValue = message.getContent();
			try {
				appId = myValue;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!EmptyUtils.isEmpty(getIntent())) {
				// Normal launch path: all three ids are read from extras, and any of them may be
				// null.
				appId = getIntent().getStringExtra("appId");
				posId = getIntent().getStringExtra("posId");
				pid = getIntent().getStringExtra("pid");
			} else {
			finish();
		}
		// bindAppInfo runs from handler messages and uses the views that initViews looks up below,
		// so those views must be in place before such messages are handled.
		requestAppInfo();
		initViews();
		redPointReceiver = new RedPointReceiver();
		// Unregistered in onDestroy. The receiver makes the red point visible on each
		// ACTION_DOWN_RED_POINT broadcast.
		ReceiverUtil.register(this,redPointReceiver, ApiUrls.ACTION_DOWN_RED_POINT);
	}

	/**
	 * Copies the AppInfo into the share fields and header views, builds the tabs and adjusts the
	 * sticky header height. An exception at any step is logged, and every later step in the outer
	 * try is skipped.
	 */
	private void bindAppInfo(AppInfo appInfo){
			try {
				appTitle = appInfo.getTitle();
				briefContent = appInfo.getBriefContent();
				shareUrl = appInfo.getMurl();
				// For example, gift "1" gives giftFlag "1" and four tabs, while gift null or "2"
				// gives "0" and three.
				if ("1".equals(appInfo.getGift()))
					giftFlag = "1";
				else {
					giftFlag = "0";
				}
				// initFragments reads the appInfo field rather than this parameter. On the handler
				// path both are the same object, because requestAppInfo assigns the field before
				// sending the message.
				initFragments(giftFlag);
				collectState = appInfo.getUser_collect();
				if ("0".equals(collectState)) {
					collectIv.setImageResource(R.drawable.collection_yellow);

				} else {
					collectIv.setImageResource(R.drawable.collection_gray);
				}
				Glide.with(this).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).bitmapTransform(new ImageTransformation(this)).crossFade().into(iconIv);
				// Shows the comment count from the server in the second tab title.
				tab2Tv.setText("评论(" + appInfo.getCommentTotal() + ")");
				ViewUtils.setText(titleTv, appInfo.getTitle());
				ViewUtils.setText(briefTv, appInfo.getBriefContent());
				ViewUtils.setText(fileSizeTv, appInfo.getShowFileSize());
				try {
					// getDownSize is parsed as a long. A null or non-numeric value throws, and the
					// inner catch absorbs it, so the count text is left unchanged and binding
					// continues.
					ViewUtils.setText(downCountTv, DimenUtils.formatCount(Long.valueOf(appInfo.getDownSize()).longValue()) + "次下载");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Float.valueOf throws on a non-numeric score. The outer catch handles it, so
				// every step after this one is skipped.
				if (EmptyUtils.isNotEmpty(appInfo.getCommentScore()))
					ratingBar.setRating(Float.valueOf(appInfo.getCommentScore()));
				// When getKaifu is empty, the view keeps the visibility set in its layout. "1"
				// shows it; any other non-empty value makes it INVISIBLE, so it still takes up
				// space.
				if (EmptyUtils.isNotEmpty(appInfo.getKaifu())) {
					if ("1".equals(appInfo.getKaifu())) {
						withoutInstallTv.setVisibility(View.VISIBLE);
					} else {
						withoutInstallTv.setVisibility(View.INVISIBLE);
					}
				}
				// With no tips, the bar is measured with UNSPECIFIED specs to get its natural
				// height. That height is subtracted from StickyNavLayout's stored top view height
				// before the bar is set to GONE. For example, a top height of 600 and a bar of 40
				// leave 560.
				if (EmptyUtils.isEmpty(appInfo.getTips())) {
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					tipsLayout.measure(w, h);
					stickyNavLayout.setmTopViewHeight(stickyNavLayout.getmTopViewHeight() - tipsLayout.getMeasuredHeight());
					LogUtil2.logError("height", "top" + stickyNavLayout.getmTopViewHeight() + "__" + tipsLayout.getMeasuredHeight());
					tipsLayout.setVisibility(View.GONE);
				} else {
					tipsLayout.setVisibility(View.VISIBLE);
					tipsTv.setText(appInfo.getTips());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * Requests the detail JSON. Only a response with error "0" produces an AppInfo. onError,
	 * onCancelled and onFinished are empty, so a failed request leaves the page unbound without
	 * any message.
	 */
	private void requestAppInfo() {
		Map<String, Object> map = new HashMap<>();
		map.put("userid",ConfigUtil.getString("uid"));
		map.put("id", appId);
		// pid and posId are sent together, and only when pid is non-empty; the push path never
		// sets them.
		if(!EmptyUtils.isEmpty(pid)){
			map.put("pid",pid);
			map.put("posId",posId);
		}
		HttpUtils.get(ApiUrls.APP_DETAIL_URL, map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					if ("0".equals(jsonObject.getString("error"))) {
						String amount = jsonObject.getString("amount");
						JSONObject appObj = jsonObject.getJSONObject("app");
						if(EmptyUtils.isNotEmpty(amount)){
							// The coin toast needs a positive amount and the isFirstC preference
							// still true, and it then sets isFirstC to false. A later response
							// with an amount therefore shows nothing. Integer.valueOf throws on a
							// non-numeric amount, and the catch then skips parsing the app.
							if(Integer.valueOf(amount)>0&& ConfigUtil.getBoolean("isFirstC")){
								ToastUtil.show(AppContentPagerActivity.this,"金币+"+amount);
								ConfigUtil.putBoolean("isFirstC",false);
							}
						}
						// Parses the app object again from its JSON text into AppInfo. The field
						// is assigned before the message is sent, so initFragments, which reads
						// the field, sees it.
						appInfo = JSONObject.parseObject(appObj.toString(), AppInfo.class);
						HandlerUtils.sendMessage(handler, 0, appInfo);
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
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			ReceiverUtil.unregister(this, redPointReceiver);
			// Clears pending what 0 messages, so bindAppInfo does not run after destruction.
			handler.removeCallbacksAndMessages(null);
			// All three steps share one try, so an exception in an earlier step skips the later
			// ones.
			Config.dialog.dismiss();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Looks up the page views and inflates the share, report, attention and bind dialog layouts
	 * once. Every later dialog reuses these view objects, so state such as reportEt text stays
	 * between shows unless it is cleared.
	 */
	private void initViews() {
		loadDataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
		tab1Tv = (TextView) findViewById(R.id.tv_guid1);
		tab2Tv = (TextView) findViewById(R.id.tv_guid2);
		tab3Tv = (TextView) findViewById(R.id.tv_guid3);
		tab4Tv = (TextView) findViewById(R.id.tv_guid4);

		fourthTabLayout = (FrameLayout) findViewById(R.id.fr_guid4);
		// Indexes 0 to 3 follow the fragment order in initFragments. The fourth tab is hidden when
		// only three fragments exist.
		tab1Tv.setOnClickListener(new PageTabClickListener(0));
		tab2Tv.setOnClickListener(new PageTabClickListener(1));
		tab3Tv.setOnClickListener(new PageTabClickListener(2));
		tab4Tv.setOnClickListener(new PageTabClickListener(3));

		RelativeLayout attentionLayout = (RelativeLayout) ViewUtils.findView(this, R.id.content_head_return_layou);
		collectIv = (ImageView) ViewUtils.findView(this, R.id.content_layout_top_collection_icon_iv);
		shareButton = (ImageView) ViewUtils.findView(this, R.id.content_pager_share_layou);
		topView = (RelativeLayout) ViewUtils.findView(this, R.id.id_stickynavlayout_topview);// your custom topview
		titleTv = (TextView) ViewUtils.findView(topView, R.id.home_item_TitleTv);
		fileSizeTv = (TextView) ViewUtils.findView(topView, R.id.home_item_app_file_size_tv);
		briefTv = (TextView) ViewUtils.findView(topView, R.id.home_item_ContentInfoTV);
		downCountTv = (TextView) ViewUtils.findView(topView, R.id.home_item_app_down_count_tv);
		iconIv = (ImageView) ViewUtils.findView(topView, R.id.home_item_IconIV);
		downProgress = (DownContentD) ViewUtils.findView(this, R.id.down_progresBar);
		// The progress bar is found inside the DownContentD view. Both are passed into every
		// fragment.
		progressBar = (ProgressBar) ViewUtils.findView(downProgress, R.id.horizontal_indeterminate);

		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		ViewUtils.setClickListener(attentionLayout, this);
		ViewUtils.setClickListener(collectIv, this);
		ViewUtils.setClickListener(shareButton, this);
		shareDialogView = ViewUtils.inflate(this, R.layout.share_dialog);
		shareQqTv = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_qq);
		shareWeixinTv = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_weixin);
		shareQqZoneTv = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_qq_zone);
		shareWeixinZoneTv = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_weixin_zone);
		backShareTv = (TextView) ViewUtils.findView(shareDialogView, R.id.tv_back_share);
		shareQqTv.setOnClickListener(this);
		shareWeixinTv.setOnClickListener(this);
		shareQqZoneTv.setOnClickListener(this);
		shareWeixinZoneTv.setOnClickListener(this);
		backShareTv.setOnClickListener(this);
		// Config.dialog is a static field on the Umeng Config class. The loading dialog assigned
		// here is dismissed in onDestroy.
		Config.dialog = DialogUtils.createLoadingDialog(this);

		downLayout = (RelativeLayout) findViewById(R.id.content_pager_down_layout);
		downLayout.setOnClickListener(this);
		redPointIv = (ImageView) findViewById(R.id.content_pager_red_point_iv);

		reportTv = (TextView) findViewById(R.id.content_detail_report_tv);
		reportTv.setOnClickListener(this);
		reportDialogView = ViewUtils.inflate(this, R.layout.report_dialog_layout);
		attentionDialogView = ViewUtils.inflate(this, R.layout.attention_wechat_dialog_layout);
		attentionBgIv = (ImageView) ViewUtils.findView(attentionDialogView, R.id.attention_bg_iv);
		reportEt = (EditText) ViewUtils.findView(reportDialogView, R.id.report_dialog_et);
		ratingBar = (RatingBar) ViewUtils.findView(this, R.id.content_detail_ratingbar);

		commentIv = (ImageView) ViewUtils.findView(this, R.id.content_pager_comment_layou);
		commentIv.setOnClickListener(this);
		bindDialogView = ViewUtils.inflate(this, R.layout.binding_dialog);
		bindCancelTv = (TextView) ViewUtils.findView(bindDialogView, R.id.binding_cancel_tv);
		bindCancelTv.setOnClickListener(this);
		bindQqTv = (TextView) ViewUtils.findView(bindDialogView, R.id.binding_to_qq);
		bindQqTv.setOnClickListener(this);
		bindWeixinTv = (TextView) ViewUtils.findView(bindDialogView, R.id.binding_to_weixin);
		bindWeixinTv.setOnClickListener(this);

		withoutInstallTv = (TextView) ViewUtils.findView(this, R.id.content_detail_without_install_tv);
		withoutInstallTv.setOnClickListener(this);

		reportRadioGroup = (MyRadioGroup) ViewUtils.findView(reportDialogView, R.id.group);
		closeReportIv = (ImageView) ViewUtils.findView(reportDialogView, R.id.im_close);
		// Both dialog layouts use the id im_close, so each close button is looked up in its own
		// inflated view.
		closeAttentionIv = (ImageView) ViewUtils.findView(attentionDialogView, R.id.im_close);
		reportRadio1 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button1);
		reportRadio2 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button2);
		reportRadio3 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button3);
		reportRadio4 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button4);
		reportRadio5 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button5);
		reportRadio6 = (RadioButton) ViewUtils.findView(reportRadioGroup, R.id.radio_button6);
		// Checking radio 1 matches reportType's starting value "1".
		reportRadio1.setChecked(true);
		sendReportTv = (TextView) ViewUtils.findView(reportDialogView, R.id.tv_send_report);
		sendReportTv.setOnClickListener(this);
		// Maps the checked button to the issue code. An id that matches none of the six leaves
		// reportType unchanged.
		reportRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup radioGroup, int checkedId) {
				if (checkedId == reportRadio1.getId()) {
					reportType = "1";
				} else if (checkedId == reportRadio2.getId()) {
					reportType = "2";
				} else if (checkedId == reportRadio3.getId()) {
					reportType = "3";
				} else if (checkedId == reportRadio4.getId()) {
					reportType = "4";
				} else if (checkedId == reportRadio5.getId()) {
					reportType = "5";
				} else if (checkedId == reportRadio6.getId()) {
					reportType = "6";
				}
			}
		});
		closeReportIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared EditText and hides the keyboard, so the reused view opens
				// empty next time.
				reportDialog.dismiss();
				reportEt.setText("");

				ListViewUtils.hideKeyboard(reportEt);
			}
		});
		closeAttentionIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				attentionDialog.dismiss();
			}
		});

		tipsLayout = (LinearLayout) findViewById(R.id.lv_guangbo);
		tipsTv = (TextView) findViewById(R.id.tv_guangbo);
		// bindAppInfo uses tipsLayout and stickyNavLayout to shrink the header when there are no
		// tips.
		stickyNavLayout = (StickyNavLayout) findViewById(R.id.StickyNavLayout);
	}

	/**
	 * Posts the report with the device brand and model joined into one string and the caller's
	 * text as the qq value. onError is empty, so after a network failure the report dialog stays
	 * open with its text.
	 */
	private void sendReport(String id, String qq) {
		Map<String, Object> map = new HashMap<>();
		map.put("userid", ConfigUtil.getString("uid"));
		map.put("crc", ConfigUtil.getString("crc"));
		map.put("gameid", id);
		map.put("mobile", DeviceUtil.getBrand() + DeviceUtil.getModel());
		map.put("qq", qq);
		map.put("issue", reportType);
		HttpUtils.post(ApiUrls.REPORT_URL, map, new HttpCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The dialog is closed and cleared whatever error code the server returns.
				reportDialog.dismiss();
				reportEt.setText("");
				Log.e("result", result);
				JSONObject jsonObject = JSON.parseObject(result);
				// fastjson's getIntValue returns 0 when the key is missing, so a response without
				// error also counts as success.
				if (jsonObject.getIntValue("error") == 0) {
					// The attention view is shared with the without-install entry in onClick, so
					// the report background must be set before every show.
					attentionBgIv.setImageResource(R.drawable.attention_bg);
					if (firstAttentionDialog) {
						firstAttentionDialog = false;
						attentionDialog = DialogUtils.showDialog(AppContentPagerActivity.this, attentionDialogView, 85, Gravity.CENTER, false);
					} else {
						if (attentionDialog.isShowing())
							attentionDialog.dismiss();
						attentionDialog.show();
					}
				} else {
					ToastUtil.show(AppContentPagerActivity.this, "反馈失败请稍后再试");
				}
				ListViewUtils.hideKeyboard(reportEt);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
		});
	}

	/**
	 * Recreated by each initFragments call. They are held in fields as well as in the adapter's
	 * list.
	 */
	ContenDetailsFragment detailsFragment;
	ContentCommentFragment commentFragment;
	ContentRecommendFragment recommendFragment;
	ContentGifFragment gifFragment;
	/**
	 * Builds new fragments from the appInfo field, each given the shared download views and the
	 * pager. Flag "0" keeps three pages and hides the fourth tab; any other flag adds the gif
	 * fragment at index 3. The offscreen limit is set to the page count, 3 or 4, which covers
	 * every page on either side of any selection.
	 */
	private void initFragments(String flag) {

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		detailsFragment = new ContenDetailsFragment(appInfo, downProgress, progressBar, viewPager);
		commentFragment = new ContentCommentFragment(appInfo, appInfo.getPackName(), downProgress, progressBar, viewPager);
		recommendFragment = new ContentRecommendFragment(appInfo, downProgress, progressBar, viewPager);
		gifFragment = new ContentGifFragment(appInfo, downProgress, progressBar, viewPager);
		fragments.add(detailsFragment);
		fragments.add(commentFragment);
		fragments.add(recommendFragment);
		if ("0".equals(flag)) {
			fourthTabLayout.setVisibility(View.GONE);
			tab4Tv.setVisibility(View.GONE);
		}else{
			fragments.add(gifFragment);
			fourthTabLayout.setVisibility(View.VISIBLE);
			tab4Tv.setVisibility(View.VISIBLE);
		}
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// Only tab 1 is colored here, using blue_home; onPageSelected later uses head_blue and
		// text_black.
		tab1Tv.setTextColor(getResources().getColor(R.color.blue_home));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		if ("0".equals(flag)) {
			viewPager.setOffscreenPageLimit(3);
		} else {
			viewPager.setOffscreenPageLimit(4);
		}
	}

	/**
	 * 每次回到该界面，根据下载任务刷新红点
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(EmptyUtils.isEmpty(ListViewUtils.filterTasks(DownloadManager.getInstance().getTasks())))
			redPointIv.setVisibility(View.VISIBLE);
		else
			redPointIv.setVisibility(View.GONE);
	}
	/**
	 * Posts a collect request. When error is "0", it marks the AppInfo, collectState and icon as
	 * collected ("0"). An empty body, a non-zero error or a parse exception changes nothing, and
	 * network errors are ignored.
	 */
	private void collectApp(){
		Map<String, Object> params = new HashMap<>();
		params.put("userid", ConfigUtil.getString("uid"));
		params.put("gameid", appId);
		HttpUtils.post(ApiUrls.COLLECT_URL, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					if(!"".equals(result)){
						JSONObject  jsonObject = JSONObject.parseObject(result);
						if (!"0".equals(jsonObject.getString("error")))
							return;
						appInfo.setUser_collect("0");
						collectState="0";
						ToastUtil.show(AppContentPagerActivity.this,"收藏成功");
						collectIv.setImageResource(R.drawable.collection_yellow);
					}
				} catch (Exception e) {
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
	 * Mirror of collectApp: on error "0" it sets user_collect and collectState to "1" and shows
	 * the gray icon. Any other outcome leaves the state unchanged.
	 */
	private void cancelCollect() {
		Map<String, Object> params = new HashMap<>();
		params.put("userid", ConfigUtil.getString("uid"));
		params.put("gameid", appId);
		HttpUtils.post(ApiUrls.CANCEL_COLLECT_URL, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					if(!"".equals(result)){
						JSONObject  jsonObject = JSONObject.parseObject(result);
						if (!"0".equals(jsonObject.getString("error")))
							return;
						appInfo.setUser_collect("1");
						collectState="1";
						ToastUtil.show(AppContentPagerActivity.this,"取消收藏");
						collectIv.setImageResource(R.drawable.collection_gray);
					}
				} catch (Exception e) {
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
	@Override
	public void onClick(View v) {
		// One listener serves both the page buttons and the buttons inside the inflated share,
		// bind and report dialogs, and it dispatches on view id.
		switch (v.getId()) {
			case R.id.content_head_return_layou:
				finish();
				break;
			case R.id.content_pager_down_layout:
				ActivityLauncher.startActivity(AppContentPagerActivity.this, AppDownManagerActivity.class);
				break;
			case R.id.content_layout_top_collection_icon_iv:
				// "0" means already collected, so the tap cancels. Null before loading, or "1",
				// sends a collect request.
				if ("0".equals(collectState)) {
					cancelCollect();
				} else {
					collectApp();
				}
				break;
			case R.id.content_pager_share_layou:
				// The first tap creates the share dialog; later taps reuse it.
				if (firstShareDialog) {
					shareDialog = DialogUtils.showDialog(AppContentPagerActivity.this, shareDialogView, 85, Gravity.CENTER, false);
					firstShareDialog = false;
				} else {
					if (shareDialog.isShowing())
						shareDialog.dismiss();
					shareDialog.show();
				}
				break;
			case R.id.share_to_qq:
				shareTo(qqMedia);
				break;
			case R.id.share_to_weixin:
				shareTo(weixinMedia);
				break;
			case R.id.share_to_qq_zone:
				shareTo(qqZoneMedia);
				break;
			case R.id.share_to_weixin_zone:
				shareTo(weixinCircleMedia);
				break;
			case R.id.tv_back_share:
				shareDialog.dismiss();
				break;
			case R.id.content_pager_comment_layou:
				try {
					// Comments need a package name; without one the tap does nothing. When the
					// bind preference is "1", CommentActivity opens. Otherwise the user is first
					// asked to bind an account. A null appInfo before loading throws here, and the
					// catch absorbs it.
					if (EmptyUtils.isNotEmpty(appInfo.getPackName())) {
						if ("1".equals(ConfigUtil.getString("bind"))) {
							Bundle bundle = new Bundle();
							bundle.putString("gameId", appInfo.getAppID());
							// hub_id is 996 when getIsBaiduApp is non-empty, otherwise 997 when
							// getIsTencentApp is non-empty, otherwise 0. authListener makes the
							// same choice.
							if (EmptyUtils.isNotEmpty(appInfo.getIsBaiduApp())) {
								bundle.putString("hub_id", "996");
							} else if (EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())) {
								bundle.putString("hub_id", "997");
							} else {
								bundle.putString("hub_id", "0");
							}
							ActivityLauncher.startActivityWithExtras(AppContentPagerActivity.this, CommentActivity.class, bundle);
						} else {

							if (firstBindDialog) {
								bindDialog = DialogUtils.showDialog(AppContentPagerActivity.this, bindDialogView, 85, Gravity.CENTER, false);
								firstBindDialog = false;
							} else {
								// Guards the reuse path in case creating the dialog on the first
								// tap left bindDialog null.
								if (EmptyUtils.isNotEmpty(bindDialog)) {
									if (bindDialog.isShowing())
										bindDialog.dismiss();
									bindDialog.show();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.binding_to_qq:
				// Starts OAuth with the platform. The outcome reaches authListener after
				// onActivityResult has passed the returned result to UMShareAPI.
				UMShareAPI.get(this).doOauthVerify(AppContentPagerActivity.this, SHARE_MEDIA.QQ, authListener);
				break;
			case R.id.binding_to_weixin:
				UMShareAPI.get(this).doOauthVerify(AppContentPagerActivity.this, SHARE_MEDIA.WEIXIN, authListener);
				break;
			case R.id.binding_cancel_tv:
				bindDialog.dismiss();
				break;
			case R.id.content_detail_report_tv:
				if (firstReportDialog) {
					firstReportDialog = false;
					// The first tap creates the report dialog. closeReportIv and sendReport
					// dismiss this stored instance later.
					reportDialog = DialogUtils.showDialog(AppContentPagerActivity.this, reportDialogView, 85, Gravity.CENTER, false);
				} else {
					if (reportDialog.isShowing())
						reportDialog.dismiss();
					reportDialog.show();
				}
				break;
			case R.id.content_detail_without_install_tv:
				try {
					// The report and this entry share one dialog, each with its own background.
					attentionBgIv.setImageResource(R.drawable.kaifu_bg);
					if (firstAttentionDialog) {
						firstAttentionDialog = false;

						attentionDialog = DialogUtils.showDialog(AppContentPagerActivity.this, attentionDialogView, 85, Gravity.CENTER, false);
					} else {
						if (attentionDialog.isShowing())
							attentionDialog.dismiss();
						attentionDialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_send_report:
				reportEt.getText().toString().trim();
				// Sends only after appInfo has loaded with an app id. The EditText text goes to
				// the server as the qq parameter.
				if (appInfo != null && EmptyUtils.isNotEmpty(appInfo.getAppID())) {
					sendReport(appInfo.getAppID(), reportEt.getText().toString());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the returned result to the share library, which then reports to authListener or
		// shareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}

	/**
	 * Builds a share with a title containing appTitle, the brief as text, the app's murl as the
	 * target and its icon as the image. Before data loads, appInfo is null, the exception is
	 * caught, and nothing is shared.
	 */
	private void shareTo(SHARE_MEDIA media) {
		try {
			ShareAction shareAction = new ShareAction(AppContentPagerActivity.this);
			shareAction.setPlatform(media);
			shareAction.withTitle("快来和我一起玩" + appTitle + "吧，很不错哟");
			shareAction.withText(briefContent);
			shareAction.withTargetUrl(shareUrl);
			shareAction.withMedia(new UMImage(this, appInfo.getIcon()));
			shareAction.setCallback(shareListener);
			shareAction.share();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success, closes the share dialog and requests the share reward. Cancel also closes the
	 * dialog. An error only shows a toast and leaves the dialog open.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			shareDialog.dismiss();
			showShareReward();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AppContentPagerActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shareDialog.dismiss();
			Toast.makeText(AppContentPagerActivity.this, platform + " 分享取消啦", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * QQ returns the user id under uid and WEIXIN under unionid, with platform codes "2" and "1".
	 * For any other platform both stay null. The id and code go to ListViewUtils.bindAccount
	 * together with the app id and hub id.
	 */
	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			String uid = null;
			String userPlat = null;
			bindDialog.dismiss();
			Log.e("map", data.keySet().toString());
			if (SHARE_MEDIA.QQ.equals(platform)) {
				userPlat = "2";
				uid = data.get("uid");
			} else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
				userPlat = "1";
				uid = data.get("unionid");
			}
			LogUtil2.logError("token",uid);
			String hubId;
			if (EmptyUtils.isNotEmpty(appInfo.getIsBaiduApp())) {
				hubId="996";
			}else if (EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())){
				hubId="997";
			}else{
				hubId="0";
			}
			ListViewUtils.bindAccount(AppContentPagerActivity.this, appInfo.getAppID(), uid, userPlat, hubId);
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			bindDialog.dismiss();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	/**
	 * Only shows the red point; onResume is the only shown place that hides it again.
	 */
	class RedPointReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ApiUrls.ACTION_DOWN_RED_POINT)){
				redPointIv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Asks the server for a share reward. On error "0" with amount "5", the toast reads
	 * "分享获得+5金币"; an empty or "0" amount shows a plain success toast. A non-zero error shows
	 * nothing.
	 */
	private void showShareReward(){
		Map<String, Object> params = new HashMap<>();
		params.put("id", appInfo.getAppID());
		params.put("userid", ConfigUtil.getString("uid"));
		HttpUtils.post(ApiUrls.SHARE_REWARD_URL, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject  jsonObject = JSONObject.parseObject(result);
					if ("0".equals(jsonObject.getString("error"))) {
						String amount = jsonObject.getString("amount");
						if(EmptyUtils.isNotEmpty(amount)&&!"0".equals(amount)){
							ToastUtil.show(getApplicationContext(),"分享获得+"+amount+"金币");
						}else{
							ToastUtil.show(getApplicationContext(),"分享成功");
						}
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Any scroll hides the error layout.
			if (loadDataErrorLayout != null)
				loadDataErrorLayout.hideError();
		}

		@Override
		public void onPageSelected(int position) {
			// Highlights the selected tab with head_blue and resets the other three to text_black.
			// tab4Tv is recolored even when it is hidden.
			currentPage = position;
			switch (currentPage) {
				case 0:
					tab1Tv.setTextColor(getResources().getColor(R.color.head_blue));
					tab2Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab3Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab4Tv.setTextColor(getResources().getColor(R.color.text_black));
					break;
				case 1:
					tab2Tv.setTextColor(getResources().getColor(R.color.head_blue));
					tab1Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab3Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab4Tv.setTextColor(getResources().getColor(R.color.text_black));
					break;
				case 2:
					tab3Tv.setTextColor(getResources().getColor(R.color.head_blue));
					tab1Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab2Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab4Tv.setTextColor(getResources().getColor(R.color.text_black));
					break;
				case 3:
					tab4Tv.setTextColor(getResources().getColor(R.color.head_blue));
					tab1Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab2Tv.setTextColor(getResources().getColor(R.color.text_black));
					tab3Tv.setTextColor(getResources().getColor(R.color.text_black));
					break;
			}
		}
	}

	/**
	 * Each tab view gets its own instance fixed to one page index. When the page actually changes,
	 * ViewPager calls onPageSelected, which recolors the tabs.
	 */
	public class PageTabClickListener implements View.OnClickListener {
		private int position = 0;

		public PageTabClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}

}
