/*
 * A Robolectric test of the ranking page, item 1 of the main pager, whose own pager holds five
 * rank lists. It reaches two of the lists through rankPager's children at index 3 and 4. Each list
 * is laid out by hand so that its row views exist before they are read.
 */
package com.sydera.iphoneassess.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RankingFragmentTest extends AppTestBase {

    @Test
    public void rankListsShowTopThreeInTheHeadAndTheRestFromRankFour() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager mainPager = main.findViewById(R.id.main_viewpager);
        mainPager.setCurrentItem(1);
        ViewPager rankPager = main.findViewById(R.id.ranking_viewpager);
        assertEquals(5, rankPager.getAdapter().getCount());

        // 总榜 (zb): the most downloaded apps, the first three in the head cells
        View zbPage = rankPager.getChildAt(3);
        RefreshListview zbList = zbPage.findViewById(R.id.app_common_load_listview);
        // Page 1 of this list shows 17 rows, and the head cells carry the first three app names.
        waitUntil(() -> rows(zbList) == 17);
        TextView head1 = zbPage.findViewById(R.id.rankinglist_head_tv_appname1);
        TextView head3 = zbPage.findViewById(R.id.rankinglist_head_tv_appname3);
        assertTrue(head1.getText().length() > 0);
        assertTrue(head3.getText().length() > 0);
        zbList.layout(0, 0, 480, 4000);
        // The first row after the headers is numbered 4, so the top three apps appear only in the
        // head cells.
        View firstRow = zbList.getChildAt(zbList.getHeaderViewsCount());
        assertEquals("4", text(firstRow, R.id.rank_item_number_tv));
        // getItemAtPosition counts header views too, so the header count is the position of the
        // first data row.
        AppInfo fourth = (AppInfo) zbList.getItemAtPosition(zbList.getHeaderViewsCount());
        assertEquals(fourth.getTitle(), text(firstRow, R.id.home_item_TitleTv));

        // the next page appends the other apps; the page after it is empty and ends the list
        zbList.getFrooterLayout().performClick();
        // Page 2 adds 12 rows to reach 29. The empty page after it must leave the count at 29 and
        // set 没有更多了.
        waitUntil(() -> rows(zbList) == 29);
        zbList.getFrooterLayout().performClick();
        TextView footerText = (TextView) zbList.getFrooterLayout().getChildAt(1);
        waitUntil(() -> "没有更多了".equals(footerText.getText().toString()));
        assertEquals(29, rows(zbList));

        // 热搜榜: every app is a hot-search row with its keyword and search count
        View hotPage = rankPager.getChildAt(4);
        RefreshListview hotList = hotPage.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(hotList) == 20);
        hotList.layout(0, 0, 480, 4000);
        View hotRow = hotList.getChildAt(0);
        AppInfo top = (AppInfo) hotList.getItemAtPosition(0);
        // This list has no header offset: child 0 is numbered 1. Its count text is the search
        // count followed by 人搜索.
        assertEquals("1", text(hotRow, R.id.hot_search_list_item_number_tv));
        assertEquals(top.getKeyword(), text(hotRow, R.id.hot_search_list_head_item_title_tv));
        assertEquals(top.getSearchCount() + "人搜索", text(hotRow, R.id.hot_search_list_head_item_count_tv));
    }
}
