/*
 * Checks the open-server screen's ViewPager tabs, each listing servers of one type: tab 0 type "1"
 * and tab 1 type "2". The first test also requests past the last page and expects the footer to
 * say there is no more, with the rows kept and the error layout hidden. The second test checks
 * that a recreated activity still loads only type "1" on tab 0. Both idle the main looper for 100
 * ms so the pager creates its page views before getChildAt reads them.
 */
package com.sydera.iphoneassess.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenServiceActivityTest extends AppTestBase {

    @Test
    public void eachOpenServerTabListsTheServersOfItsType() {
        OpenServiceActivity activity = Robolectric.buildActivity(OpenServiceActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_pager_viewpager);
        // let the first frame lay out the pager, which creates its pages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("开服", pager.getAdapter().getPageTitle(0));
        // Page views are read by child index, which works only after the idle above created them.
        RefreshListview servers = pager.getChildAt(0).findViewById(R.id.pull_refresh_list);
        waitUntil(() -> servers.getAdapter() != null && rows(servers) > 0);
        int count = rows(servers);
        AppInfo first = (AppInfo) servers.getItemAtPosition(0);
        assertEquals("1", first.getType());

        servers.layout(0, 0, 480, 4000);
        View row = servers.getChildAt(0);
        // The top label depends on the first server's is_today flag: "1" gives 今日开服, anything else
        // gives 即将开服.
        assertEquals("1".equals(first.getIs_today()) ? "今日开服" : "即将开服", text(row, R.id.top_tv));
        assertTrue(text(row, R.id.home_item_ContentInfoTV).contains(first.getKfname()));

        // the page after the last: the footer says so and the servers stay in view
        servers.getFrooterLayout().performClick();
        // The footer's second child holds its text. The request after the last page must leave the
        // row count unchanged.
        waitUntil(() -> "没有更多了".equals(((TextView) servers.getFrooterLayout().getChildAt(1)).getText().toString()));
        assertEquals(count, rows(servers));
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.load_data_error_layout).getVisibility());

        // the second tab lists the servers of type 2
        RefreshListview tests = pager.getChildAt(1).findViewById(R.id.pull_refresh_list);
        // The second page's list was found before switching, because the pager had already created
        // it next to the first.
        pager.setCurrentItem(1);
        waitUntil(() -> tests.getAdapter() != null && rows(tests) > 0);
        assertEquals("2", ((AppInfo) tests.getItemAtPosition(0)).getType());
    }

    @Test
    public void aRecreatedScreenStillListsTheServersOfTheTabsType() {
        ActivityController<OpenServiceActivity> controller = Robolectric.buildActivity(OpenServiceActivity.class).setup();
        // recreate tears the activity down and builds it again, so the pager and its pages are new
        // instances.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.tab_pager_viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RefreshListview servers = pager.getChildAt(0).findViewById(R.id.pull_refresh_list);
        waitUntil(() -> servers.getAdapter() != null && rows(servers) > 0);
        // Every row, not only the first, must carry type "1".
        for (int i = 0; i < rows(servers); i++) {
            assertEquals("1", ((AppInfo) servers.getItemAtPosition(i)).getType());
        }
    }
}
