/*
 * Tests the category tab of the main screen against the stub server. Game categories list their
 * child tags, and a tag opens the category screen on that tag's page. The soft tab lists Tencent
 * categories, whose screens have a leading 全部 page plus one per tag. Other tests cover the soft
 * list's failure and reload, and a tag with no games. Started activities are captured through the
 * shadow and then built by hand from the captured intent.
 */
package com.sydera.iphoneassess.fragment.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.BaiduContentCatActivity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.TencentContentCatActivity;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.CategoryBean;
import com.sydera.iphoneassess.entity.CategoryInfo;
import com.sydera.iphoneassess.entity.TagInfo;
import com.sydera.iphoneassess.fragment.main.TencentSoftFragment;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryFragmentTest extends AppTestBase {

    /**
     * Returns the first child fragment of the given type and throws with the type's name, so a
     * missing fragment fails clearly rather than with a null pointer.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View firstRow(ListView listView) {
        // A `ListView` creates child views only during layout, so a fixed 480 by 4000 layout is
        // forced before reading child 0.
        listView.layout(0, 0, 480, 4000);
        return listView.getChildAt(0);
    }

    @Test
    public void aGameCategoryOpensItsTagPagesAndTheSoftTabOpensTencentCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        CategoryFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                page = (CategoryFragment) f;
            }
        }
        ListView games = child(page, CategoryFragment.GameCategoryFragment.class).getView().findViewById(R.id.app_common_load_listview);
        waitUntil(() -> games.getCount() > 0);
        CategoryInfo first = (CategoryInfo) games.getItemAtPosition(0);
        assertEquals("角色扮演", first.getName());

        // a tap on the second child tag opens the category on that tag's page
        LinearLayout tags = firstRow(games).findViewById(R.id.category_item_tags_layout);
        // One tag view per child node of the category.
        assertEquals(first.getChild_nodes().size(), tags.getChildCount());
        tags.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BaiduContentCatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("角色扮演", opened.getStringExtra("title"));
        // Tapping tag 1 opens the category on page 1, passed as the `position` extra.
        assertEquals(1, opened.getIntExtra("position", 0));

        // the category screen: a tab per child tag, each listing that tag's games
        BaiduContentCatActivity category = Robolectric.buildActivity(BaiduContentCatActivity.class, opened).setup().get();
        ViewPager tagPager = category.findViewById(R.id.cat_content_viewpager);
        // One pager page per child tag, starting at the tapped one.
        assertEquals(first.getChild_nodes().size(), tagPager.getAdapter().getCount());
        assertEquals(1, tagPager.getCurrentItem());
        assertEquals("角色扮演", text(category, R.id.title_layout_backtv));
        RefreshListview tagGames = tagPager.getChildAt(0).findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(tagGames) > 0);
        assertTrue(((AppInfo) tagGames.getItemAtPosition(0)).getTitle().length() > 0);

        // the soft tab: Tencent categories; a row opens the category on its "全部" page
        ((ViewPager) page.getView().findViewById(R.id.category_viewpager)).setCurrentItem(1);
        // Page 1 of the category pager is the soft tab; its list is waited on until an adapter is
        // set and holds rows.
        ListView softs = child(page, TencentSoftFragment.class).getView().findViewById(R.id.app_common_load_listview);
        waitUntil(() -> softs.getAdapter() != null && softs.getCount() > 0);
        // The tag count of the first soft category, used to check that its screen has one page per
        // tag plus 全部.
        int softTags = ((CategoryBean) softs.getItemAtPosition(0)).getTagList().size();
        firstRow(softs).performClick();
        Intent softOpened = shadowOf(main).getNextStartedActivity();
        assertEquals(TencentContentCatActivity.class.getName(), softOpened.getComponent().getClassName());
        // A row tap, unlike a tag tap, opens the category on page 0, which is 全部.
        assertEquals(0, softOpened.getIntExtra("position", -1));

        TencentContentCatActivity softCategory = Robolectric.buildActivity(TencentContentCatActivity.class, softOpened).setup().get();
        ViewPager softPager = softCategory.findViewById(R.id.cat_content_viewpager);
        assertEquals("全部", softPager.getAdapter().getPageTitle(0));
        assertEquals(softTags + 1, softPager.getAdapter().getCount());
        RefreshListview all = softPager.getChildAt(0).findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(all) > 0);
        assertTrue(((AppInfo) all.getItemAtPosition(0)).getTitle().length() > 0);

        // 生活服务's first tag opens its tag pages; each tag lists the apps of its kind
        ((LinearLayout) softs.getChildAt(3).findViewById(R.id.category_item_tags_layout)).getChildAt(0).performClick();
        // Child 3 of the soft list is the row the comment above calls 生活服务; its first tag is
        // tapped.
        TencentContentCatActivity life = Robolectric.buildActivity(TencentContentCatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        FragmentPagerAdapter lifeTags = (FragmentPagerAdapter) ((ViewPager) life.findViewById(R.id.cat_content_viewpager)).getAdapter();
        // Each entry holds the expected page title and first app title for tag pages 1 to 3,
        // indexed `i - 1` because page 0 is 全部.
        String[][] kinds = {{"天气", "天气时钟"}, {"理财", "记账管家"}, {"地图", "公交查询"}};
        for (int i = 1; i <= 3; i++) {
            assertEquals(kinds[i - 1][0], lifeTags.getPageTitle(i));
            RefreshListview tagApps = lifeTags.getItem(i).getView().findViewById(R.id.app_common_load_listview);
            waitUntil(() -> rows(tagApps) > 0);
            assertEquals(kinds[i - 1][1], ((AppInfo) tagApps.getItemAtPosition(0)).getTitle());
        }
    }

    @Test
    public void softCategoriesThatFailToLoadShowTheErrorLayoutAndLoadOnReload() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TencentSoftFragment soft = new TencentSoftFragment();
        // `commitNow` attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, soft).commitNow();
        LoadDataErrorLayout errorLayout = soft.getView().findViewById(R.id.app_common_load_data_error_layout);
        // The server is stopped before the fragment becomes visible, so the load that visibility
        // starts fails. The `finally` starts it again even if the wait times out.
        StubServer.stop();
        try {
            soft.setUserVisibleHint(true);
            waitUntil(() -> !errorLayout.isLoading());
        } finally {
            server();
        }
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        // Child 2 is the reload control; the server is running again, so this load succeeds and
        // hides the layout.
        errorLayout.getChildAt(2).performClick();
        ListView softs = soft.getView().findViewById(R.id.app_common_load_listview);
        waitUntil(() -> softs.getAdapter() != null && softs.getCount() > 0);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void aTagWithoutGamesShowsTheErrorLayout() {
        // Id 99999 is a tag the stub server has no games for, and the category is built in code
        // instead of loaded.
        TagInfo missing = new TagInfo("无此标签");
        missing.setId("99999");
        CategoryInfo category = new CategoryInfo();
        category.setName("测试分类");
        category.setChild_nodes(Collections.singletonList(missing));
        Intent intent = new Intent().setClassName("com.sydera.iphoneassess", BaiduContentCatActivity.class.getName())
                .putExtra("cat", category).putExtra("title", "测试分类");
        BaiduContentCatActivity activity = Robolectric.buildActivity(BaiduContentCatActivity.class, intent).setup().get();
        View tagPage = ((ViewPager) activity.findViewById(R.id.cat_content_viewpager)).getChildAt(0);
        View errorLayout = tagPage.findViewById(R.id.app_common_load_data_error_layout);
        waitUntil(() -> errorLayout.getVisibility() == View.VISIBLE && !((com.sydera.iphoneassess.view.LoadDataErrorLayout) errorLayout).isLoading());
        // The list never gets an adapter when its tag's load fails.
        assertEquals(null, ((ListView) tagPage.findViewById(R.id.app_common_load_listview)).getAdapter());
    }
}
