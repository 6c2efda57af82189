/*
 * Lets the user search apps and hand one back to the calling activity. Typing runs
 * fetchSuggestions, which fills a suggestion list. Submitting by Enter, the head title or a tapped
 * suggestion goes through search, which hides the suggestions and loads page 1 of results;
 * onLoadMore then fetches further pages. The searching flag and a check against the current text
 * keep late suggestion responses from covering results. Tapping a result puts its id and title
 * into the result Intent and finishes.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.GameAppAdapter;
import com.sydera.iphoneassess.adapter.QuickSearchAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.SearchApp;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.KeyboardUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSearchActivity extends BaseActivity implements View.OnClickListener, RefreshListview.OnListViewListener{

    private RelativeLayout headLayout;
    private EditText searchEdit;
    private ImageView clearIcon;
    private TextView headTitle;
    /**
     * Paged results; only pull-up loading is enabled, and onRefresh does nothing.
     */
    private RefreshListview resultList;
    private ListView suggestList;

    /**
     * Holds only the most recently fetched page, not every loaded result.
     */
    private List<AppInfo> results;
    private List<SearchApp> suggestions;

    private QuickSearchAdapter suggestAdapter;
    /**
     * Recreated when page 1 arrives and appended to for later pages.
     */
    GameAppAdapter searchAdapter;

    private LoadDataErrorLayout errorLayout;

    private String userId;

    /**
     * Current result page, reset to 1 by search, raised by onLoadMore before each next-page
     * request and set back when that request fails.
     */
    private int page = 1;

    /**
     * True while typed-text suggestions may be shown; search clears it so that a suggestion
     * response arriving after a search is ignored.
     */
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_search);
        initViews();
        initListeners();
        // Sent as "userid" with every result request.
        userId = ConfigUtil.getString("uid");
    }

    public void initViews() {
        headLayout = (RelativeLayout) findViewById(R.id.search_head_return_layout);
        searchEdit = (EditText) findViewById(R.id.search_main_search_tv);
        clearIcon = (ImageView) findViewById(R.id.search_clear_et_word_iv);
        headTitle = (TextView) findViewById(R.id.search_head_text_tv);
        resultList = (RefreshListview) findViewById(R.id.app_result_listview);
        suggestList = (ListView) findViewById(R.id.app_listview);
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.app_common_load_data_error_layout);

        headLayout.setOnClickListener(this);
        headTitle.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        resultList.setAutoLoadEnable(true);
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        resultList.setListViewListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Intent is only handed back through setResult; no activity is started here.
                Intent intent = new Intent(AppSearchActivity.this, PublishActivity.class);
                AppInfo info = (AppInfo) parent.getItemAtPosition(position);
                intent.putExtra("gameid", info.getAppID() + "");
                intent.putExtra("gamename", info.getTitle());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_head_return_layout:
                finish();
                break;
            case R.id.search_head_text_tv:
                // A title tap always submits, even while it reads 取消; submitSearch searches the
                // hint when nothing is typed.
                submitSearch();
                break;
            case R.id.search_clear_et_word_iv:
                // Only non-blank text is cleared; the text watcher then hides both lists and the
                // clear icon.
                if (!"".equals(searchEdit.getText().toString().trim())) {
                    ViewUtils.setText(searchEdit, "");
                    KeyboardUtils.showSoftInput(searchEdit);
                }
                break;
            default:
                break;
        }
    }

    private void initListeners() {
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchApp app = (SearchApp) parent.getItemAtPosition(position);
                // Clearing first fires afterTextChanged with empty text, which hides both lists.
                // The insert fires it again and starts a suggestion request, and search then sets
                // searching to false so that response is dropped.
                if (EmptyUtils.isNotEmpty(app.getAppName())) {
                    ViewUtils.setText(searchEdit, "");
                    searchEdit.getEditableText().insert(0, app.getAppName());
                    search(app.getAppName());
                }
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only Enter's key-down is consumed and searches, so one press runs a single
                // search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch();
                    consumed = true;
                }
                return consumed;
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
                String keyword = searchEdit.getText().toString();
                // Non-empty text requests suggestions and turns the title into a search button;
                // empty text hides both lists and the clear icon.
                if (keyword != null && !"".equals(keyword)) {
                    fetchSuggestions(keyword);
                    ViewUtils.setVisibility(View.VISIBLE, clearIcon);
                    ViewUtils.setText(headTitle, "搜索");
                } else {
                    setResultVisibility(View.GONE);
                    ViewUtils.setVisibility(View.GONE, clearIcon);
                    ViewUtils.setText(headTitle, "取消");
                }
            }
        });
    }

    private void submitSearch() {
        String keyword = searchEdit.getText().toString().trim();
        // With nothing typed, the hint is searched and also inserted into the field; the insert
        // fires afterTextChanged before search runs.
        if (EmptyUtils.isEmpty(keyword)) {
            keyword = searchEdit.getHint().toString().trim();
            searchEdit.getEditableText().insert(0, keyword);
        }
        search(keyword);
    }

    private void search(String keyword) {
        // This must come after any text change in the same call chain, because the text watcher
        // sets searching back to true through fetchSuggestions.
        searching = false;
        KeyboardUtils.hideSoftInput(searchEdit);
        ViewUtils.setVisibility(View.VISIBLE, new View[]{errorLayout, resultList});
        ViewUtils.setVisibility(View.GONE, suggestList);
        if (searchAdapter != null) {
            // Old results are cleared at once so they don't show while page 1 loads.
            searchAdapter.clearItems();
        }
        page = 1;
        fetchResults(keyword, 1);
    }

    private void fetchSuggestions(final String keyword) {
        searching = true;
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("keywords",keyword);
        HttpUtils.request(ApiUrls.BASE_URL + ApiUrls.SEARCH_SUGGEST_PATH, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A response is used only while searching is still true and the field still
                    // holds the keyword that was sent, e.g. typing "ab" then "abc" drops a late
                    // answer for "ab".
                    if (searching && !EmptyUtils.isEmpty(result) && keyword.equals(searchEdit.getText().toString())) {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("error") == 0) {
                            String data = object.getString("data");
                            suggestions = parseSuggestions(data);
                            // The first response creates the adapter; later responses swap in new
                            // items.
                            if (suggestAdapter == null) {
                                suggestAdapter = new QuickSearchAdapter(getBaseContext(), suggestions, searchEdit.getText().toString());
                                suggestList.setAdapter(suggestAdapter);
                            } else {
                                suggestAdapter.setItems(suggestions);
                            }
                        }
                        // This runs even when error is nonzero, in which case the previous
                        // suggestions stay on screen.
                        setResultVisibility(View.VISIBLE);
                    }
                } catch (Throwable e) {
                    // Any failure, including a body that isn't JSON, hides both lists.
                    setResultVisibility(View.GONE);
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

    /**
     * Entries with an empty gameid are skipped; a JSON error, such as a missing key, stops parsing
     * and returns the entries collected so far.
     */
    private List<SearchApp> parseSuggestions(String jMsg) {
        List<SearchApp> apps = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jMsg);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                SearchApp app = new SearchApp();
                if (EmptyUtils.isNotEmpty(object.getString("gameid"))) {
                    app.setAppId(object.getString("gameid"));
                    app.setAppName(object.getString("title"));
                    apps.add(app);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    private void fetchResults(final String keyword, final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("keyword", keyword);
        map.put("page", page);
        HttpUtils.request(ApiUrls.SEARCH_APP_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parameter page is captured per request, so the callback sees the page it
                // asked for, not the field's current value.
                errorLayout.hideError();
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("error") == 0) {
                    String data = object.getString("data");
                    results = JSON.parseArray(data, AppInfo.class);
                    // Page 1 builds a new adapter, and later pages append to it, so a later page
                    // relies on page 1 having created searchAdapter.
                    if (page == 1) {
                        searchAdapter = new GameAppAdapter(AppSearchActivity.this, results, AppSearchActivity.this);
                        resultList.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.addItems(results);
                    }
                    // A page of fewer than 10 is the last one.
                    if (results.size() < 10) {
                        resultList.getFrooterLayout().showNoMore();
                    } else {
                        resultList.getFrooterLayout().showLoadMore();
                    }
                } else {
                    // On a server error, no-more appears only when the last fetched page is null
                    // or empty.
                    if (EmptyUtils.isEmpty(results)) {
                        resultList.getFrooterLayout().showNoMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The footer offers the failed page again, page 1 included: the next onLoadMore
                // asks for it.
                AppSearchActivity.this.page = page - 1;
                errorLayout.hideError();
                resultList.getFrooterLayout().showLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * VISIBLE shows suggestions and hides results; any other value hides both lists.
     */
    private void setResultVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            ViewUtils.setVisibility(View.VISIBLE, suggestList);
            ViewUtils.setVisibility(View.GONE, resultList);
        } else {
            ViewUtils.setVisibility(View.GONE, new View[]{suggestList, resultList});
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request; a failed request sets it back.
        page++;
        fetchResults(searchEdit.getText().toString().trim(), page);
    }
}
