/*
 * Drives SearchActivity2 against the server. It covers the hint from the searchHintName extra,
 * suggestions while typing, the result lists, the wdj and baidu sections, hot words, hot apps,
 * history tags and the retry path. open builds the activity from a withExtra intent, and search
 * types a keyword and taps the search icon. retry taps the error view's reload and waits for new
 * wdj and baidu log entries. Many own results give a SearchSectionAdapter of three sections; few
 * give a SingleResultAdapter with the other two sources as two footer rows.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.QuickSearchAdapter;
import com.sydera.iphoneassess.adapter.RRecommendItemThreeAdapter;
import com.sydera.iphoneassess.adapter.SearchSectionAdapter;
import com.sydera.iphoneassess.adapter.SingleResultAdapter;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.SearchApp;
import com.sydera.iphoneassess.entity.SearchSection;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.TagCache;
import com.sydera.iphoneassess.view.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivity2Test extends AppTestBase {

    private static SearchActivity2 open(Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(SearchActivity2.class, intent).setup().get();
    }

    /** Types the keyword into the box and taps the search button. */
    private static void search(SearchActivity2 activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_main_search_tv)).setText(keyword);
        // Searches whatever text the box holds. With the box empty, the hot-apps test expects the
        // hint to be searched instead.
        activity.findViewById(R.id.search_head_search_iv).performClick();
    }

    private static Intent withExtra(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class);
        intent.putExtra(key, value);
        return intent;
    }

    @Test
    public void theHintIsShownAndTypingShowsTheServersSuggestions() {
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        EditText edit = activity.findViewById(R.id.search_main_search_tv);
        assertEquals("青云问道", edit.getHint().toString());
        ListView quickList = activity.findViewById(R.id.search_quick_result_listview);

        // Setting the text alone, without tapping search, is what brings up the suggestions.
        edit.setText("赛车");
        waitUntil(() -> quickList.getVisibility() == View.VISIBLE && quickList.getAdapter() != null);
        QuickSearchAdapter quick = (QuickSearchAdapter) quickList.getAdapter();
        assertEquals(3, quick.getCount());
        assertEquals("极速狂飙", ((SearchApp) quick.getItem(0)).getAppName());

        // a suggestion opens the app's detail page
        quickList.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppContentPagerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10000021", detail.getStringExtra("appId"));
    }

    @Test
    public void manyOwnResultsShowSectionsOfAllThreeSourcesAndAddAHistoryTag() {
        ConfigUtil.putString("uid", "search-sections");
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        ListView results = activity.findViewById(R.id.pull_refresh_list);

        search(activity, "单机");
        // Waits for both the adapter type and all three sections, because the sections come from
        // separate answers.
        waitUntil(() -> adapterOf(results) instanceof SearchSectionAdapter && adapterOf(results).getCount() == 3);
        Adapter sections = adapterOf(results);
        SearchSection own = (SearchSection) sections.getItem(0);
        assertEquals("搜索结果", own.getTitle());
        assertEquals(10, own.getList().size());
        // then the other two sources, in the order they answered
        int wdj = "wdj".equals(((SearchSection) sections.getItem(1)).getType()) ? 1 : 2;
        SearchSection wdjSection = (SearchSection) sections.getItem(wdj);
        SearchSection baiduSection = (SearchSection) sections.getItem(3 - wdj);
        assertEquals("来自豌豆荚", wdjSection.getTitle());
        assertEquals("火柴人冒险", wdjSection.getList().get(0).getTitle());
        assertEquals("来自百度", baiduSection.getTitle());
        assertEquals("桌球大师", baiduSection.getList().get(0).getTitle());

        // the hot words, the search coin and the history tag
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_bottom_layout).getVisibility());
        // Five hot words are expected in the bottom layout.
        assertEquals(5, ((android.view.ViewGroup) activity.findViewById(R.id.search_bottom_content_layout)).getChildCount());
        assertEquals("完成搜索任务,金币+5", ShadowToast.getTextOfLatestToast());
        // The searched keyword becomes the first tag in the shared TagCache.
        assertEquals("单机", TagCache.getInstance().getTags().get(0).getTagname());

        // a section's title opens the handler that pages that source
        View wdjRow = sections.getView(wdj, null, results);
        wdjRow.findViewById(R.id.recommend_title_layout).performClick();
        // Reads the started intent from the application's shadow, so the check holds whichever
        // context the row uses to start it.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchHandlerActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("wdj", more.getStringExtra("type"));
        assertEquals("单机", more.getStringExtra("keyword"));

        // a retry from the error view shows the three sections once
        retry(activity);
        // Still three after the retry, so the sections are rebuilt, not appended to.
        assertEquals(3, adapterOf(results).getCount());
    }

    @Test
    public void fewOwnResultsShowOneListWithTheOtherSourcesBelow() {
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        ListView results = activity.findViewById(R.id.pull_refresh_list);

        search(activity, "赛车");
        // Few own results give a single list of three apps plus two footer rows for the other
        // sources.
        waitUntil(() -> adapterOf(results) instanceof SingleResultAdapter && results.getFooterViewsCount() == 2);
        assertEquals(3, adapterOf(results).getCount());
        assertEquals("极速狂飙", ((AppInfo) adapterOf(results).getItem(0)).getTitle());

        // the two other sources, in the order they answered
        View[] rows = {results.getAdapter().getView(3, null, results), results.getAdapter().getView(4, null, results)};
        String first = ((TextView) rows[0].findViewById(R.id.recommend_item_one_title_tv)).getText().toString();
        String second = ((TextView) rows[1].findViewById(R.id.recommend_item_one_title_tv)).getText().toString();
        assertEquals(new HashSet<>(Arrays.asList("来自豌豆荚", "来自百度")), new HashSet<>(Arrays.asList(first, second)));
        View baiduRow = "来自百度".equals(first) ? rows[0] : rows[1];
        RecyclerView baiduApps = baiduRow.findViewById(R.id.recommend_item_one_recyclerview);
        // Baidu's row holds one app for this keyword.
        assertEquals(1, baiduApps.getAdapter().getItemCount());

        baiduRow.findViewById(R.id.recommend_title_layout).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchHandlerActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("baidu", more.getStringExtra("type"));
        assertEquals("赛车", more.getStringExtra("keyword"));

        // a retry from the error view shows the two rows once
        retry(activity);
        // After the retry there are still exactly two footers and three results, so nothing is
        // added twice.
        assertEquals(2, results.getFooterViewsCount());
        assertEquals(3, adapterOf(results).getCount());
    }

    /** Taps the error view's retry and waits for the two other sources' answers. */
    private static void retry(SearchActivity2 activity) {
        // Counts the wdj and baidu log entries before the tap. The wait then passes once each tag
        // has more entries than before; the error view's third child is the reload button.
        int wdj = ShadowLog.getLogsForTag("wdj").size(), baidu = ShadowLog.getLogsForTag("baidu").size();
        ((ViewGroup) activity.findViewById(R.id.load_data_error_layout)).getChildAt(2).performClick();
        waitUntil(() -> ShadowLog.getLogsForTag("wdj").size() > wdj && ShadowLog.getLogsForTag("baidu").size() > baidu);
    }

    /** A keyword that only Baidu knows ends the loading and shows Baidu's row. */
    @Test
    public void aKeywordOnlyBaiduKnowsShowsItsRow() {
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        ListView results = activity.findViewById(R.id.pull_refresh_list);
        search(activity, "百度");
        // One footer means only Baidu's row was added. The hidden error layout shows that loading
        // ended.
        waitUntil(() -> results.getFooterViewsCount() == 1
                && activity.findViewById(R.id.load_data_error_layout).getVisibility() == View.GONE);
    }

    /** After the clear button the same keyword searches again, and a hot word that ends with it searches that word. */
    @Test
    public void theClearedKeywordAndAHotWordEndingInItSearchAgain() {
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        EditText edit = activity.findViewById(R.id.search_main_search_tv);
        ListView results = activity.findViewById(R.id.pull_refresh_list);
        search(activity, "问道");
        waitUntil(() -> rows(results) == 1);
        // Clearing empties the results. Searching the same keyword again must still load, which is
        // the case under test.
        activity.findViewById(R.id.search_clear_et_word_iv).performClick();
        assertEquals(0, rows(results));
        search(activity, "问道");
        waitUntil(() -> rows(results) == 1);

        ViewGroup hotWords = activity.findViewById(R.id.search_bottom_content_layout);
        assertEquals("青云问道", text(hotWords.getChildAt(0), R.id.search_bottom_tagname_tv));
        // Tapping a hot word's text puts that word in the box and searches it.
        hotWords.getChildAt(0).findViewById(R.id.search_bottom_tagname_tv).performClick();
        assertEquals("青云问道", edit.getText().toString());
        // After that search the wait expects five hot words with 单机 first.
        waitUntil(() -> hotWords.getChildCount() == 5 && "单机".equals(text(hotWords.getChildAt(0), R.id.search_bottom_tagname_tv)));
    }

    @Test
    public void hotAppsShowAndABlankBoxSearchesTheHint() {
        SearchActivity2 activity = open(withExtra("searchHintName", "三国策"));
        RecyclerView hotApps = activity.findViewById(R.id.hot_search_app_layout_recyclerview);
        // Eight hot apps must arrive in the recycler before the blank-box search.
        waitUntil(() -> hotApps.getAdapter() != null && hotApps.getAdapter().getItemCount() == 8);
        EditText edit = activity.findViewById(R.id.search_main_search_tv);
        ListView results = activity.findViewById(R.id.pull_refresh_list);

        // The box is empty, so tapping search copies the hint 三国策 into it and searches it.
        activity.findViewById(R.id.search_head_search_iv).performClick();
        assertEquals("三国策", edit.getText().toString());
        waitUntil(() -> adapterOf(results) instanceof SingleResultAdapter);
        assertEquals(1, adapterOf(results).getCount());
        assertEquals("三国策", ((AppInfo) adapterOf(results).getItem(0)).getTitle());
    }

    @Test
    public void historyTagsShowOnTheNextStartAndDeleteClearsThem() {
        // Clears the shared TagCache first, so the single tag counted below comes only from this
        // test's search.
        TagCache.getInstance().clearTags();
        SearchActivity2 first = open(withExtra("searchHintName", "青云问道"));
        search(first, "赛车");
        waitUntil(() -> !TagCache.getInstance().getTags().isEmpty());

        // A second activity shows the tags saved during the first one's search.
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        FlowLayout tags = activity.findViewById(R.id.tag_layout);
        assertEquals(1, tags.getChildCount());
        assertEquals("赛车", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.histoty_layout).getVisibility());

        // Delete must clear the shown tags, hide the history block and empty TagCache.
        activity.findViewById(R.id.search_pager_delete_iv).performClick();
        assertEquals(0, tags.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.histoty_layout).getVisibility());
        assertTrue(TagCache.getInstance().getTags().isEmpty());
    }

    @Test
    public void resultRowsAndRecommendTilesShowTheSizeByTheirOwnApp() {
        SearchActivity2 activity = open(withExtra("searchHintName", "青云问道"));
        RecyclerView hotApps = activity.findViewById(R.id.hot_search_app_layout_recyclerview);
        // Waits for the hot apps adapter, which is reused below as the tile adapter.
        waitUntil(() -> hotApps.getAdapter() != null);
        ListView results = activity.findViewById(R.id.pull_refresh_list);
        search(activity, "仙侠");
        waitUntil(() -> adapterOf(results) instanceof SingleResultAdapter);
        // 青云问道 has three tags, which leave its row no room for the size
        AppInfo first = (AppInfo) adapterOf(results).getItem(0);
        assertEquals("青云问道", first.getTitle());
        // The first result's row hides its size view.
        assertEquals(View.GONE, adapterOf(results).getView(0, null, results).findViewById(R.id.home_item_app_file_size_tv).getVisibility());

        // a tile shown for an app without a size, then reused for one with a size, shows that size
        first.setShowFileSize("");
        RRecommendItemThreeAdapter tiles = (RRecommendItemThreeAdapter) hotApps.getAdapter();
        tiles.setItems(Arrays.asList(first, (AppInfo) adapterOf(results).getItem(1)));
        // Creates one holder and binds positions 0 and then 1 into it, as a recycler does when it
        // reuses a view.
        RRecommendItemThreeAdapter.MyThreeViewHolder tile = tiles.createItemViewHolder(hotApps, 0);
        tiles.onBindViewHolder(tile, 0);
        tiles.onBindViewHolder(tile, 1);
        assertEquals(View.VISIBLE, tile.size.getVisibility());
    }
}
