/*
 * Checks the two-tab message screens. The user version starts on tab 0 and the admin version on
 * tab 1, and each tab's fragment loads its list from the server. The helpers reach a page's
 * fragment through TabAdapter, find its msg_listview and read the title entry of each row above
 * the footer.
 */
package com.sydera.iphoneassess.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.TabAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageActivityTest extends AppTestBase {

    /**
     * Returns null while the fragment has no view yet, so loaded reports not loaded instead of
     * throwing.
     */
    private static ListView list(ViewPager pager, int page) {
        Fragment fragment = ((TabAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.msg_listview);
    }

    private static boolean loaded(ViewPager pager, int page) {
        ListView list = list(pager, page);
        // Footer rows are subtracted, so a list that holds only its footer counts as empty.
        return list != null && list.getCount() - list.getFooterViewsCount() > 0;
    }

    private static List<Object> titles(ListView list) {
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Each row item is a map, and only its title entry is compared.
            titles.add(((Map<?, ?>) list.getItemAtPosition(i)).get("title"));
        }
        return titles;
    }

    @Test
    public void theMessageTabsShowBothLists() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mymsg_tablayout);
        ViewPager pager = activity.findViewById(R.id.mymsg_viewpager);
        assertEquals("我的消息", text(activity, R.id.title_layout_backtv));
        assertEquals(2, tabs.getTabCount());
        assertEquals("我的消息", tabs.getTabAt(0).getText().toString());
        assertEquals("系统消息", tabs.getTabAt(1).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        // Both pages load without switching tabs, so the wait covers the second page as well.
        waitUntil(() -> loaded(pager, 0) && loaded(pager, 1));
        assertEquals(asList("欢迎使用", "系统维护通知", "礼包到账提醒"), titles(list(pager, 0)));
        assertEquals(asList("你的评论获得了点赞", "你关注的游戏已更新"), titles(list(pager, 1)));

        // The back button in the title bar must finish the screen.
        activity.findViewById(R.id.title_layout_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAdminMessageCenterOpensOnSystemMessages() {
        MessageforAdminActivity activity = Robolectric.buildActivity(MessageforAdminActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mymsg_viewpager);
        // The admin screen opens on the second tab, and that page's list is the one checked.
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> loaded(pager, 1));
        assertEquals(asList("你的评论获得了点赞", "你关注的游戏已更新"), titles(list(pager, 1)));
    }
}
