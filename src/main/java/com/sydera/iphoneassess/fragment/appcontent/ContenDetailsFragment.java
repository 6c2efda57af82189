/*
 * Shows the details tab for one app: after the views are looked up, the AppInfo passed to the
 * constructor is bound to screenshots, gifts, an activity banner, a description, tags, version and
 * update lines, a company name and a news item, while a separate request fills a horizontal list
 * of the same company's other games. Apps whose apkid is "wandou", "H5" or empty are bound as
 * given; for any other apkid with a non-empty isBaiduApp value, details are fetched by package
 * name through the b/c call and the parsed copy is bound instead. The download button, progress
 * bar and pager come from the host through the constructor, and the button is rewired on resume
 * and whenever the tab becomes visible. Fields app and appInfo are both replaced on every bind,
 * and click handlers read them at click time.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidujar.baidujar.b;
import com.baidujar.baidujar.c;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydera.download.contentProgres.ContentDownloader;
import com.sydera.download.contentProgres.DownContentD;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.activity.CompanyContentPagerActivity;
import com.sydera.iphoneassess.activity.GameGiftDetailsActivity;
import com.sydera.iphoneassess.activity.InformationAllActivity;
import com.sydera.iphoneassess.activity.InformationAvticity;
import com.sydera.iphoneassess.activity.SysActivityActivity;
import com.sydera.iphoneassess.activity.TagGameActivity;
import com.sydera.iphoneassess.adapter.GiftListAdapter;
import com.sydera.iphoneassess.adapter.RRecommendItemThreeAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.GiftInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.LogUtil2;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.CustomHorizontalScrollView;
import com.sydera.iphoneassess.view.FlowLayout;
import com.sydera.iphoneassess.view.ImageTransformation;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own view clicks through onClick and re-runs the type dispatch when the error layout
 * asks for a reload.
 */
public class ContenDetailsFragment extends Fragment implements  View.OnClickListener, LoadDataErrorLayout.OnReloadListener{

	private CustomHorizontalScrollView imageScroll;
	private LoadDataErrorLayout loadDataErrorLayout;
	RRecommendItemThreeAdapter recommendAdapter;
	private ViewPager viewPager;
	private LinearLayout tagLabelLayout;
	private FlowLayout tagFlow;
	private TextView giftText,moreText;
	private LinearLayout contentContainer;
	private TextView  contentText;
	private TextView versionText,updateTimeText,contentTagText;
	private ImageView activityImage,informationIcon;
	private LinearLayout informationLayout;
	private TextView dataNumText,contentIfText,msgText,changshangNameText;
	private LinearLayout changshangNameLayout;
	private String activityIcon;
	private String activityId;
	private RecyclerView recommendRecycler;
	private RelativeLayout changshangTitleLayout;
	private LinearLayout changshangLayout;
	public AppInfo app;
	private View giftDialogView,giftLineView,activityLineView;
	private CommentListLayout giftsLayout;
	String zixunId;
	AppInfo baiduApp;
	private static List<AppInfo> apps = new ArrayList<AppInfo>();

	private View rootView;
	boolean initialized = true;
	AppInfo appInfo;
	ProgressBar progressBar;
	/**
	 * Leaves appInfo, downloader, progressBar and viewPager null, so every later step that reads
	 * them relies on the four-argument constructor having been used.
	 */
	public ContenDetailsFragment()
	{

	}
	/**
	 * Android re-creates fragments through the no-argument constructor, so after such a
	 * re-creation none of these four values are present; the lint check for that is silenced here.
	 */
	@SuppressLint("ValidFragment")
	public ContenDetailsFragment(AppInfo appInfo, DownContentD downloader, ProgressBar progressBar,ViewPager viewPager)
	{
		this.appInfo=appInfo;
		this.downloader=downloader;
		this.progressBar=progressBar;
		this.viewPager=viewPager;
	}

	/**
	 * The download button shared with the host screen; refreshDownloadButton binds it to a new
	 * ContentDownloader each time it runs.
	 */
	DownContentD downloader;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept across calls so its bound state survives when the pager
		// destroys and re-creates the view; a view can have only one parent, so it is detached
		// from any earlier parent before being returned, otherwise attaching it again would throw
		// IllegalStateException.
		if(rootView==null)
			rootView= inflater.inflate(R.layout.conten_details_fragment,null,false);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent!=null)
			parent.removeView(rootView);
		return rootView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because every bind writes into the views it finds; any
		// exception here is printed and the remaining steps are skipped.
		try {
			initViews();
			dispatchByType(appInfo);
			// The company list is loaded from the constructor's appInfo regardless of which branch
			// dispatchByType takes, and it runs in parallel with any pending detail fetch.
			if (EmptyUtils.isNotEmpty(appInfo.getChangshang_id()))
			{
				loadCompanyGames(appInfo.getChangshang_id());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The checks run in order and the first match wins: apkid "123" with isBaiduApp "y" goes to
	 * loadBaiduAppInfo with the package name, while apkid "H5" binds directly even if isBaiduApp
	 * is set. When nothing matches, nothing is bound and the views keep their layout defaults.
	 */
	private void dispatchByType(AppInfo appInfo) {
		try {
			if ("wandou".equals(appInfo.getApkid())) {
				bindAppData(appInfo);
			} else if ("H5".equals(appInfo.getApkid())) {
				bindAppData(appInfo);
			}else if (EmptyUtils.isEmpty(appInfo.getApkid())){
				bindAppData(appInfo);
			} else if (EmptyUtils.isNotEmpty(appInfo.getIsBaiduApp())) {
				loadBaiduAppInfo(appInfo.getPackName());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	private void loadBaiduAppInfo(String packName)
	{
		b.a().a(getActivity(), new c() {

			// Only a statuscode of 0 is used; result and app are nested objects read as strings
			// and parsed again at each level, so a missing level throws and is caught below.
			@Override
			public void a(String result) {
				LogUtil2.logError("bg_ddd", result);
				JSONObject jsonObject;
				try {
					jsonObject = JSON.parseObject(result);
					int statuscode = jsonObject.getIntValue("statuscode");
					if (statuscode == 0) {
						String resultResult = jsonObject.getString("result");
						JSONObject resultObject = JSON.parseObject(resultResult);
						String appResult = resultObject.getString("app");
						JSONObject appObject = JSON.parseObject(appResult);

						// The brief field fills both briefContent and intro, and bindAppData then
						// makes this object the fragment's app and appInfo.
						baiduApp = new AppInfo();
						baiduApp.setAppID(appObject.getString("docid"));
						baiduApp.setName(appObject.getString("sname"));
						baiduApp.setBriefContent(appObject.getString("brief"));
						baiduApp.setChangshang_name(appObject.getString("authorName"));
						baiduApp.setVersion(appObject.getString("versionName"));
						baiduApp.setUpdateinfo(appObject.getString("changelog"));
						baiduApp.setIntro(appObject.getString("brief"));
						baiduApp.setIsBaiduApp("y");
						// The version line reads gameversion.
						baiduApp.setGameversion(appObject.getString("versionname"));
						baiduApp.setUpdatetime(appObject.getString("updatetime"));
						// The list form is a one-element JSON array built by wrapping the URL in
						// brackets and quotes, so a URL x becomes ["x"]; a missing URL gives
						// ["null"].
						baiduApp.setDownUrl_arr("[\"" + appObject.getString("download_url") + "\"]");
						baiduApp.setDownUrl(appObject.getString("download_url"));
						// Without the key, dl_callback keeps whatever value a new AppInfo starts
						// with.
						if(appObject.containsKey("dl_callback"))
							baiduApp.setDl_callback(appObject.getString("dl_callback"));
						String strimg = appObject.getString("screenshot");
						// Semicolons become commas, so "a.jpg;b.jpg" is stored as "a.jpg,b.jpg"; a
						// null value is passed through unchanged.
						if (strimg != null)
							strimg = strimg.replaceAll(";", ",");
						baiduApp.setImg(strimg);
						bindAppData(baiduApp);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			// This second outcome is ignored, so the tab stays as it was laid out.
			@Override
			public void b(String result) {

			}
		},packName, "broad");
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before the view or activity exists; any exception from the refresh is
		// caught inside it and printed.
		if(getUserVisibleHint()) {
			refreshDownloadButton();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The button is rewired here only while the pager shows its first item; otherwise
		// setUserVisibleHint does it when this tab is shown.
		if(viewPager!=null && viewPager.getCurrentItem()==0)
		{
			refreshDownloadButton();
		}
		// Redraws the company game rows with their current data when the screen returns.
		if (recommendAdapter!=null)
			recommendAdapter.notifyDataSetChanged();
	}
	/**
	 * A new ContentDownloader is created and bound on each call, then given to the button's click
	 * handler along with the pager and the argument "1". The listener opens the app only when the
	 * content_open setting is true and the app is not a Baidu ("y"), Tencent ("1"), "wandou" or
	 * "H5" app; for example, an app with apkid "H5" never opens here.
	 */
	public void refreshDownloadButton()
	{
		try {
			ContentDownloader contentDownloader =new ContentDownloader();
			contentDownloader.bind(getActivity(), appInfo, downloader, progressBar);
			downloader.setOnClick(viewPager, appInfo ,contentDownloader, getActivity(),"1");
			downloader.setIcontentDownListener(new DownContentD.ContentDownListener() {
				@Override
				public void onDownload(AppInfo appInfo) {
					if (ConfigUtil.getBoolean("content_open") && !"y".equals(appInfo.getIsBaiduApp())
							&&!"1".equals(appInfo.getIsTencentApp()) && !"wandou".equals(appInfo.getApkid()) && !"H5".equals(appInfo.getApkid()))
					{
						ListViewUtils.openApp(getActivity(), appInfo.getPackName(), appInfo.getAppID());
					}
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Looks up each view once from rootView; the news views are searched inside informationLayout,
	 * and the company list is given a horizontal MyLayoutManager before any adapter is set.
	 */
	private void initViews() {
		loadDataErrorLayout = (LoadDataErrorLayout) ViewUtils.findView(rootView, R.id.load_data_error_layout);
		loadDataErrorLayout.setReLoadBtnListener(this);
		imageScroll = (CustomHorizontalScrollView) ViewUtils.findView(rootView, R.id.content_details_image_listview);

		contentContainer=(LinearLayout)ViewUtils.findView(rootView,R.id.content_lv);
		contentText=(TextView)ViewUtils.findView(rootView,R.id.content_tv);
		moreText=(TextView)ViewUtils.findView(rootView,R.id.content_detail_more_tv);
		tagLabelLayout=(LinearLayout)ViewUtils.findView(rootView,R.id.add_label);
		tagFlow = (FlowLayout) ViewUtils.findView(rootView, R.id.tag_all);
		// Inflated on its own and not added to rootView.
		giftDialogView = ViewUtils.inflate(getActivity(), R.layout.gamegift_nogold_dialog);
		giftsLayout=(CommentListLayout)ViewUtils.findView(rootView,R.id.content_gifts_layout);
		giftText=(TextView)ViewUtils.findView(rootView,R.id.content_gift_tv);
		activityImage=(ImageView)ViewUtils.findView(rootView,R.id.content_huodong_iv);
		activityImage.setOnClickListener(this);
		// The container, the text and the "more" label all call toggleDescription, so a tap on any
		// of them switches the description state.
		contentContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleDescription();
			}
		});
		contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleDescription();
			}
		});
		moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleDescription();
			}
		});
		contentLayout=(LinearLayout)ViewUtils.findView(rootView, R.id.lv_content);
		contentTitle=(TextView)ViewUtils.findView(rootView, R.id.lv_content_title);
		versionText=(TextView)ViewUtils.findView(rootView,R.id.tv_version);
		updateTimeText=(TextView)ViewUtils.findView(rootView,R.id.tv_updatatime);
		contentTagText=(TextView)ViewUtils.findView(rootView,R.id.tv_contentTag);
		informationLayout=(LinearLayout)ViewUtils.findView(rootView,R.id.lv_information);
		informationLayout.setOnClickListener(this);
		informationIcon=(ImageView)ViewUtils.findView(informationLayout,R.id.iamge_information);
		dataNumText=(TextView)ViewUtils.findView(informationLayout,R.id.tv_data_num);
		contentIfText=(TextView)ViewUtils.findView(informationLayout,R.id.tv_content_if);
		msgText=(TextView)ViewUtils.findView(rootView,R.id.content_msg_tv);
		msgText.setOnClickListener(this);
		giftLineView=ViewUtils.findView(rootView,R.id.content_gift_line_view);
		activityLineView=ViewUtils.findView(rootView,R.id.content_huodong_line_view);
		changshangNameText=(TextView)ViewUtils.findView(rootView,R.id.changshang_name_tv);
		changshangNameLayout=(LinearLayout)ViewUtils.findView(rootView,R.id.changshang_layout);
		changshangNameText.setOnClickListener(this);
		recommendRecycler=(RecyclerView)ViewUtils.findView(rootView,R.id.content_recyclerview);
		MyLayoutManager linearLayoutManager = new MyLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommendRecycler.setLayoutManager(linearLayoutManager);
		changshangTitleLayout=(RelativeLayout)ViewUtils.findView(rootView,R.id.content_changshang_title_layout);
		changshangLayout=(LinearLayout)ViewUtils.findView(rootView,R.id.content_changshang_layout);
		changshangTitleLayout.setOnClickListener(this);

	}
	/**
	 * Each section is shown or hidden according to whether its field is empty. The whole body
	 * shares one try block, so an exception in one section leaves every later section unbound.
	 * Empty update text and intro are overwritten on the passed object itself, which
	 * toggleDescription later reads again.
	 */
	private void bindAppData(AppInfo appInfo) {
		try{
		this.app=appInfo;
		this.appInfo=appInfo;
		loadDataErrorLayout.hideError();

		imageScroll.setData(getActivity(), appInfo);
		// With no gifts, the gift views keep their layout visibility; item clicks use the captured
		// list, so position 2 opens the gift details for the third entry's haoid.
		if (EmptyUtils.isNotEmpty(appInfo.getGift_arr()))
		{
			giftText.setVisibility(View.VISIBLE);
			giftLineView.setVisibility(View.VISIBLE);
			final List<GiftInfo> gifts=appInfo.getGift_arr();

			final GiftListAdapter giftAdapter = new GiftListAdapter(getActivity(), appInfo.getAppID());
			giftsLayout.setAdapter(giftAdapter);
			giftAdapter.setData(gifts);
			giftAdapter.refresh();
			giftsLayout.setItemClickListener(new CommentListLayout.ItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Bundle bdle = new Bundle();
					bdle.putString("gifId", gifts.get(position).getHaoid());
					ActivityLauncher.startActivityWithExtras(getActivity(), GameGiftDetailsActivity.class, bdle);
				}
			});

		}
		// An empty value or "0" hides the banner; any other value, such as "1", shows it and
		// parses activity_arr for the icon and the id that onClick later sends.
		if (EmptyUtils.isEmpty(appInfo.getActivity_have()))
		{
			activityImage.setVisibility(View.GONE);
		}
		else if ("0".equals(appInfo.getActivity_have()))
		{
			activityImage.setVisibility(View.GONE);
		}
		else {
			activityImage.setVisibility(View.VISIBLE);
			activityLineView.setVisibility(View.VISIBLE);
			JSONObject activityObject = JSON.parseObject(appInfo.getActivity_arr());
			activityIcon = activityObject.getString("activity_icon");
			activityId = activityObject.getString("activity_id");
			Glide.with(getActivity()).load(activityIcon)
					.transform(new ImageTransformation(getActivity()))
					.error(R.drawable.gray_bg)
					.dontAnimate()
					.into(activityImage);
		}
		// An empty update text or intro becomes "" so the concatenation below cannot show "null".
		if (EmptyUtils.isEmpty(appInfo.getUpdateinfo()))
			appInfo.setUpdateinfo("");
		if (EmptyUtils.isEmpty(appInfo.getIntro()))
			appInfo.setIntro("");

			// Update text comes before the intro, and the joined string is parsed as HTML.
			ViewUtils.setText(contentText,Html.fromHtml(appInfo.getUpdateinfo() + appInfo.getIntro()));

		try {
			// Tags from an earlier bind are removed first, so a reload does not show them twice;
			// each tag view is inflated with attachToRoot false and added by hand.
			tagFlow.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			if (EmptyUtils.isNotEmpty(appInfo.getFoot_tag()) && appInfo.getFoot_tag().size() > 0) {
				for (int i = 0; i < appInfo.getFoot_tag().size(); i++) {
					TextView tagItem = (TextView) inflater.inflate(R.layout.text, tagFlow, false);
					tagItem.setText(appInfo.getFoot_tag().get(i).getName());
					// the view id holds the tag's index in the list
					tagItem.setId(i);
					// The tag is looked up in app at click time by the view id, so it follows
					// whichever app was bound last; both branches start TagGameActivity with the
					// same tag_id and tagname.
					tagItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if ("H5".equals(app.getApkid())) {
								Bundle bdle = new Bundle();
								bdle.putString("tag_id", app.getFoot_tag().get(v.getId()).getId());
								bdle.putString("tagname", app.getFoot_tag().get(v.getId()).getName());
								ActivityLauncher.startActivityWithExtras(
										getContext(), TagGameActivity.class, bdle);
							} else {
								Bundle bdle = new Bundle();
								bdle.putString("tag_id", app.getFoot_tag().get(v.getId()).getId());
								bdle.putString("tagname", app.getFoot_tag().get(v.getId()).getName());
								ActivityLauncher.startActivityWithExtras(
										getContext(), TagGameActivity.class, bdle);
							}
						}
					});
					tagFlow.addView(tagItem);
				}
				// The label row is shown only when at least one tag was added.
				tagLabelLayout.setVisibility(View.VISIBLE);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Without a game version, the version line, the content title and the content layout are
		// all hidden.
		if (!EmptyUtils.isEmpty(appInfo.getGameversion())) {
			versionText.setText("版本号: " + appInfo.getGameversion() + "");
		}
		else
		{
			versionText.setVisibility(View.GONE);
			contentTitle.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
		if (!EmptyUtils.isEmpty(appInfo.getUpdatetime())) {
			updateTimeText.setText("更新时间: " + appInfo.getUpdatetime() + "");
		}
		else
		{
			updateTimeText.setVisibility(View.GONE);
		}
			if (EmptyUtils.isNotEmpty(appInfo.getContentTag())) {
				contentTagText.setText(appInfo.getContentTag());
			}else
			{
				contentTagText.setVisibility(View.GONE);
			}
		if (EmptyUtils.isNotEmpty(appInfo.getChangshang_name())) {
			changshangNameText.setText(appInfo.getChangshang_name());
		}else
			{
				changshangNameLayout.setVisibility(View.GONE);
			}

		// The news block appears only when zixun is "1" and zixun_arr is non-empty; the stored
		// zixunId is what the news click sends, and the view count is shown with a suffix
		// appended.
		if (EmptyUtils.isEmpty(appInfo.getZixun()))
		{
			informationLayout.setVisibility(View.GONE);
		}else
		{
			if ("1".equals(appInfo.getZixun()))
			{
				if (EmptyUtils.isNotEmpty(appInfo.getZixun_arr()))
				{
					informationLayout.setVisibility(View.VISIBLE);
					JSONObject zixunObject = JSON.parseObject(appInfo.getZixun_arr());
					zixunId = zixunObject.getString("zixun_id");
					Glide.with(getActivity()).
							load(zixunObject.getString("zixun_thumb")).
							placeholder(R.drawable.gray_bg).
							error(R.drawable.gray_bg).
							diskCacheStrategy(DiskCacheStrategy.SOURCE).
							crossFade().
							into(informationIcon);
					dataNumText.setText(zixunObject.getString("zixun_views") + "浏览");
					contentIfText.setText(zixunObject.getString("zixun_title"));
				}
				else
				{
					informationLayout.setVisibility(View.GONE);
				}

			}else
			{
				informationLayout.setVisibility(View.GONE);
			}
		}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * One Bundle is filled per click according to the view id. The company cases launch only with
	 * a non-empty changshang_id, while the activity and news cases send whatever id the last bind
	 * stored, which is null if that section was never bound.
	 */
	@Override
	public void onClick(View v) {
		Bundle bdle = new Bundle();
		switch (v.getId()) {
			case R.id.content_huodong_iv:
				bdle.putString("activityId", activityId);
				ActivityLauncher.startActivityWithExtras(getActivity(), SysActivityActivity.class, bdle);
				break;
			case R.id.content_changshang_title_layout:
				if (EmptyUtils.isNotEmpty(appInfo.getChangshang_id())) {
					bdle.putString("companyId", appInfo.getChangshang_id());
					ActivityLauncher.startActivityWithExtras(getActivity(), CompanyContentPagerActivity.class, bdle);
				}
				break;
			case R.id.changshang_name_tv:
				if (EmptyUtils.isNotEmpty(appInfo.getChangshang_id())) {
					bdle.putString("companyId", appInfo.getChangshang_id());
					ActivityLauncher.startActivityWithExtras(getActivity(), CompanyContentPagerActivity.class, bdle);
				}
				break;
			case R.id.lv_information:
				bdle.putString("newsId", zixunId);
				ActivityLauncher.startActivityWithExtras(getActivity(), InformationAvticity.class, bdle);
				break;
			case R.id.content_msg_tv:
				// This reads appInfo, the given app until a bind replaces it.
				bdle.putString("appId", appInfo.getAppID());
				ActivityLauncher.startActivityWithExtras(getActivity(), InformationAllActivity.class, bdle);
				break;
			default:
				break;
		}
	}
	LinearLayout contentLayout;
	TextView contentTitle;
	/**
	 * Starts false, so the first tap expands the description.
	 */
	boolean expanded;
	/**
	 * Does nothing until a bind has set app. Expanding lifts the line limit and hides "more";
	 * collapsing restores four lines and shows it again, and the text is set again on each switch.
	 */
	private void toggleDescription() {
		if (EmptyUtils.isNotEmpty(app)) {
			if (!expanded) {
				expanded = true;
				contentText.setMaxLines(Integer.MAX_VALUE);
				moreText.setVisibility(View.GONE);

				ViewUtils.setText(contentText,Html.fromHtml(app.getUpdateinfo() + app.getIntro()));
			} else {
				expanded = false;
				contentText.setMaxLines(4);
				moreText.setVisibility(View.VISIBLE);

				ViewUtils.setText(contentText,Html.fromHtml(app.getUpdateinfo() + app.getIntro()));
			}
		}
	}

	@Override
	public void onReload() {
		dispatchByType(appInfo);
	}
	/**
	 * Requests page 1 of the company's games; only an error value of 0 is used, with data.game
	 * parsed into AppInfo objects. Fewer than two games hides the company section. Otherwise
	 * entries whose appID matches the current app are dropped, so three games that include the
	 * current one leave two rows. The adapter is kept in a field so onResume can refresh it.
	 */
	private void loadCompanyGames(String companyId)
	{
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("changshang_id",companyId);
		params.put("page",1);
		HttpUtils.request(ApiUrls.COMPANY_GAME_LIST, params, new HttpCallback<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					JSONObject jsonObject = JSON.parseObject(res);
					int error =jsonObject.getIntValue("error");
					if (error==0)
					{
						String gameData=jsonObject.getString("data");
						JSONObject dataObject = JSON.parseObject(gameData);
						String game = dataObject.getString("game");
						final List<AppInfo> games = JSON.parseArray(game, AppInfo.class);
						if (games.size()<2)
							changshangLayout.setVisibility(View.GONE);
						else
						{
							changshangLayout.setVisibility(View.VISIBLE);
							// leave the current app out of the company's list
							for (int i = 0; i < games.size(); i++) {
								if (appInfo.getAppID().equals(games.get(i).getAppID())) {
									games.remove(i);
								}
							}
							recommendAdapter = new RRecommendItemThreeAdapter(getActivity(), games);
							recommendRecycler.setAdapter(recommendAdapter);
							recommendAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
								@Override
								public void onDownloadClick(String packName, int position) {
								}
								@Override
								public void onItemClick(View view, int position) {
									// The current screen is finished before the chosen app's page
									// is opened, using the list captured when the adapter was
									// built.
									getActivity().finish();
									ActivityLauncher.openAppItem(games.get(position), getActivity()	);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

		});
	}
}
