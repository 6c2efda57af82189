/*
 * Runs app search: typing fetches quick suggestions into a list, while Enter, the search icon, a
 * history tag or a hot-word label starts a full search. A full search hides the hot-app and
 * history panels, resets paging and ad state, and posts to the bundled-app endpoint; when that
 * first-page request finishes, requestWandoujia queries WDJmanager, puts ad-flagged results first,
 * merges the bundled apps in and installs a new SingleResultAdapter. An empty WDJmanager reply, or
 * a non-"0" bundled error on page one, starts requestOwnServer. The callbacks share page,
 * resultPage, adCount, adList and keywordList, which search and clearData reset before a new
 * query.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.adapter.HotWordAdapter;
import com.sydera.iphoneassess.adapter.RRecommendItemThreeAdapter;
import com.sydera.iphoneassess.adapter.QuickSearchAdapter;
import com.sydera.iphoneassess.adapter.SingleResultAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.SearchApp;
import com.sydera.iphoneassess.entity.SearchItem;
import com.sydera.iphoneassess.entity.SearchTag;
import com.sydera.iphoneassess.stat.TencentAppHelper;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.TagCache;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.KeyboardUtils;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.AppListUtil;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.FlowLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyGridView;
import com.sydera.iphoneassess.view.refresh.RefreshListview;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Handles its own clicks and the error layout's reload, and takes load-more and refresh events
 * from the RefreshListview.
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener, LoadDataErrorLayout.OnReloadListener,
		RefreshListview.OnListViewListener {

	private EditText searchEdit;
	private ImageView searchIv;
	/**
	 * Last query passed to search; onRefresh and onLoadMore reuse it to fetch further pages.
	 */
	private String keyword;
	private View resultContainer; // 搜索结果容器
	private RefreshListview resultListView;
	private LoadDataErrorLayout headErrorLayout;
	private LoadDataErrorLayout resultErrorLayout;
	private QuickSearchAdapter quickAdapter;
	private ListView quickResultListView;
	private LinkedList<AppInfo> pendingList;
	private MyGridView resultGridView;
	private SingleResultAdapter resultAdapter;

	private View headView;
	/**
	 * Set by requestQuickResult and cleared by search, so suggestion replies that arrive after a
	 * full search has started are dropped.
	 */
	private boolean searching;

	private View resultFooterView;
	private View clearIv; // 删除图标
	private String hintName;
	private CommentListLayout bottomContentLayout;
	private LinearLayout bottomLayout;
	/**
	 * Replaced on each successful bundled reply; its entries feed the hot-word labels, and a
	 * label's click position indexes into it.
	 */
	private List<String> keywordList; // 由返回结果过来的关键字列表
	private boolean autoLoad = true;
	private RelativeLayout hotSearchLayout;
	private RecyclerView hotAppRecyclerView;
	private TextView hotWordTitle;
	private FlowLayout tagLayout;
	private ImageView deleteIv;
	private RelativeLayout historyLayout;
	/**
	 * Cleared by onRefresh; requestOwnServer declares a local list of the same name, so its
	 * results never land here.
	 */
	List<AppInfo> resultList = new ArrayList<>();
	/**
	 * Latest parsed suggestions; clearData empties it only while a quick adapter exists.
	 */
	List<SearchApp> quickResultList;
	List<AppInfo> tempList = new ArrayList<AppInfo>();
	/**
	 * Insertion index for ads in the merged list: it counts ad-flagged WDJmanager results plus
	 * each merged ad, and search resets it to 0.
	 */
	private int adCount = 0;

	private List<AppInfo> searchResultList; // 玩斗结果集
	private int selectedIndex = -1;

	private String pendingKeyword = "";

	boolean pullEnabled = true;

	boolean firstLoad = true;
	/**
	 * Page sent to the bundled endpoint; while it is 1, the request's onFinished starts
	 * requestWandoujia, which then sets it to 2.
	 */
	int page = 1;
	/**
	 * Page sent to requestOwnServer; 1 means the reply builds a new adapter.
	 */
	int resultPage = 1;
	boolean hasExtra = true;

	/**
	 * Bundled apps from the latest bundled reply; search sets a fresh empty list, so the merge
	 * sees no ads if the first request fails.
	 */
	List<AppInfo> adList = null;
	List<AppInfo> tempAdList = null;
	RRecommendItemThreeAdapter recommendAdapter;
	private List<AppInfo> recommendList;

	/**
	 * Only ever cleared, in clearData.
	 */
	List<AppInfo> historyList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_layout);
		initView();
		// initResultView must run before the extras are handled, because doSearch below uses
		// resultListView and resultFooterView.
		initResultView();
		// 判断是否有传入的参数
		Bundle bundle = getIntent().getExtras();
		// A "searchHintName" extra only sets the hint; otherwise a "searchName" extra fills the
		// field.
		if (bundle != null) {
			// 获取默认的搜索提示关键字
			hintName = bundle.getString("searchHintName");
			if (!EmptyUtils.isEmpty(hintName)) {
				searchEdit.setHint(hintName);
			} else {
				String searchName = bundle.getString("searchName");
				if (!EmptyUtils.isEmpty(searchName)) {
					int cursor = searchEdit.getSelectionStart();
					// The name is inserted and searched at once only when the cursor lies inside
					// existing text; with an empty field the length is 0, so the name is just
					// appended, which fires the text watcher and a suggestion request.
					if (cursor >= 0 && cursor < searchEdit.length()) {
						searchEdit.getEditableText().insert(0, searchName);
						doSearch();
					} else {
						searchEdit.append(searchName);
					}
				}
			}
		}
	}

	/**
	 * Binds views and clicks, sets the hot-app list to scroll horizontally, then focuses the
	 * field, wires listeners, loads hot apps and builds the history tags.
	 */
	public void initView() {
		searchEdit = ViewUtils.findView(this, R.id.search_main_search_tv);
		clearIv = ViewUtils.findView(this, R.id.search_clear_et_word_iv);
		clearIv.setOnClickListener(this);
		searchIv = ViewUtils.findView(this, R.id.search_head_search_iv);
		searchIv.setOnClickListener(this);
		ViewUtils.setOnClickListener(this, R.id.search_head_return_layout, this);
		quickResultListView = ViewUtils.findView(this,
				R.id.search_quick_result_listview);
		quickResultListView.setDividerHeight(1);
		hotSearchLayout = (RelativeLayout) findViewById(R.id.hot_search_main_layout);
		hotAppRecyclerView = (RecyclerView) findViewById(R.id.hot_search_app_layout_recyclerview);
		hotWordTitle = (TextView) findViewById(R.id.search_pager_hot_word_title_tv);
		bottomLayout = (LinearLayout) findViewById(R.id.search_bottom_layout);
		tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
		deleteIv = (ImageView) findViewById(R.id.search_pager_delete_iv);
		deleteIv.setOnClickListener(this);
		bottomContentLayout = (CommentListLayout) findViewById(R.id.search_bottom_content_layout);
		historyLayout = (RelativeLayout) findViewById(R.id.histoty_layout);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hotAppRecyclerView.setLayoutManager(linearLayoutManager);
		// A hot-word label puts its keyword into the cleared field, then searches; the keyword is
		// read before clearData, which empties keywordList.
		bottomContentLayout
				.setItemClickListener(new CommentListLayout.ItemClickListener() {
					@Override
					public void onItemClick(int position) {
						ViewUtils.setText(searchEdit, "");
						if (EmptyUtils.isNotEmpty(keywordList)) {
							String key = keywordList.get(position);
							searchEdit.getEditableText().insert(0, key);
						}
						SearchActivity.this.clearData();
						bottomLayout.setVisibility(View.GONE);
						hotSearchLayout.setVisibility(View.VISIBLE);
						historyLayout.setVisibility(View.VISIBLE);

						doSearch();

					}
				});

		ListViewUtils.requestFocus(searchEdit);
		initListeners(); // 初始化事件
		loadHotApps();
		initHistoryTags();
	}

	/**
	 * 设置最近搜索的app标签
	 */
	private void initHistoryTags() {
		// Old tag views are removed first so rebuilding never duplicates tags.
		tagLayout.removeAllViews();
		final List<SearchTag> tags = TagCache.getInstance().getTags();
		if (EmptyUtils.isNotEmpty(tags)) {
			if (tags.size() > 0) {

				for (int i = 0; i < tags.size(); i++) {
					// Each tag is inflated with tagLayout as parent for its layout params but not
					// attached, then added below after its click listener is set.
					final TextView textView = (TextView) LayoutInflater.from(
							this).inflate(R.layout.tag_tv, tagLayout, false);
					textView.setText(tags.get(i).getTagname());
					// Captured copy of the index, read when the tag is clicked.
					final int position = i;

					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewUtils.setText(searchEdit, "");
							String key = tags.get(position).getTagname();
							searchEdit.getEditableText().insert(0, key);
							SearchActivity.this.clearData();
							bottomLayout.setVisibility(View.GONE);
							hotSearchLayout.setVisibility(View.VISIBLE);
							historyLayout.setVisibility(View.VISIBLE);

							doSearch();
						}
					});

					tagLayout.addView(textView);
				}
			}
		} else {
			// No saved tags hides the whole history section.
			historyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 用户点击搜索
	 */
	private void doSearch() {
		// Removing the footer first keeps a stale result grid out of the new list.
		resultListView.removeFooterView(resultFooterView);
		String keywordStr = searchEdit.getText().toString().trim();
		// An empty field searches by the hint when one was passed in, writing it into the field;
		// with no hint nothing happens.
		if (EmptyUtils.isEmpty(keywordStr)) {
			if (hintName == null) {
				return;
			} else {
				keywordStr = searchEdit.getHint().toString().trim();
				searchEdit.getEditableText().insert(0, keywordStr);
			}
		}
		search(keywordStr);
	}

	/**
	 * 获取热搜的app
	 */
	private void loadHotApps() {
		// Hot apps are requested with the user id; only a reply whose "error" is 0 reveals the
		// title and list, otherwise they keep their layout visibility.
		Map<String, Object> params = new HashMap<>();
		params.put("userid", ConfigUtil.getString("uid"));
		HttpUtils.get(ApiUrls.HOT_SEARCH_APPS, params,
				new JsonCallback<String>(SearchActivity.this, null) {

					@Override
					public void onSuccess(String s) {
						JSONObject jsonObject = null;
						try {
							if (EmptyUtils.isEmpty(s))
								return;
							jsonObject = new JSONObject(s);
							if (jsonObject.getInt("error") == 0) {
								hotWordTitle.setVisibility(View.VISIBLE);
								hotAppRecyclerView.setVisibility(View.VISIBLE);
								String data = jsonObject.getString("data");
								recommendList = JSON.parseArray(data,
										AppInfo.class);
								recommendAdapter = new RRecommendItemThreeAdapter(
										SearchActivity.this, recommendList);
								hotAppRecyclerView.setAdapter(recommendAdapter);

								// 设置热搜应用的点击事件
								recommendAdapter
										.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
											@Override
											public void onDownloadClick(String str, int i) {

											}

											@Override
											public void onItemClick(View view, int pos) {
												ActivityLauncher.openAppItem(
														recommendList.get(pos),
														SearchActivity.this);
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 切换快速结果集和搜索结果集显示状态
	 */
	private void switchQuickResult(int quickState) {
		// VISIBLE shows suggestions and hides the results; any other value hides both, so clearing
		// the field leaves neither list on screen.
		if (quickState == View.VISIBLE) {
			ViewUtils.setVisibility(View.VISIBLE, quickResultListView);
			ViewUtils.setVisibility(View.GONE, resultContainer);
		} else {
			ViewUtils.setVisibility(View.GONE, quickResultListView, resultContainer);
		}
	}

	/**
	 * 搜索结果集
	 */
	private void initResultView() {

		// The error layout and refresh list are looked up inside the result container, unlike
		// headErrorLayout below, which is found on the activity root.
		resultContainer = ViewUtils.findView(this, R.id.search_result_listview);
		resultErrorLayout = ViewUtils.findView(resultContainer,
				R.id.load_data_error_layout);
		resultListView = ViewUtils.findView(resultContainer, R.id.pull_refresh_list);
		resultListView.setListViewListener(this);
		resultListView.setPullRefreshEnable(false);
		resultListView.setPullLoadEnable(true);
		resultListView.setAutoLoadEnable(true);

		headView = View.inflate(this, R.layout.search_head_view, null);
		// Footer holding the result grid; doSearch and search detach it before each query.
		resultFooterView = View.inflate(this, R.layout.search_result_layout,
				null);
		resultGridView = (MyGridView) resultFooterView
				.findViewById(R.id.search_result_griview);

		resultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				AppInfo info = (AppInfo) adapterView.getItemAtPosition(position);
				// Items with a non-empty flag are reported through the stat helper before the
				// detail page opens.
				if (EmptyUtils.isNotEmpty(info.getIsTencentApp())) {
					TencentAppHelper.reportPageClick(info);
				}
				ActivityLauncher.openAppItem(info, SearchActivity.this);
			}
		});

		headErrorLayout = ViewUtils.findView(this, R.id.load_data_error_layout);

		pendingList = new LinkedList<>();
	}

	/**
	 * 根据关键字列表搜索对应数据
	 *
	 * @param text
	 */
	private void search(String text) {
		// Shows the result container, hides panels, keyboard and footer, and clears searching so
		// pending suggestion replies are ignored.
		keyword = text;
		hotSearchLayout.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		resultListView.removeFooterView(resultFooterView);
		searching = false;
		KeyboardUtils.hideSoftInput(searchEdit);
		ViewUtils.setVisibility(View.VISIBLE, resultContainer);
		// Fresh ad list and counters for each search. requestWandoujia runs once the first
		// requestBundledApps reply is in, so it merges that page's ads.
		adList = new ArrayList<>();
		page = 1;
		resultPage = 1;
		adCount = 0;
		requestBundledApps(text);
	}

	/**
	 * 请求捆绑应用
	 *
	 * @param text
	 */
	private void requestBundledApps(final String text) {
		// Sends user id, keyword, version and the current page.
		Map<String, Object> params = new HashMap<>();
		params.put("userid", ConfigUtil.getString("uid"));
		params.put("keyword", text);
		params.put("version", ApiUrls.VERSION);
		params.put("page", page);

		HttpUtils.post(ApiUrls.BASE_URL + ApiUrls.SEARCH, params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onFinished() {
						// The xUtils callback runs onFinished after success, error or cancel, so
						// on page 1 the merge runs even when this request fails, using whatever
						// adList holds; after a success, adList is already replaced.
						if (page == 1) requestWandoujia(text);
					}

					@Override
					public void onSuccess(String content) {
						try {
							com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
							String error = jsonObject.getString("error");
							// Only error "0" counts: the keyword is saved as a history tag and
							// each returned app is marked as coming from the search page.
							if ("0".equals(error)) {
								SearchTag searchTag = new SearchTag();
								searchTag.setTagname(text);
								TagCache.getInstance().addTag(searchTag);
								String data = jsonObject.getString("data");
								adList = JSONArray.parseArray(data,
										AppInfo.class);
								for (int i = 0; i < adList.size(); i++) {
									adList.get(i).setUs_page("search");
								}

								String keywordStr = jsonObject
										.getString("keyword");
								keywordList = JSON.parseArray(keywordStr,
										String.class);
								String amount = jsonObject.getString("amount");
								// A non-empty amount other than "0" shows a reward toast with that
								// amount.
								if (!EmptyUtils.isEmpty(amount) && !amount.equals("0")) {
									ToastUtil
											.show(getApplicationContext(), "完成搜索任务,金币+" + amount);
								}
								// Page 1 only adds a 48 bottom margin and leaves the ads to the
								// merge; later pages drop duplicates, insert at adCount into the
								// existing adapter and advance page.
								if (page == 1) {
									ListViewUtils.setMargins(resultContainer, 0, 0, 0, 48);
									if (EmptyUtils.isNotEmpty(adList)) {
									}
								} else {
									AppListUtil.removeDuplicates(adList);
									resultAdapter.insertItems(adList, adCount);
									page++;
								}
							} else {
								// On page 1 a non-"0" error also starts requestOwnServer, while
								// onFinished still starts requestWandoujia, so both run.
								if (page == 1) {
									requestOwnServer(text);
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 请求自己服务器
	 * 
	 * @param text
	 */
	private void requestOwnServer(final String text) {
		// Fallback search that sends the query as "q" with resultPage; its reply uses "errno", not
		// "error".
		Map<String, Object> params = new HashMap<>();
		params.put("q", text);
		params.put("page", resultPage);

		HttpUtils.post(ApiUrls.APP_SEARCH, params,
				new Callback.CommonCallback<String>() {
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
					public void onSuccess(String content) {
						try {
							List<AppInfo> resultList = new ArrayList<>();
							com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
							String error = jsonObject.getString("errno");
							// Only errno "0" takes this branch.
							if ("0".equals(error)) {
								resultErrorLayout.hideError();
								SearchTag searchTag = new SearchTag();
								searchTag.setTagname(text);
								TagCache.getInstance().addTag(searchTag);
								String data = jsonObject.getString("data");
								List<SearchItem> searchItems = JSONArray
										.parseArray(data, SearchItem.class);
								resultList = convertSearchItems(searchItems);
								// Page 1 builds a fresh adapter over the converted items and moves
								// resultPage to 2; later pages only advance the counter.
								if (resultPage == 1) {
									resultAdapter = new SingleResultAdapter(
											SearchActivity.this, resultList,
											resultListView,
											SearchActivity.this);
									resultListView.setAdapter(resultAdapter);
									resultListView.setVisibility(View.VISIBLE);
									resultPage = 2;
								} else {
									resultPage++;
								}
								// A page under 20 items, say 12, switches the footer to its
								// no-more state.
								if (resultList.size() < 20) {
									// 不到20个，关闭自动加载功能
									resultListView.getFrooterLayout().showNoMore();
								}
							} else {
								// Any other errno shows the error layout.
								resultErrorLayout.showError(3);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		// Redraws whichever adapters exist when the screen comes back into view.
		super.onResume();
		if (resultAdapter != null)
			resultAdapter.notifyDataSetChanged();
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps each SearchItem to an AppInfo: the download URL is also wrapped as a one-item JSON
	 * array, so "u" becomes ["u"], counts and sizes go through the parsers below, and the package
	 * name fills both apkid and packName.
	 */
	public List<AppInfo> convertSearchItems(List<SearchItem> resultList) {
		List<AppInfo> result = new ArrayList<>();
		for (int i = 0; i < resultList.size(); i++) {
			AppInfo app = new AppInfo();
			app.setIcon(resultList.get(i).getIcon());
			app.setDownUrl(resultList.get(i).getDownUrl());
			app.setDownUrl_arr("[\"" + resultList.get(i).getDownUrl() + "\"]");
			app.setDownSize(parseDownloadCount(resultList.get(i).getDownloadCount()) + "");
			app.setBriefContent(resultList.get(i).getBrief());
			app.setShowFileSize(formatFileSize(resultList.get(i).getFileSize()));
			app.setTitle(resultList.get(i).getTitle());
			app.setAppID(toAppId("" + resultList.get(i).getId()));
			app.setApkid(resultList.get(i).getPackageName());
			app.setPackName(resultList.get(i).getPackageName());
			app.setModelid("12");
			app.setUs_page("search"); // 来源页面记录
			result.add(app);
		}
		return result;
	}

	/**
	 * Strips ASCII letters, then appends 0, 1, 2 and so on until eight characters: "ab123" becomes
	 * "123", then "12301234". Longer strings come back unchanged.
	 */
	public static String toAppId(String s) {
		int t = 0;
		// 去掉字母
		s = s.replaceAll("[a-zA-Z]", "");
		// 不足八位时补数字
		while (s.length() < 8) {
			s = s + t;
			t++;
		}
		return s;
	}

	private String formatFileSize(String size) {
		String showFileSize = "10M";
		try {
			// Bytes are integer-divided to megabytes, rounding down: "5242880" gives "5M",
			// "1048575" gives "0M". Null, non-numeric or out-of-int-range input keeps the "10M"
			// default.
			int sizeint = Integer.valueOf(size) / 1024 / 1024;
			showFileSize = sizeint + "M";
		} catch (Exception e) {

		}
		return showFileSize;
	}

	/**
	 * Turns a count with a unit suffix into a number, defaulting to 10000 when no unit matches or
	 * parsing fails, null included.
	 */
	private int parseDownloadCount(String downSize) {
		int downSizeInt = 10000;
		try {
			// "1.5亿" becomes 150000000; counts above the int range clamp to Integer.MAX_VALUE in
			// the cast.
			if (downSize.contains("亿")) {
				downSize = downSize
						.substring(0, downSize.indexOf("亿"));
				Float downFloat = Float.valueOf(downSize);
				downSizeInt = (int) (downFloat * 100000000);
			} else if (downSize.contains("万")) {
				downSize = downSize
						.substring(0, downSize.indexOf("万"));
				Integer downInt = Integer.valueOf(downSize);
				downSizeInt = downInt * 10000;
			} else if (downSize.contains("次")) {
				downSize = downSize
						.substring(0, downSize.indexOf("次"));
				Integer downInt = Integer.valueOf(downSize);
				downSizeInt = downInt;
			}
		} catch (Exception e) {

		}
		return downSizeInt;
	}

	@Override
	public void onClick(View v) {
		// The clear icon empties the field and reopens the keyboard only when it holds text, but
		// always drops results and restores the hot and history panels.
		switch (v.getId()) {
		// 返回
		case R.id.search_head_return_layout:
			finish();
			break;
		case R.id.search_clear_et_word_iv: // 删除关键字
			if (!"".equals(searchEdit.getText().toString().trim())) {
				ViewUtils.setText(searchEdit, "");
				KeyboardUtils.showSoftInput(searchEdit);
			}
			clearData();
			bottomLayout.setVisibility(View.GONE);
			hotSearchLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.search_head_search_iv: // 发起搜索
			// Results are dropped before doSearch so the merge builds a new adapter.
			clearData();
			doSearch();
			break;

		case R.id.search_pager_delete_iv:
			// Clears saved tags as well as their views.
			TagCache.getInstance().clearTags();
			tagLayout.removeAllViews();
			historyLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 清空原始数据
	 */
	private void clearData() {
		// Both adapters are set to null so the next replies build fresh ones; requestQuickResult
		// checks quickAdapter for null to choose.
		if (quickAdapter != null) {
			quickResultList.clear();
			quickAdapter = null;
		}
		if (resultAdapter != null) {
			resultAdapter.clearItems();
			resultAdapter = null;
		}
		if (EmptyUtils.isNotEmpty(historyList)) {
			historyList.clear();
		}
		if (EmptyUtils.isNotEmpty(keywordList)) {
			keywordList.clear();
		}
	}

	private void initListeners() {

		// A suggestion opens the detail page with its appId as the only extra.
		quickResultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						SearchApp info = (SearchApp) adapterView
								.getItemAtPosition(position);
						Intent intent = new Intent(SearchActivity.this,
								AppContentPagerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("appId", info.getAppId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		// 搜索框键盘事件，输入完点击直接搜索
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Acts on key-down only, so one Enter press runs one search; other keys return
				// false and pass through.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					doSearch();
					result = true;
				}
				return result;
			}
		});

		// 输入框的改变
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty trimmed text fetches suggestions and shows the clear icon; empty text
				// hides the suggestions, results and clear icon.
				String keywordStr = searchEdit.getText().toString().trim();
				if (keywordStr != null && !"".equals(keywordStr)) {
					requestQuickResult(keywordStr);
					ViewUtils.setVisibility(View.VISIBLE, clearIv);
				} else {
					if (hintName != null) {
						switchQuickResult(View.GONE);

						ViewUtils.setVisibility(View.GONE, clearIv);
					} else {
						switchQuickResult(View.GONE);

						ViewUtils.setVisibility(View.GONE, clearIv);
					}
				}
			}
		});
	}

	/**
	 * A reply is dropped if a full search has since cleared searching, if the body is empty, or if
	 * the field no longer equals the requested text: a reply for "ab" arriving after "abc" is
	 * typed is ignored.
	 */
	private void requestQuickResult(final String text) {
		searching = true; // 置标志为真
		Map<String, Object> params = new HashMap<>();
		params.put("keywords", text);
		HttpUtils.get(ApiUrls.QUICK_SEARCH, params, new JsonCallback<String>(
				getApplicationContext(), null) {

			@Override
			public void onSuccess(String s) {
				if (searching) {
					try {
						if (EmptyUtils.isEmpty(s))
							return;
						if (!text.equals(searchEdit.getText().toString()))
							return;
						JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.getInt("error") == 0) {
							String data = jsonObject.getString("data");
							quickResultList = parseQuickResult(data);
							// The first reply after clearData builds the adapter; later replies
							// swap items and the highlight keyword in place.
							if (quickAdapter == null) {
								quickAdapter = new QuickSearchAdapter(
										getBaseContext(), quickResultList, text);
								quickResultListView.setAdapter(quickAdapter);
							} else {
								quickAdapter.setItemsWithKeyword(quickResultList, text);
							}

						}
						// Any reply that parses without throwing shows the suggestions, even when
						// error is non-zero and the old items stay; an exception hides them.
						switchQuickResult(View.VISIBLE);
					} catch (Throwable e) {
						switchQuickResult(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Keeps entries with a non-empty gameid; a JSONException, for example a missing "title", ends
	 * parsing and returns what was read so far.
	 */
	private List<SearchApp> parseQuickResult(String s) {
		List<SearchApp> list = new ArrayList<SearchApp>();
		try {
			org.json.JSONArray array = new org.json.JSONArray(s);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);
				SearchApp info = new SearchApp();
				if (EmptyUtils.isNotEmpty(jsonObject.getString("gameid"))) {
					info.setAppId(jsonObject.getString("gameid"));
					info.setAppName(jsonObject.getString("title"));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onRefresh() {
		// Back to page 1, so the bundled request's onFinished reruns requestWandoujia, which
		// rebuilds the adapter.
		page = 1;
		resultList.clear();
		resultListView.removeHeaderView(resultFooterView);
		requestBundledApps(keyword);
	}

	@Override
	public void onReload() {

	}

	@Override
	public void onLoadMore() {
		// The request is asynchronous, so stopLoadMore ends the loading state before the next page
		// arrives.
		requestBundledApps(keyword);
		resultListView.stopLoadMore();
	}

	/**
	 * 请求玩斗接口
	 * 
	 * @param text
	 */
	private void requestWandoujia(final String text) {
		// An empty array falls back to requestOwnServer; a JSONException, including one thrown by
		// parseWandoujiaResult for a missing field, leaves the screen unchanged.
		WDJmanager.getInstance().search(text, new HttpCallBackInterface() {
			@Override
			public void onSuccess(String s) {
				try {
					org.json.JSONArray jsonArray = new org.json.JSONArray(s);
					if (jsonArray.length() > 0) {

						searchResultList = parseWandoujiaResult(jsonArray);
						resultErrorLayout.hideError();
						ArrayList<AppInfo> list = new ArrayList<>();
						if (EmptyUtils.isNotEmpty(searchResultList)) {
							list.addAll(searchResultList);
						}
						// Ads with add_sdk "1" go to the very front; all others go in at index
						// adCount, just behind the front block. Each ad raises adCount, so the ads
						// keep their order. adCount already counts the ad-flagged results that
						// parseWandoujiaResult sorted first. Example: two ad-flagged results, then
						// adList [add_sdk "1", other]: the first goes to 0 and adCount becomes 3,
						// the other lands at index 3.
						for (int i = 0; i < adList.size(); i++) {
							if (!EmptyUtils.isEmpty(adList.get(i).getAdd_sdk())) {
								if (adList.get(i).getAdd_sdk().equals("1")) {
									list.add(0, adList.get(i));
								} else {
									list.add(adCount, adList.get(i));
								}
							} else {
								list.add(adCount, adList.get(i));
							}
							adCount++;
						}
						// A fresh adapter replaces any earlier one; page 2 means the next
						// load-more asks the bundled endpoint for page 2 and no longer triggers
						// this merge.
						resultAdapter = new SingleResultAdapter(SearchActivity.this, list, resultListView, SearchActivity.this);
						resultListView.setAdapter(resultAdapter);
						resultListView.getFrooterLayout().showLoadMore();
						page = 2;

						// 初始化详细词典页面的热词label
						HotWordAdapter adapter = new HotWordAdapter(
								SearchActivity.this);
						bottomContentLayout.setAdapter(adapter);
						adapter.setTags(keywordList);
						adapter.refresh();
						// The bottom hot-word panel appears only when the bundled reply supplied
						// keywords.
						if (EmptyUtils.isNotEmpty(keywordList)) {
							bottomLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// 到自己服务器请求数据
						requestOwnServer(text);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String s) {

			}
		});
	}

	/**
	 * 解析玩斗返回的接口
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	private List<AppInfo> parseWandoujiaResult(org.json.JSONArray jsonArray) throws JSONException {
		// Each element is re-parsed from its string form; a missing field throws, which aborts the
		// whole parse.
		List<AppInfo> appList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
			AppInfo info = new AppInfo();
			info.setIcon(jsonObject.getString("icon"));
			info.setThumb(jsonObject.getString("icon"));
			info.setDownUrl(jsonObject.getString("url"));
			info.setDownSize(jsonObject.getString("downloadCount"));
			info.setShowFileSize(formatFileSize(jsonObject.getString("FileSize")));
			info.setTitle(jsonObject.getString("title"));
			info.setAppID(jsonObject.getString("id"));
			info.setIntro(jsonObject.getString("description"));
			info.setBriefContent(jsonObject.getString("description"));
			info.setImg(jsonObject.getString("img"));
			info.setAd(jsonObject.getString("wdj_ad"));
			info.setPackName(jsonObject.getString("packageName"));
			info.setMd5Wan(jsonObject.getString("md5"));
			info.setModelid("12");
			info.setApkid("wandou");
			info.setPojie("0");
			String downUrl = WDJmanager.getInstance().getSearchDownUrl(
					jsonObject.getString("url"), "0");
			info.setDownUrl_arr("[\"" + downUrl + "\"]");
			info.setWdjDownPage("0");
			info.setUs_page("search"); // 来源页面记录
			// Each result flagged "true" raises adCount, so merged ads land behind these results.
			if (info.getAd().equals("true")) {
				adCount++;
			}
			try {
				String detailParam = jsonObject.getString("detailParam");
				// Keeps the text after the last "bid=" up to the next "&": "x?bid=42&y=1" gives
				// "42". Without a following "&" the substring throws and detailParam stays unset.
				detailParam = detailParam.substring(detailParam.lastIndexOf("bid=")+4);
				info.setDetailParam(detailParam.substring(0, detailParam.indexOf("&")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			appList.add(info);
		}
		// 把列表进行排序，将广告的app排列在前面,根据Ad属性。
		Collections.sort(appList, new Comparator() {
			@Override
			public int compare(Object o, Object o1) {
				AppInfo a = (AppInfo) o;
				AppInfo b = (AppInfo) o1;
				// 字符串排序
				return a.getAd().compareTo(b.getAd());
			}
		});
		Collections.reverse(appList);
		return appList;
	}
}
