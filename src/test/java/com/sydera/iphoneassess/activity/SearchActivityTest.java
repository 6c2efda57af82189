/*
 * Tests the older SearchActivity. search builds a new activity, types the keyword, taps search and
 * returns the result list, and titles reads each AppInfo title from the adapter. One test checks a
 * first page of ten own results followed by the ad source's result, then a next page inserted
 * above that result. The other checks the download counts shown in two fallback rows.
 */
package com.sydera.iphoneassess.activity;

import android.widget.Adapter;
import android.widget.EditText;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.SingleResultAdapter;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestBase {

    private static List<String> titles(Adapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((AppInfo) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Types the keyword into a new SearchActivity, taps search and gives its result list. */
    private static RefreshListview search(String keyword) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_main_search_tv)).setText(keyword);
        activity.findViewById(R.id.search_head_search_iv).performClick();
        return activity.findViewById(R.id.pull_refresh_list);
    }

    @Test
    public void aSearchMergesTheAdSourceWithTheOwnResultsAndLoadsMorePages() {
        RefreshListview results = search("单机");
        // Eleven items: ten own apps, then one from the ad source at index 10.
        waitUntil(() -> adapterOf(results) instanceof SingleResultAdapter && adapterOf(results).getCount() == 11);
        List<String> titles = titles(adapterOf(results));
        // the own server's first page in its order, then the ad SDK's result
        assertEquals("青云问道", titles.get(0));
        assertEquals("剑影江湖", titles.get(1));
        // The ad SDK's result comes after the own page, at index 10.
        assertEquals("火柴人冒险", titles.get(10));

        // the next page of the own server's apps comes in below the first
        results.getFrooterLayout().performClick();
        // The next page adds two own apps, 13 in all. The ad result moves to index 12 and stays
        // last.
        waitUntil(() -> adapterOf(results).getCount() == 13);
        titles = titles(adapterOf(results));
        assertTrue(titles.contains("萌宠乐园"));
        assertEquals("火柴人冒险", titles.get(12));
    }

    @Test
    public void theOwnServersFallbackRowsShowEachAppsCount() {
        RefreshListview results = search("塔防");
        waitUntil(() -> adapterOf(results) instanceof SingleResultAdapter && rows(results) == 2);
        results.layout(0, 0, 480, 4000);
        // Turns the header count into a child index. With one header and first visible position 0,
        // the first data row is child 1, and the next row follows it.
        int first = results.getHeaderViewsCount() - results.getFirstVisiblePosition();
        assertEquals("12.0万次下载", text(results.getChildAt(first), R.id.home_item_app_down_count_tv));
        assertEquals("12.8万次下载", text(results.getChildAt(first + 1), R.id.home_item_app_down_count_tv));
    }
}
