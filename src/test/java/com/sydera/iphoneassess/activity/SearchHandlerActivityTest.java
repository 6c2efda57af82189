/*
 * Tests SearchHandlerActivity, which pages one source's results for the type and keyword in its
 * intent. "baidu" pages until nothing is left, "wdj" gives one page, and "vqs" pages the own
 * results. Clicking the list footer loads more, and the footer's second child holds its status
 * text. The error layout's third child is the reload button; its second child is the message. The
 * vqs test checks that a reload restarts paging from the first page, including after a failed page
 * while StubServer is stopped.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchHandlerActivityTest extends AppTestBase {

    private static SearchHandlerActivity open(String type, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHandlerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        return Robolectric.buildActivity(SearchHandlerActivity.class, intent).setup().get();
    }

    @Test
    public void baiduResultsComeInPagesUntilNoMore() {
        SearchHandlerActivity activity = open("baidu", "百度");
        RefreshListview list = activity.findViewById(R.id.app_common_load_listview);
        // Looked up once, then read again by the wait below.
        TextView footerText = (TextView) list.getFrooterLayout().getChildAt(1);

        // Baidu's first page has 15 rows and the second adds 2, making 17. A third request adds
        // none and sets the footer to 没有更多了.
        waitUntil(() -> rows(list) == 15);
        assertEquals("百变拼图", ((AppInfo) list.getItemAtPosition(0)).getTitle());
        list.getFrooterLayout().performClick();
        waitUntil(() -> rows(list) == 17);
        assertEquals("猜成语", ((AppInfo) list.getItemAtPosition(16)).getTitle());
        list.getFrooterLayout().performClick();
        waitUntil(() -> "没有更多了".equals(footerText.getText().toString()));
        assertEquals(17, rows(list));

        // a row opens the app
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Baidu rows open AppContentPagerActivityorWandou.
        assertEquals(AppContentPagerActivityorWandou.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void adResultsComeInOnePage() {
        SearchHandlerActivity activity = open("wdj", "单机");
        RefreshListview list = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(list) > 0);
        assertEquals("火柴人冒险", ((AppInfo) list.getItemAtPosition(0)).getTitle());
        // Right after the only page, the footer already says there is no more.
        assertEquals("没有更多了", ((TextView) list.getFrooterLayout().getChildAt(1)).getText().toString());
    }

    @Test
    public void ownResultsPageAgainFromTheFirstPageAfterAReload() throws Exception {
        SearchHandlerActivity activity = open("vqs", "单机");
        RefreshListview list = activity.findViewById(R.id.app_common_load_listview);
        LoadDataErrorLayout errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);

        // Pages of 10 and then 2. After the reload the count must drop back to 10, not reach 22,
        // which shows that paging started over.
        waitUntil(() -> rows(list) == 10);
        list.getFrooterLayout().performClick();
        waitUntil(() -> rows(list) == 12);

        errorLayout.getChildAt(2).performClick();
        waitUntil(() -> rows(list) == 10);
        list.getFrooterLayout().performClick();
        waitUntil(() -> rows(list) == 12);

        // a page that fails shows the error view, and its reload pages again too
        StubServer.stop();
        try {
            list.getFrooterLayout().performClick();
            waitUntil(() -> errorLayout.getChildAt(2).getVisibility() == View.VISIBLE);
        } finally {
            // server() is in finally, so it runs even when the wait above fails.
            server();
        }
        errorLayout.getChildAt(2).performClick();
        // The reload after the failure must give the first page again and hide the error layout.
        waitUntil(() -> rows(list) == 10 && errorLayout.getVisibility() == View.GONE);
        list.getFrooterLayout().performClick();
        waitUntil(() -> rows(list) == 12);
    }

    @Test
    public void aSourceWithNothingShowsTheEmptyViewAndItsReload() {
        SearchHandlerActivity activity = open("baidu", "没有这个应用");
        LoadDataErrorLayout errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);
        View reload = errorLayout.getChildAt(2);
        // A keyword with no results shows the reload button with 加载失败了.
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("加载失败了", ((TextView) errorLayout.getChildAt(1)).getText().toString());

        reload.performClick();
        // Clicking reload sets 正在加载… at once, before the request answers. The empty result then
        // brings the reload button back.
        assertEquals("正在加载…", ((TextView) errorLayout.getChildAt(1)).getText().toString());
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
    }
}
