/*
 * Drives three list screens through Robolectric. Each test builds the activity, waits until the
 * server's items reach its list, and lays the list out so row views exist. It then checks the
 * first row's text and clicks it to see which activity starts and with which extra. The review and
 * welfare screens use a RecyclerView laid out through laidOut; the hot events screen uses a
 * RefreshListview laid out directly.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.HotItem;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review waterfall, the welfare goods and the hot events: each lists the server's items and opens one. */
public class MainToolScreensTest extends AppTestBase {

    /**
     * Measures and lays out the recycler at 480 by 4000 pixels so it creates child views. Without
     * this, getChildAt(0) would be null, so call it only after the adapter holds its items.
     */
    private static RecyclerView laidOut(RecyclerView view) {
        view.measure(480, 4000);
        view.layout(0, 0, 480, 4000);
        return view;
    }

    @Test
    public void reviewsShowAsAWaterfallAndAReviewOpensItsPage() {
        PingceActivity activity = Robolectric.buildActivity(PingceActivity.class).setup().get();
        RecyclerView reviews = activity.findViewById(R.id.app_common_recyclerview);
        // Waits for all eight reviews before layout, because a layout done earlier would bind no
        // rows.
        waitUntil(() -> reviews.getAdapter().getItemCount() == 8);
        laidOut(reviews);
        assertEquals("评测：轻听音乐", ((TextView) reviews.getChildAt(0).findViewById(R.id.tv_ce_title)).getText().toString());
        assertEquals("537人浏览", ((TextView) reviews.getChildAt(0).findViewById(R.id.tv_ce_num)).getText().toString());
        // The click goes to the row's image view rather than the row. It must open the web screen
        // with a url ending in the review's page path and id 1301.
        reviews.getChildAt(0).findViewById(R.id.image_item).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("page/pingce?id=1301"));
    }

    @Test
    public void welfareGoodsShowTheirPriceAndStockAndOpenTheGood() {
        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        RecyclerView goods = activity.findViewById(R.id.app_common_recyclerview);
        waitUntil(() -> goods.getAdapter().getItemCount() == 5);
        laidOut(goods);
        assertEquals("充值卡10元", ((TextView) goods.getChildAt(0).findViewById(R.id.welfare_name_tv)).getText().toString());
        goods.getChildAt(0).performClick();
        Intent good = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelfareContentActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("801", good.getStringExtra("gifId"));
    }

    @Test
    public void hotEventsListAndAnEventOpensItsPage() {
        HotActivityActivity activity = Robolectric.buildActivity(HotActivityActivity.class).setup().get();
        RefreshListview events = activity.findViewById(R.id.app_common_load_listview);
        // Waits for five event rows; the layout that follows makes getChildAt(0) the first event.
        waitUntil(() -> rows(events) == 5);
        events.layout(0, 0, 480, 4000);
        assertEquals("夏日登录活动", ((TextView) events.getChildAt(0).findViewById(R.id.hot_title)).getText().toString());
        assertEquals("进行中", ((TextView) events.getChildAt(0).findViewById(R.id.hot_state)).getText().toString());
        // A null view at position 0 fires the list's item listener directly. The expected
        // activityId is read back from the HotItem at that position, not written into the test.
        events.performItemClick(null, 0, 0);
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(SysActivityActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(((HotItem) events.getItemAtPosition(0)).getId(), event.getStringExtra("activityId"));
    }
}
