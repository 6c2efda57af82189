/*
 * Robolectric tests of the find page's video feed in MainActivity and of SmzdwActivity's news
 * list. videoFeed switches the main pager to item 3 and returns the first find page's list once it
 * shows 7 rows, so the tests that use it start from page 1 of the feed. The news tests start
 * SmzdwActivity with a catid extra. One of them stops StubServer before the first load and calls
 * server() in a finally block, which the reload that follows relies on.
 */
package com.sydera.iphoneassess.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.InformationAvticity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.ShowMovileActivity;
import com.sydera.iphoneassess.activity.SmzdwActivity;
import com.sydera.iphoneassess.bean.VideoListItem;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindFragmentTest extends AppTestBase {

    @Test
    public void theVideoFeedPlaysAndSharesAVideoAndTheNewsEntryOpensTheNewsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RefreshListview videos = videoFeed(main);
        ViewPager findPager = main.findViewById(R.id.find_viewpager);
        // Row 3 is the recommend block that follows the first three videos, so its item carries a
        // recommend bean instead of a plain video.
        assertNotNull(((VideoListItem) videos.getItemAtPosition(3)).getRecommendBean());

        // Laying the list out 8000 px tall makes it create its row views, so getChildAt(0) returns
        // the first video's row.
        videos.layout(0, 0, 480, 8000);
        View firstVideo = videos.getChildAt(0);
        VideoListItem item = (VideoListItem) videos.getItemAtPosition(0);
        assertEquals(item.getVideoInfo().getTitle(), text(firstVideo, R.id.video_item_type2_title_tv));
        firstVideo.findViewById(R.id.video_item_play_tv).performClick();
        // The play button must start ShowMovileActivity with the video's url under the url extra.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowMovileActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(item.getVideoInfo().getUrl(), play.getStringExtra("url"));

        // share: the sheet opens; a platform's success closes it
        firstVideo.findViewById(R.id.video_item_share_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_to_qq).performClick();
        // Choosing share_to_qq in the sheet is expected to dismiss the sheet; the test goes on
        // once the dialog is no longer showing.
        waitUntil(() -> !sheet.isShowing());

        // scrolling to the end appends page 2
        videos.getFrooterLayout().performClick();
        // Page 1 showed 7 rows, so page 2 adds 6 to reach 13. Page 3 then adds the last 2,
        // reaching 15.
        waitUntil(() -> rows(videos) == 13);
        // page 3 holds the last two; the page after it ends the feed under the videos shown
        videos.getFrooterLayout().performClick();
        waitUntil(() -> rows(videos) == 15);
        videos.getFrooterLayout().performClick();
        waitUntil(() -> "没有更多了".equals(((TextView) videos.getFrooterLayout().getChildAt(1)).getText().toString()));
        // Ending the feed must leave the first find page's error layout hidden.
        assertEquals(View.GONE, findPager.getChildAt(0).findViewById(R.id.app_common_load_data_error_layout).getVisibility());
        // a pull-down from the top reloads page 1, and load-more pages on from there again
        drag(videos, 300);
        waitUntil(() -> rows(videos) == 7);
        videos.getFrooterLayout().performClick();
        waitUntil(() -> rows(videos) == 13);

        main.findViewById(R.id.find_news_tv).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(SmzdwActivity.class.getName(), news.getComponent().getClassName());
        // The news entry passes column 1 as the catid extra.
        assertEquals("1", news.getStringExtra("catid"));

        // the news list of that column; a row opens the news page
        SmzdwActivity newsList = Robolectric.buildActivity(SmzdwActivity.class, news).setup().get();
        RefreshListview list = newsList.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(list) == 10);
        ContentItem first = (ContentItem) list.getItemAtPosition(0);
        // Clicking position 0 must start InformationAvticity with that row's newsid under newsId.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(newsList).getNextStartedActivity();
        assertEquals(InformationAvticity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getNewsid(), detail.getStringExtra("newsId"));
    }

    @Test
    public void aVideoRowReusedForAVideoWithoutDescriptionShowsNoneOfTheVideoBefore() {
        RefreshListview videos = videoFeed(Robolectric.buildActivity(MainActivity.class).setup().get());
        // a video not played yet has no play count for its description
        ((VideoListItem) videos.getItemAtPosition(1)).getVideoInfo().setThird_title("");
        Adapter feed = adapterOf(videos);
        View row = feed.getView(0, null, videos);
        assertEquals("200次播放", text(row, R.id.video_item_type2_des_tv));
        // Row 0's view is passed back as the convertView for position 1, and its description must
        // be cleared to an empty string, not left as 200次播放.
        feed.getView(1, row, videos);
        assertEquals("", text(row, R.id.video_item_type2_des_tv));
    }

    /** Opens the find page's video feed and waits for page 1: six videos plus the recommend block after the third. */
    private static RefreshListview videoFeed(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(3);
        ViewPager findPager = main.findViewById(R.id.find_viewpager);
        RefreshListview videos = findPager.getChildAt(0).findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(videos) == 7);
        return videos;
    }

    @Test
    public void aFailedNewsRequestOffersAReloadAndThePageAfterTheLastEndsTheList() throws Exception {
        Intent intent = new Intent().setClassName("com.sydera.iphoneassess", SmzdwActivity.class.getName()).putExtra("catid", "1");
        // activity is assigned once, inside try, which keeps it effectively final for the lambda
        // below. server() runs in finally even when the wait throws.
        StubServer.stop();
        SmzdwActivity activity;
        try {
            activity = Robolectric.buildActivity(SmzdwActivity.class, intent).setup().get();
            // The wait ends when the error layout stops loading, whatever the load's outcome.
            waitUntil(() -> !((LoadDataErrorLayout) activity.findViewById(R.id.app_common_load_data_error_layout)).isLoading());
        } finally {
            server();
        }
        LoadDataErrorLayout errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);
        RefreshListview list = activity.findViewById(R.id.app_common_load_listview);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        // reload: the column's first ten; page 2 holds the last two, and the page after ends the list under them
        errorLayout.getChildAt(2).performClick();
        waitUntil(() -> rows(list) == 10);
        list.getFrooterLayout().performClick();
        waitUntil(() -> rows(list) == 12);
        list.getFrooterLayout().performClick();
        waitUntil(() -> "没有更多了".equals(((TextView) list.getFrooterLayout().getChildAt(1)).getText().toString()));
        // After the reload and the paging, the error layout stays hidden.
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void aColumnWithoutNewsShowsTheNoMoreFooterAndTheErrorLayout() {
        // For column 99 the first load shows the error layout and also sets the footer to 没有更多了.
        Intent intent = new Intent().setClassName("com.sydera.iphoneassess", SmzdwActivity.class.getName()).putExtra("catid", "99");
        SmzdwActivity activity = Robolectric.buildActivity(SmzdwActivity.class, intent).setup().get();
        LoadDataErrorLayout errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);
        RefreshListview list = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> !errorLayout.isLoading());
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertEquals("没有更多了", ((TextView) list.getFrooterLayout().getChildAt(1)).getText().toString());
        // The list never receives an adapter, so getAdapter returns null.
        assertTrue(list.getAdapter() == null);
    }
}
