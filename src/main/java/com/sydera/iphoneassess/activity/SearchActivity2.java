/*
 * Runs an app search screen: typing asks for suggestions, and a submitted keyword goes through
 * doSearch, performSearch and loadResults. A keyword is submitted by Enter, the search icon, a hot
 * word, a history tag or a searchName extra from the intent. loadResults queries the own search
 * API and, when that request ends, starts searchWdj and searchBaidu. All three write into the
 * shared appResults, sections and footer views, and the later two choose between the sectioned
 * adapter and footer rows by the size of appResults. lastKeyword blocks repeat submissions,
 * searchPending and a text match drop stale suggestion replies, and clearResults empties the
 * shared lists before a new search. Keywords whose response reports error 0 are stored in TagCache
 * and shown as history tags.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.HotWordAdapter;
import com.sydera.iphoneassess.adapter.QuickSearchAdapter;
import com.sydera.iphoneassess.adapter.RRecommendItemThreeAdapter;
import com.sydera.iphoneassess.adapter.SearchSectionAdapter;
import com.sydera.iphoneassess.adapter.SingleResultAdapter;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.entity.SearchItem;
import com.sydera.iphoneassess.stat.TencentAppHelper;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.SearchApp;
import com.sydera.iphoneassess.entity.SearchSection;
import com.sydera.iphoneassess.entity.SearchTag;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.KeyboardUtils;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.TagCache;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.FlowLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.MyGridView;
import com.sydera.iphoneassess.view.MyLayoutManager;
import com.sydera.iphoneassess.view.refresh.RefreshListview;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, reload and list listener; onRefresh has an empty body and onLoadMore only
 * changes the page counter.
 */
public class SearchActivity2 extends BaseActivity implements View.OnClickListener,
        LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {

    private LinearLayout bottomLayout;
    private FlowLayout tagLayout;
    private ImageView deleteIcon;
    private RelativeLayout historyLayout;

    private CommentListLayout hotWordLayout;
    private HotWordAdapter hotWordAdapter;
    /**
     * Related keywords from the latest search response. The hot word click handler reads this list
     * by position, and clearResults empties it.
     */
    private List<String> keywords;

    private RecyclerView hotAppRecycler;
    private TextView hotWordTitle;
    private List<AppInfo> hotApps;
    RRecommendItemThreeAdapter appAdapter;
    private View wdjHeaderView;
    private TextView wdjTitle;
    private RecyclerView wdjRecycler;
    private RelativeLayout wdjTitleLayout;
    private List<AppInfo> wdjResults;
    RRecommendItemThreeAdapter wdjAdapter;

    private ListView quickResultList;
    private EditText searchEdit;
    private ImageView searchIcon;

    private LoadDataErrorLayout errorLayout;
    private View clearButton;
    private QuickSearchAdapter quickAdapter;
    private String searchHint;
    private RelativeLayout hotSearchLayout;

    /**
     * Items from searchBaidu's reply, read by position in its footer row click handler.
     */
    private List<AppInfo> baiduResults;

    private ListView resultList;
    private MyGridView resultGrid;
    private SingleResultAdapter singleResultAdapter;

    private View baiduHeaderView;
    private TextView baiduTitle;
    private RecyclerView baiduRecycler;
    private RelativeLayout baiduTitleLayout;
    RRecommendItemThreeAdapter baiduAdapter;

    /**
     * Keyword of the latest search, kept for onReload; unlike lastKeyword, the clear button does
     * not reset it.
     */
    private String currentKeyword;
    private View gridFooterView;
    private View resultContainer;
    /**
     * Last submitted keyword. doSearch ignores a submission equal to it, and the text watcher
     * skips suggestions for it. It starts empty, and the clear button resets it so the same word
     * can be searched again.
     */
    private String lastKeyword = "";
    private int resultOffset = 0;
    /**
     * True from a suggestion request until performSearch starts a full search; a suggestion reply
     * that arrives while it is false is dropped.
     */
    private boolean searchPending;
    /**
     * Results from the own search API, replaced by each successful response. Its size decides
     * whether the other two sources go into sections or into footer rows.
     */
    List<AppInfo> appResults = new ArrayList<>();
    List<SearchItem> searchItems;
    /**
     * Latest parsed suggestion list, held by quickAdapter.
     */
    List<SearchApp> suggestions;
    private String pendingKeyword = "";
    private int page = 1;
    private boolean hasMore = false;
    /**
     * Backing list for sectionAdapter: the own results first, then the wdj and baidu sections in
     * the order their replies arrive.
     */
    private List<SearchSection> sections = new ArrayList<>();
    private List<SearchSection> extraSections = new ArrayList<>();
    SearchSectionAdapter sectionAdapter;
    List<AppInfo> localResults = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both init steps must finish before the extras are read, because a searchName can call
        // doSearch, which uses resultList from initResultViews.
        setContentView(R.layout.activity_search_layout2);
        initViews();
        initResultViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-empty searchHintName only becomes the hint and runs no search; a searchName is
            // used only when there is no hint.
            searchHint = bundle.getString("searchHintName");
            if (!EmptyUtils.isEmpty(searchHint)) {
                searchEdit.setHint(searchHint);
            } else {
                String searchName = bundle.getString("searchName");
                if (!EmptyUtils.isEmpty(searchName)) {
                    // With an empty field the length is 0, so no selection index passes this test
                    // and the name is appended instead. That change reaches the text watcher,
                    // which asks for suggestions rather than running a full search.
                    int index = searchEdit.getSelectionStart();
                    if (index >= 0 && index < searchEdit.length()) {
                        searchEdit.getEditableText().insert(0, searchName);
                        doSearch();
                    } else {
                        searchEdit.append(searchName);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each adapter that exists. wdjAdapter and baiduAdapter are built in initViews;
        // the others exist only after their first response.
        if (singleResultAdapter != null) {
            singleResultAdapter.notifyDataSetChanged();
        }
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
        }
        if (wdjAdapter != null) {
            wdjAdapter.notifyDataSetChanged();
        }
        if (baiduAdapter != null) {
            baiduAdapter.notifyDataSetChanged();
        }
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the header, suggestion and idle-screen views, builds the two footer rows, then
     * binds listeners and starts the hot app and history loads. bindListeners runs after the
     * lookups, so the views the watcher touches already exist.
     */
    public void initViews() {
        searchEdit = (EditText) ViewUtils.findView(this, R.id.search_main_search_tv);
        clearButton = ViewUtils.findView(this, R.id.search_clear_et_word_iv);
        clearButton.setOnClickListener(this);
        searchIcon = (ImageView) ViewUtils.findView(this, R.id.search_head_search_iv);
        searchIcon.setOnClickListener(this);
        ViewUtils.setOnClickListener(this, R.id.search_head_return_layout, this);

        quickResultList = (ListView) ViewUtils.findView(this, R.id.search_quick_result_listview);

        quickResultList.setDividerHeight(1);

        hotSearchLayout = (RelativeLayout) findViewById(R.id.hot_search_main_layout);
        hotAppRecycler = (RecyclerView) findViewById(R.id.hot_search_app_layout_recyclerview);
        hotWordTitle = (TextView) findViewById(R.id.search_pager_hot_word_title_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.search_bottom_layout);
        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
        deleteIcon = (ImageView) findViewById(R.id.search_pager_delete_iv);
        deleteIcon.setOnClickListener(this);
        hotWordLayout = (CommentListLayout) findViewById(R.id.search_bottom_content_layout);
        historyLayout = (RelativeLayout) findViewById(R.id.histoty_layout);

        // Both footer views inflate the same layout, each with its own horizontal RecyclerView and
        // adapter. searchWdj and searchBaidu add them to resultList only when the own results
        // number three or fewer.
        wdjHeaderView = LayoutInflater.from(this).inflate(R.layout.search_type2_layout, null);
        wdjTitle = (TextView) wdjHeaderView.findViewById(R.id.recommend_item_one_title_tv);
        wdjRecycler = (RecyclerView) wdjHeaderView.findViewById(R.id.recommend_item_one_recyclerview);
        wdjTitleLayout = (RelativeLayout) wdjHeaderView.findViewById(R.id.recommend_title_layout);

        MyLayoutManager layoutManager = new MyLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        wdjRecycler.setLayoutManager(layoutManager);
        wdjAdapter = new RRecommendItemThreeAdapter(this);
        wdjRecycler.setAdapter(wdjAdapter);

        baiduHeaderView = LayoutInflater.from(this).inflate(R.layout.search_type2_layout, null);
        baiduTitle = (TextView) baiduHeaderView.findViewById(R.id.recommend_item_one_title_tv);
        baiduRecycler = (RecyclerView) baiduHeaderView.findViewById(R.id.recommend_item_one_recyclerview);
        baiduTitleLayout = (RelativeLayout) baiduHeaderView.findViewById(R.id.recommend_title_layout);

        MyLayoutManager layoutManager1 = new MyLayoutManager(this);
        layoutManager1.setOrientation(OrientationHelper.HORIZONTAL);
        baiduRecycler.setLayoutManager(layoutManager1);
        baiduAdapter = new RRecommendItemThreeAdapter(this);
        baiduRecycler.setAdapter(baiduAdapter);

        hotWordLayout.setItemClickListener(new CommentListLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (EmptyUtils.isNotEmpty(keywords)) {
                    String keyword = keywords.get(position);
                    // A hot word equal to the last searched keyword is ignored.
                    if (!keyword.equals(lastKeyword)) {
                        // Clearing first fires the text watcher with an empty field; the insert
                        // then fires it with the hot word and starts a suggestion request.
                        // doSearch then clears searchPending through performSearch, so that reply
                        // is dropped.
                        ViewUtils.setText(searchEdit, "");
                        searchEdit.getEditableText().insert(0, keyword);
                        bottomLayout.setVisibility(View.GONE);
                        hotSearchLayout.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.VISIBLE);
                        doSearch();
                    }
                }
            }
        });

        MyLayoutManager layoutManager2 = new MyLayoutManager(this);
        layoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        hotAppRecycler.setLayoutManager(layoutManager2);
        ListViewUtils.requestFocus(searchEdit);
        bindListeners();
        // Hot apps are fetched from the server on each start, while history tags are read from
        // TagCache.
        loadHotWords();
        loadTags();

    }

    private void loadTags() {
        tagLayout.removeAllViews();
        // Rebuilds the tag row from TagCache, and each tag's click searches its own name. The
        // history area is shown only when the cache holds tags.
        final List<SearchTag> tags = TagCache.getInstance().getTags();
        if (EmptyUtils.isNotEmpty(tags)) {
            if (tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    final TextView tagTv = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_tv, tagLayout, false);
                    tagTv.setText(tags.get(i).getTagname());
                    final int index = i;
                    tagTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Follows the same sequence as a hot word click but skips the
                            // lastKeyword check here. A tag equal to the last keyword is still
                            // ignored, by doSearch.
                            ViewUtils.setText(searchEdit, "");
                            String tagName = tags.get(index).getTagname();
                            searchEdit.getEditableText().insert(0, tagName);
                            bottomLayout.setVisibility(View.GONE);
                            hotSearchLayout.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.VISIBLE);
                            doSearch();
                        }
                    });
                    tagLayout.addView(tagTv);
                }
                historyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void doSearch() {
        resultList.removeFooterView(gridFooterView);
        // An empty field falls back to the hint text, but only when a hint came from the intent.
        // The hint is also written into the field so the box shows what was searched.
        String keyword = searchEdit.getText().toString().trim();
        if (EmptyUtils.isEmpty(keyword)) {
            if (searchHint != null) {
                keyword = searchEdit.getHint().toString().trim();
                // This insert reaches the text watcher and starts a suggestion request, which
                // performSearch then cancels by clearing searchPending.
                searchEdit.getEditableText().insert(0, keyword);
            } else {
                return;
            }
        }
        // Submitting the same keyword twice does nothing. For example, pressing Enter again after
        // a search for "abc" leaves the shown results alone.
        if (!keyword.equals(lastKeyword)) {
            lastKeyword = keyword;
            clearResults();
            performSearch(keyword);
            // Takes off the footer rows that searchWdj and searchBaidu added for the previous
            // keyword.
            resultList.removeFooterView(wdjHeaderView);
            resultList.removeFooterView(baiduHeaderView);
        }
    }

    private void loadHotWords() {
        // Posts only the user id. On error 0, the data array becomes hotApps plus a new adapter on
        // hotAppRecycler, whose item clicks open hotApps by position.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        HttpUtils.post(ApiUrls.HOT_SEARCH, params, new JsonCallback<String>(this, null) {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!EmptyUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        // Any other error code or an empty body leaves the hot app row and its
                        // title as they were.
                        if (obj.getInt("error") == 0) {
                            hotWordTitle.setVisibility(View.VISIBLE);

                            String data = obj.getString("data");

                            hotApps = JSON.parseArray(data, AppInfo.class);
                            appAdapter = new RRecommendItemThreeAdapter(SearchActivity2.this, hotApps);
                            hotAppRecycler.setAdapter(appAdapter);
                            appAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
                                @Override
                                public void onDownloadClick(String app_colour, int position) {
                                }

                                @Override
                                public void onItemClick(View view, int position) {
                                    ActivityLauncher.openAppItem(hotApps.get(position), SearchActivity2.this);
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Only VISIBLE shows the suggestion list, and it also hides the result container so the two
     * never overlap; any other value hides both.
     */
    private void setResultVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            ViewUtils.setVisibility(View.VISIBLE, quickResultList);
            ViewUtils.setVisibility(View.GONE, resultContainer);
        } else {
            ViewUtils.setVisibility(View.GONE, quickResultList, resultContainer);
        }
    }

    private void initResultViews() {
        resultContainer = ViewUtils.findView(this, R.id.search_result_listview);

        // errorLayout and resultList are looked up inside resultContainer, so the container must
        // be found first.
        errorLayout = (LoadDataErrorLayout) ViewUtils.findView(resultContainer, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        resultList = (ListView) ViewUtils.findView(resultContainer, R.id.pull_refresh_list);


        gridFooterView = View.inflate(this, R.layout.search_result_layout, null);
        resultGrid = (MyGridView) gridFooterView.findViewById(R.id.search_result_griview);
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
                // Items with a non-empty isTencentApp value are passed to TencentAppHelper before
                // the app page opens.
                if (EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())) {
                    TencentAppHelper.reportPageClick(appInfo);
                }
                ActivityLauncher.openAppItem(appInfo, SearchActivity2.this);
            }
        });

    }

    /**
     * Puts the screen into the loading state and asks the own source; the other two are asked
     * once it has answered, and each checks appResults to pick its layout.
     * lastKeyword is set here as well, so onReload, which bypasses doSearch, keeps it in step.
     */
    private void performSearch(final String keyword) {
        lastKeyword = keyword;
        errorLayout.showLoading();
        currentKeyword = keyword;
        hotSearchLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        resultList.removeFooterView(gridFooterView);
        // Clearing searchPending makes any suggestion reply still under way get dropped, so it
        // cannot cover the results.
        searchPending = false;
        KeyboardUtils.hideSoftInput(searchEdit);
        ViewUtils.setVisibility(View.VISIBLE, resultContainer);
        resultOffset = 0;
        // The own source is always asked for page 1.
        loadResults(keyword, 1);
    }


    private String formatFileSize(String fileSize) {
        // Converts a byte count string to whole megabytes by integer division. For example,
        // "52428800" gives 52428800 / 1024 / 1024 = 50, so "50M", and anything under 1048576 gives
        // "0M". Text that is not an int, including counts past Integer.MAX_VALUE, keeps the "10M"
        // default.
        String showFileSize = "10M";
        try {
            showFileSize = Integer.valueOf(fileSize) / 1024 / 1024 + "M";
        } catch (Exception e) {
        }
        return showFileSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_head_return_layout:
                finish();
                break;
            case R.id.search_clear_et_word_iv:
                // The field is cleared, and the keyboard shown, only when it holds text. Results
                // and lastKeyword are reset either way, so the same keyword can be submitted
                // again.
                if (!"".equals(searchEdit.getText().toString().trim())) {
                    ViewUtils.setText(searchEdit, "");
                    KeyboardUtils.showSoftInput(searchEdit);
                }
                clearResults();
                lastKeyword = "";
                bottomLayout.setVisibility(View.GONE);
                hotSearchLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.search_head_search_iv:
                doSearch();
                break;
            case R.id.search_pager_delete_iv:
                // Deleting history empties TagCache as well as the displayed tags, so they do not
                // come back on the next start.
                TagCache.getInstance().clearTags();
                tagLayout.removeAllViews();
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void clearResults() {
        // Empties the shared result lists in place so the next search starts without old entries.
        appResults.clear();
        if (quickAdapter != null) {
            suggestions.clear();
            // Dropping quickAdapter makes the next suggestion reply build a new adapter instead of
            // updating this one.
            quickAdapter = null;
        }
        if (EmptyUtils.isNotEmpty(searchItems)) {
            searchItems.clear();
        }
        if (EmptyUtils.isNotEmpty(keywords)) {
            keywords.clear();
        }
        if (EmptyUtils.isNotEmpty(wdjResults)) {
            wdjResults.clear();
        }
        if (EmptyUtils.isNotEmpty(sections)) {
            sections.clear();
        }
        if (EmptyUtils.isNotEmpty(baiduResults)) {
            baiduResults.clear();
        }
        if (EmptyUtils.isNotEmpty(extraSections)) {
            extraSections.clear();
        }
        if (sectionAdapter != null) {
            // While sectionAdapter is null, wdj and baidu replies still add their sections to the
            // list but skip the notify.
            sectionAdapter = null;
        }

    }

    private void bindListeners() {
        quickResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion rows open AppContentPagerActivity with only the app id.
                SearchApp appItem = (SearchApp) parent.getItemAtPosition(position);
                Intent intent = new Intent(SearchActivity2.this, AppContentPagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", appItem.getAppId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches and is consumed; the matching key-up falls
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch();
                    return true;
                }
                return false;
            }

        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The trimmed text decides the case. Empty text hides the suggestions and the
                // clear button, text equal to lastKeyword does nothing, and any other text starts
                // a suggestion lookup and shows the clear button.
                final String keyword = searchEdit.getText().toString().trim();
                if (keyword == null || "".equals(keyword)) {
                    if (searchHint != null) {
                        setResultVisible(View.GONE);
                        ViewUtils.setVisibility(View.GONE, clearButton);
                    } else {
                        setResultVisible(View.GONE);
                        ViewUtils.setVisibility(View.GONE, clearButton);
                    }

                } else if (!keyword.equals(lastKeyword)) {
                    loadSuggestions(keyword);
                    ViewUtils.setVisibility(View.VISIBLE, clearButton);
                }
            }


        });
    }

    private void loadSuggestions(final String keyword) {
        // Marks a suggestion lookup as live until performSearch clears the flag.
        searchPending = true;
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", keyword);
        HttpUtils.post(ApiUrls.SEARCH_SUGGEST, params, new JsonCallback<String>(getApplicationContext(), null) {
            @Override
            public void onSuccess(String result) {
                try {
                    if (searchPending && (!EmptyUtils.isEmpty(result))) {
                        // The reply is used only if the field still holds exactly this keyword,
                        // untrimmed. After typing "ab" then "abc", the reply for "ab" is dropped
                        // because the field reads "abc".
                        if (keyword.equals(searchEdit.getText().toString())) {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("error") == 0) {

                                String data = obj.getString("data");

                                suggestions = parseSuggestions(data);
                                // The first reply creates the adapter; later replies update it
                                // with the new list and keyword.
                                if (quickAdapter == null) {
                                    quickAdapter = new QuickSearchAdapter(getBaseContext(), suggestions, keyword);
                                    quickResultList.setAdapter(quickAdapter);
                                } else {
                                    quickAdapter.setItemsWithKeyword(suggestions, keyword);
                                }
                                setResultVisible(View.VISIBLE);
                            } else {
                                setResultVisible(View.GONE);
                            }

                        }
                    }

                } catch (Throwable e) {
                    // Any failure, including malformed JSON, hides both the suggestion list and
                    // the result container.
                    setResultVisible(View.GONE);
                }
            }
        });
    }

    private List<SearchApp> parseSuggestions(String data) {
        // Entries with an empty gameid are skipped. A missing gameid or title throws
        // JSONException, which ends the loop and returns the items read before it.
        List<SearchApp> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                SearchApp item = new SearchApp();
                if (EmptyUtils.isNotEmpty(object.getString("gameid"))) {
                    item.setAppId(object.getString("gameid"));
                    item.setAppName(object.getString("title"));
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onReload() {
        // Repeats the last submitted keyword through performSearch, which refires all three
        // sources, on cleared results and footer rows.
        resultList.removeHeaderView(gridFooterView);
        clearResults();
        resultList.removeFooterView(wdjHeaderView);
        resultList.removeFooterView(baiduHeaderView);
        // Uses currentKeyword rather than the field text, so edits made since the failed search
        // are not picked up.
        performSearch(currentKeyword);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (hasMore)
            page++;
    }

    /**
     * Runs one page of the own search. Its callback shows the results, updates history and hot
     * words, then hands the keyword to the other two sources.
     */
    private void loadResults(final String keyword, final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        params.put("keyword", keyword);
        params.put("version", ApiUrls.VERSION);
        params.put("page", page);
        HttpUtils.get(ApiUrls.BASE_URL + ApiUrls.SEARCH, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The body is parsed with fastjson. An unparsable body throws into the catch
                    // below, which only hides the error layout.
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(result);
                    int error = obj.getIntValue("error");
                    if (error == 0) {
                        // hasMore is set on every successful response and cleared on an error
                        // code. onLoadMore advances page only while it is true.
                        hasMore = true;
                        errorLayout.hideError();
                        // The keyword is stored as a history tag as soon as the response reports
                        // error 0, before its data is parsed, so it is kept even if parsing then
                        // fails.
                        SearchTag tag = new SearchTag();
                        tag.setTagname(keyword);
                        TagCache.getInstance().addTag(tag);
                        appResults = JSON.parseArray(obj.getString("data"), AppInfo.class);

                        // More than three results switches to the sectioned layout. The wdj and
                        // baidu searches start after this response and repeat this size test on
                        // appResults, so they join the same layout.
                        if (appResults.size() > 3) {
                            sections.add(new SearchSection("搜索结果", "vqs", appResults));
                            sectionAdapter = new SearchSectionAdapter(SearchActivity2.this, sections, keyword);
                            resultList.setAdapter(sectionAdapter);
                        } else {
                            singleResultAdapter = new SingleResultAdapter(SearchActivity2.this, appResults, resultList, SearchActivity2.this);
                            resultList.setAdapter(singleResultAdapter);
                        }
                        for (int i = 0; i < appResults.size(); i++) {
                            // Marks each own result with us_page "search", as the two parse
                            // methods do for their items.
                            appResults.get(i).setUs_page("search");
                        }

                        // This list feeds hotWordLayout through updateHotWords, and the hot word
                        // click handler indexes into it.
                        keywords = JSON.parseArray(obj.getString("keyword"), String.class);
                        String amount = obj.getString("amount");
                        if (!EmptyUtils.isEmpty(amount) && !amount.equals("0")) {
                            ToastUtil.show(getApplicationContext(), "完成搜索任务,金币+" + amount);
                        }
                        updateHotWords();
                        ListViewUtils.setMargins(resultContainer, 0, 0, 0, 48);
                    } else {
                        hasMore = false;
                        errorLayout.hideError();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();

                    errorLayout.hideError();
                }
            }

            @Override
            public void onError(Throwable t, boolean b) {
                // Only a request failure shows error state 2; the catch above and a non-zero error
                // code just hide the error layout.
                errorLayout.showError(2);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Both other sources start here, after the own request has ended, so their size
                // test on appResults sees this response. onFinished runs after a failure too, so
                // they are still asked when the own search failed. searchBaidu always gets page 0
                // from this call.
                searchWdj(keyword);
                searchBaidu(keyword, 0);
            }
        });
    }

    private void searchWdj(final String keyword) {
        WDJmanager.getInstance().search(keyword, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String s) {
                Log.e("wdj", "wdj");
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // An empty array changes nothing, leaving the layout as loadResults set it.
                    if (jsonArray.length() > 0) {
                        // parseWdjResults throws on the first item missing a field, so one bad
                        // item sends the whole batch into the catch below.
                        wdjResults = parseWdjResults(jsonArray);
                        ListViewUtils.setResults(wdjResults);
                        // Uses the same threshold as loadResults: with more than three own results
                        // the wdj list becomes a section, otherwise a footer row under the
                        // single-result list.
                        if (appResults.size() > 3) {
                            sections.add(new SearchSection("来自豌豆荚", "wdj", wdjResults));
                            if (sectionAdapter != null)
                                sectionAdapter.notifyDataSetChanged();
                        } else {
                            if (EmptyUtils.isNotEmpty(wdjResults)) {
                                resultList.addFooterView(wdjHeaderView);
                                wdjTitle.setText("来自豌豆荚");
                                wdjAdapter.setItems(wdjResults);
                                wdjAdapter.notifyDataSetChanged();
                                wdjAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
                                    @Override
                                    public void onDownloadClick(String app_colour, int position) {
                                    }

                                    @Override
                                    public void onItemClick(View view, int position) {
                                        AppInfo app = wdjResults.get(position);
                                        // Items built by parseWdjResults always carry apkid
                                        // "wandou". On click their download list is rebuilt from
                                        // getDownUrl with "1", replacing the one made with "0"
                                        // while parsing.
                                        if ("wandou".equals(app.getApkid())) {
                                            String initdownurl = app.getDownUrl();
                                            WDJmanager manager = WDJmanager.getInstance();
                                            String downurl = manager.getDownUrl(initdownurl, "1");
                                            app.setDownUrl_arr("[" + "\"" + downurl + "\"]");
                                        }
                                        ActivityLauncher.openAppItem(app, SearchActivity2.this);
                                    }
                                });
                            }

                            // The title row opens SearchHandlerActivity with type "wdj" and the
                            // keyword.
                            wdjTitleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "wdj");
                                    bundle.putString("keyword", keyword);
                                    ActivityLauncher.startActivityWithExtras(SearchActivity2.this, SearchHandlerActivity.class, bundle);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply shows error state 3 only when the own search gave
                    // nothing; when own results exist, the error layout stays hidden.
                    if (appResults.size() > 0)
                        errorLayout.hideError();
                    else {
                        errorLayout.showError(3);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed wdj request follows the same rule as a parse error.
                if (appResults.size() > 0)
                    errorLayout.hideError();
                else {
                    errorLayout.showError(3);
                }
            }
        });
    }

    private void updateHotWords() {
        // The adapter is made once and reused, and each call attaches it to hotWordLayout with the
        // latest keywords. bottomLayout is only shown here; performSearch, the clear button and
        // the click handlers hide it.
        if (EmptyUtils.isEmpty(hotWordAdapter)) {
            hotWordAdapter = new HotWordAdapter(this);
        }
        hotWordLayout.setAdapter(hotWordAdapter);
        hotWordAdapter.setTags(keywords);
        hotWordAdapter.refresh();
        if (EmptyUtils.isNotEmpty(keywords)) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private List<AppInfo> parseWdjResults(JSONArray jsonArray) throws JSONException {
        List<AppInfo> results = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each entry is read as a JSON string and parsed again into an object. Every getString
            // throws when its field is missing, and the exception leaves the method, so no partial
            // list is returned.
            JSONObject wdjItem = new JSONObject(jsonArray.getString(i));
            AppInfo item = new AppInfo();
            item.setIcon(wdjItem.getString("icon"));
            item.setThumb(wdjItem.getString("icon"));
            item.setDownUrl(wdjItem.getString("url"));
            item.setDownSize(wdjItem.getString("downloadCount"));
            item.setShowFileSize(formatFileSize(wdjItem.getString("FileSize")));
            item.setTitle(wdjItem.getString("title"));
            item.setAppID(wdjItem.getString("id"));
            item.setIntro(wdjItem.getString("description"));
            item.setBriefContent(wdjItem.getString("description"));
            item.setImg(wdjItem.getString("img"));
            item.setAd(wdjItem.getString("wdj_ad"));
            item.setPackName(wdjItem.getString("packageName"));
            item.setMd5Wan(wdjItem.getString("md5"));
            item.setModelid("12");
            // apkid "wandou" is the value the click handlers test for, and the download list here
            // starts from getSearchDownUrl with "0".
            item.setApkid("wandou");
            item.setPojie("0");
            String downUrl = wdjItem.getString("url");
            String wandouDownUrl = WDJmanager.getInstance().getSearchDownUrl(downUrl, "0");
            // The download list is a one-element JSON array string, such as ["<url>"].
            item.setDownUrl_arr("[" + "\"" + wandouDownUrl + "\"]");
            item.setWdjDownPage("0");
            item.setUs_page("search");
            try {
                // Takes the text between the last "bid=" and the next "&": "a=1&bid=77&c=2" gives
                // "77&c=2" after the first cut and then "77". With no "&" after it, substring gets
                // -1 and throws, and the catch leaves detailParam unset while the item is still
                // added.
                String detailParam = wdjItem.getString("detailParam");
                int index = detailParam.lastIndexOf("bid=");
                String bid = detailParam.substring(index + 4);
                index = bid.indexOf("&");
                bid = bid.substring(0, index);
                item.setDetailParam(bid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            results.add(item);
        }
        // Sort by the ad field, then reverse for descending order
        Collections.sort(results, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo item1, AppInfo item2) {
                // Ad values compare as strings, so after the reverse "9" comes before "10". Items
                // with equal values end up in reverse array order, since the sort is stable and
                // the reverse flips them.
                return item1.getAd().compareTo(item2.getAd());
            }
        });
        Collections.reverse(results);
        return results;
    }

    private void searchBaidu(final String keyword, int page) {
        // Passes the keyword, a handler, the fixed 15 and the page number.
        com.baidujar.baidujar.b.a().a(keyword, new com.baidujar.baidujar.c() {
            @Override
            public void a(String s) {
                Log.e("baidu", s);
                try {
                    // The handler expects a JSON object with a "result" string and a "statuscode".
                    // "result" is read before the status test, so a reply without it throws even
                    // when the status is non-zero.
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("result");
                    int statusCode = obj.getInt("statuscode");
                    // Only status 0 is handled; any other status leaves the screen unchanged.
                    if (statusCode == 0) {
                        JSONObject baiduObj = new JSONObject(result);
                        baiduObj.getString("disp_num");
                        String baiduResult = baiduObj.getString("apps");
                        baiduResults = parseBaiduResults(baiduResult);
                        // Makes the same layout choice as searchWdj, by the size of appResults.
                        if (appResults.size() > 3) {
                            sections.add(new SearchSection("来自百度", "baidu", baiduResults));
                            if (sectionAdapter != null)
                                sectionAdapter.notifyDataSetChanged();
                        } else {
                            // Here the title row gets its click handler only when there are
                            // results, unlike the wdj path, which sets it whenever the reply array
                            // is non-empty.
                            if (EmptyUtils.isNotEmpty(baiduResults)) {
                                resultList.addFooterView(baiduHeaderView);
                                baiduTitle.setText("来自百度");
                                baiduAdapter.setItems(baiduResults);
                                baiduAdapter.notifyDataSetChanged();
                                baiduAdapter.setListener(new RRecommendItemThreeAdapter.OnAppItemClickListener() {
                                    @Override
                                    public void onDownloadClick(String app_colour, int position) {
                                    }

                                    @Override
                                    public void onItemClick(View view, int position) {
                                        AppInfo app = baiduResults.get(position);
                                        // This branch applies only when the packageid copied into
                                        // apkid equals "wandou"; otherwise the parsed download
                                        // list is used as is.
                                        if ("wandou".equals(app.getApkid())) {
                                            String initdownurl = app.getDownUrl();
                                            WDJmanager manager = WDJmanager.getInstance();
                                            String downurl = manager.getDownUrl(initdownurl, "1");
                                            app.setDownUrl_arr("[" + "\"" + downurl + "\"]");
                                        }

                                        ActivityLauncher.openAppItem(app, SearchActivity2.this);
                                    }
                                });
                                baiduTitleLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "baidu");
                                        bundle.putString("keyword", keyword);
                                        ActivityLauncher.startActivityWithExtras(SearchActivity2.this, SearchHandlerActivity.class, bundle);
                                    }
                                });
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A parse error is only logged; the error layout is not touched here.
                    e.printStackTrace();
                }
            }

            @Override
            public void b(String s) {
            }
        }, 15, page);
    }

    private List<AppInfo> parseBaiduResults(String baiduResult) {
        // Maps each reply entry onto AppInfo field by field. dl_callback is the only optional
        // field; any other missing field throws, ending the loop and returning the items read so
        // far.
        List<AppInfo> results = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(baiduResult);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject baiduItem = (JSONObject) jsonArray.get(i);
                AppInfo item = new AppInfo();
                item.setTitle(baiduItem.getString("sname"));
                item.setAppID(baiduItem.getString("docid"));
                item.setShowFileSize(formatFileSize(baiduItem.getString("size")));
                item.setDownUrl(baiduItem.getString("download_url"));
                item.setIcon(baiduItem.getString("icon_source"));
                item.setPackName(baiduItem.getString("package"));
                item.setBriefContent(baiduItem.getString("brief"));
                item.setVersionName(baiduItem.getString("versionname"));
                item.setVersion(baiduItem.getString("versioncode"));
                item.setIntro(baiduItem.getString("changelog"));
                item.setDownSize(baiduItem.getString("all_download_pid"));
                item.setImg(baiduItem.getString("screenshot"));
                item.setModelid("12");
                // isBaiduApp "y" and modelid "12" are fixed for every item from this source.
                item.setIsBaiduApp("y");
                item.setApkid(baiduItem.getString("packageid"));
                if (!baiduItem.isNull("dl_callback")) {
                    String dl_callback = baiduItem.getString("dl_callback");
                    item.setDl_callback(dl_callback);
                }
                // As in parseWdjResults, the download list is a one-element JSON array string,
                // built here straight from download_url.
                item.setDownUrl_arr("[" + "\"" + baiduItem.getString("download_url") + "\"]");
                results.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

}
