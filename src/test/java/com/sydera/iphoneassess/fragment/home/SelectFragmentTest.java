/*
 * Robolectric tests of the home select page inside MainActivity. Each test first calls
 * startSelectPage, which finds the SelectFragment among the support fragments and stores its list
 * view in a field. The other helpers, blocks and footerText, read that field, so they only work
 * after that call. blocks unwraps the list's header adapter to reach the PositionAdapter and
 * returns null until a header-wrapped adapter is set, so tests wait for it to be non-null before
 * reading blocks. The @After hook tears down the activity through the controller that
 * startSelectPage stored.
 */
package com.sydera.iphoneassess.fragment.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.activity.HotActivityActivity;
import com.sydera.iphoneassess.activity.IconManagerActivity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.PostsDetailActivity;
import com.sydera.iphoneassess.activity.RecommendCatContentActivity;
import com.sydera.iphoneassess.activity.TagGameActivity;
import com.sydera.iphoneassess.adapter.PositionAdapter;
import com.sydera.iphoneassess.adapter.RRecommendItemAdapter;
import com.sydera.iphoneassess.adapter.RecommendFiveAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.MenuItem;
import com.sydera.iphoneassess.entity.PositionBlock;
import com.sydera.iphoneassess.util.MenuManager;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectFragmentTest extends AppTestBase {

    private MainActivity activity;
    private ListView list;

    /**
     * Set by startSelectPage and used by destroy after each test; every test here calls
     * startSelectPage before anything else.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // Walks the activity through pause, stop and destroy in that order, the reverse of the
        // setup() path that started it.
        controller.pause().stop().destroy();
    }

    private SelectFragment startSelectPage() {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the fragments are attached and have views when the loop below runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectFragment) {
                // The list is looked up only here, so blocks, footerText and the tests that use
                // list depend on this method having returned.
                list = (ListView) f.getView().findViewById(R.id.pull_refresh_list_selet);
                return (SelectFragment) f;
            }
        }
        // Reached only when no attached fragment is a SelectFragment, so the test fails here
        // rather than later on a null list.
        throw new AssertionError("no select page");
    }

    private PositionAdapter blocks() {
        // The result is null both when the list has no adapter and when its adapter is not
        // header-wrapped; the tests use that null to mean the feed has not loaded yet.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? (PositionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
    }

    private void assertStarted(Class<?> screen, String... extras) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Extras come as key, value pairs, so i steps by two: ("appId", "10000015") checks the
        // extra stored under appId. String.valueOf turns a missing extra into "null", so an absent
        // key fails against any other expected value.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], String.valueOf(next.getExtras().get(extras[i])));
        }
    }

    /** The home feed with its banner, bar, menu, advert and blocks, paging and the header fade. */
    @Test
    public void homeFeedShowsEveryPartAndPages() throws Exception {
        // a first run: no menu saved yet by an earlier test of this process
        x.getDb(new DbManager.DaoConfig().setDbName("menu").setDbVersion(1)).delete(MenuItem.class);
        startSelectPage();
        waitUntil(() -> blocks() != null);

        // The advert dialog, whose picture opens its app
        Dialog advert = ShadowDialog.getLatestDialog();
        // By the time the blocks have loaded, the advert is the latest dialog shown. A click on
        // its picture must start AppContentPagerActivity for appId 10000015.
        assertTrue(advert.isShowing());
        advert.findViewById(R.id.float_prize_content_iv).performClick();
        assertStarted(AppContentPagerActivity.class, "appId", "10000015");

        // Each block drawn by its position type
        PositionAdapter adapter = blocks();
        // Page 1 holds nine blocks. The three arrays below are indexed by block position, so they
        // must keep the feed's order and length.
        assertEquals(9, adapter.getCount());
        String[] titles = {"热门推荐", "精品游戏", "精选专题", "小编推荐", "装机必备", "抽奖有礼", "大家都在玩", "游戏宝盒", "玩家点评"};
        Class<?>[] pieces = {RRecommendItemAdapter.class, CommentListLayout.class, LinearLayout.class, RecommendFiveAdapter.class,
                CommentListLayout.class, LinearLayout.class, LinearLayout.class, LinearLayout.class, LinearLayout.class};
        int[] counts = {8, 4, 4, 5, 4, 1, 4, 6, 3};
        for (int i = 0; i < 9; i++) {
            // Passing null as convertView makes the adapter inflate a fresh view for each block
            // instead of reusing one.
            View block = adapter.getView(i, null, list);
            assertEquals(titles[i], text(block, R.id.position_block_title_tv));
            View piece = ((ViewGroup) block.findViewById(R.id.position_block_content)).getChildAt(0);
            // Block content is either a RecyclerView, checked by its adapter class and item count,
            // or a plain ViewGroup, checked by its own class and child count. For example, block 0
            // must be an RRecommendItemAdapter with 8 items, and block 1 a CommentListLayout with
            // 4 children.
            if (piece instanceof RecyclerView) {
                assertEquals(pieces[i], ((RecyclerView) piece).getAdapter().getClass());
                assertEquals(counts[i], ((RecyclerView) piece).getAdapter().getItemCount());
            } else {
                assertEquals(pieces[i], piece.getClass());
                assertEquals(counts[i], ((ViewGroup) piece).getChildCount());
            }
        }
        // The last block, index 8, numbers its first rank row "1".
        assertEquals("1", ((TextView) adapter.getView(8, null, list).findViewById(R.id.rank_item_number_tv)).getText().toString());
        // Block 7's content group has the box checked here as its third child (index 2), with its
        // title and comment-count text.
        View box = ((ViewGroup) ((ViewGroup) adapter.getView(7, null, list).findViewById(R.id.position_block_content)).getChildAt(0)).getChildAt(2);
        assertEquals("像素跑酷", text(box, R.id.home_item_TitleTv));
        assertEquals("0条评论", text(box, R.id.home_item_app_down_count_tv));

        // A banner item opens by its relation type
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0);
        // The banner's first page is child 0 of the ViewPager inside banner_view; its click must
        // start the app page for appId 10000001.
        banner.getChildAt(0).performClick();
        assertStarted(AppContentPagerActivity.class, "appId", "10000001");

        // The broadcast bar opens the post; close hides it
        View bar = activity.findViewById(R.id.relative_xx);
        assertEquals("恭喜玩家小青领取了青云问道礼包", text(activity, R.id.tz_home_text));
        bar.performClick();
        // master is compared with "", so it must be present and empty; a missing extra would read
        // as "null".
        assertStarted(PostsDetailActivity.class, "postid", "1", "master", "");
        activity.findViewById(R.id.im_home_text_xx).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // The menu, saved on the first run, at most five plus "更多" later; taps open by type
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.cat_head_recyclerview);
        // The saved menu holds 7 items, while the strip shows 8, one more than the saved list;
        // position 7, the last, opens IconManagerActivity.
        assertEquals(7, MenuManager.getInstance().getAll().size());
        assertEquals(8, menu.getAdapter().getItemCount());
        // clickMenu lays the strip out before every click, because holders exist only after a
        // layout pass.
        clickMenu(menu, 0);
        assertStarted(HotActivityActivity.class);
        clickMenu(menu, 7);
        assertStarted(IconManagerActivity.class);
        clickMenu(menu, 5);
        assertStarted(RecommendCatContentActivity.class, "title", "精品推荐", "type", "202");
        clickMenu(menu, 6);
        assertStarted(TagGameActivity.class, "tag_id", "100", "tagname", "仙侠");
        activity.sendBroadcast(new Intent(ApiUrls.MENU_CHANGED_ACTION));
        // The broadcast makes the strip reload, and the test continues once it shows 6 entries
        // instead of 8.
        waitUntil(() -> menu.getAdapter().getItemCount() == 6);

        // A drag that moves the banner away turns the header blue, and the main page keeps it so
        View header = activity.findViewById(R.id.head_search_layout);
        drag(list, -120);
        // The delta of 0 means the alpha must be exactly 1, not just close to it.
        assertEquals(1f, header.getAlpha(), 0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        // Switching the main pager away and back checks that, on returning to page 0, both the
        // search header and the main header share the opaque color 0xff2896d0.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals(0xff2896d0, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(0xff2896d0, ((ColorDrawable) activity.findViewById(R.id.main_head_layout).getBackground()).getColor());
        // back at the top the header shows, clear
        drag(list, 200);
        assertEquals(1f, header.getAlpha(), 0);
        // At the top the alpha is 1 as well, so only the transparent background tells this state
        // apart from the scrolled one.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) header.getBackground()).getColor());

        // The list's footer loads page 2, then page 3 is empty
        ((RefreshListview) list).getFrooterLayout().performClick();
        waitUntil(() -> blocks().getCount() == 13);
        ((RefreshListview) list).getFrooterLayout().performClick();
        waitUntil(() -> "没有更多了".equals(footerText()));

        // A reload after paging shows page 1 again instead of adding it
        LoadDataErrorLayout error = (LoadDataErrorLayout) activity.findViewById(R.id.load_data_error_layout);
        // Child 2 of the error layout is its reload control. After paging it must reset the feed
        // to page 1's 9 blocks rather than add them to 13, and it must hide the error layout
        // again.
        error.getChildAt(2).performClick();
        waitUntil(() -> blocks().getCount() == 9 && error.getVisibility() == View.GONE);
    }

    /** Without a network the error layout shows; its reload loads page 1. */
    @Test
    public void failedLoadShowsErrorAndReloads() {
        // The active network is kept in a local so it can be put back before the reload at the end
        // of the test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the page see no connection while it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        startSelectPage();
        LoadDataErrorLayout error = (LoadDataErrorLayout) activity.findViewById(R.id.load_data_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Child 1 of the error layout holds the message; with no network it must show the
        // load_data_no_network string.
        assertEquals(activity.getString(R.string.load_data_no_network), ((TextView) error.getChildAt(1)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, the reload must load page 1's nine blocks and hide the error
        // layout.
        error.getChildAt(2).performClick();
        waitUntil(() -> blocks() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(9, blocks().getCount());
    }

    /** A strip tile shown for an app without a size, then reused for one with a size, shows that size. */
    @Test
    public void aReusedStripTileShowsItsOwnAppsSize() {
        startSelectPage();
        waitUntil(() -> blocks() != null);
        ((PositionBlock) blocks().getItem(0)).getPosition_datas().get(0).setShowFileSize("");
        RecyclerView strip = (RecyclerView) ((ViewGroup) blocks().getView(0, null, list).findViewById(R.id.position_block_content)).getChildAt(0);
        RRecommendItemAdapter tiles = (RRecommendItemAdapter) strip.getAdapter();
        // One holder is created and then bound twice, to positions 0 and then 1, the way a
        // RecyclerView reuses a tile while scrolling.
        RRecommendItemAdapter.MyReViewHolder tile = tiles.createItemViewHolder(strip, 0);
        tiles.onBindViewHolder(tile, 0);
        tiles.onBindViewHolder(tile, 1);
        assertEquals(View.VISIBLE, tile.size.getVisibility());
    }

    /** A page view made again, as the pager does on detach and attach, keeps its one filled header and one menu receiver. */
    @Test
    public void recreatedViewKeepsOneHeader() {
        SelectFragment page = startSelectPage();
        waitUntil(() -> blocks() != null);
        // The header count before the detach is the baseline. Detach and attach recreate the
        // fragment's view, and the count must not grow.
        int headers = list.getHeaderViewsCount();
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(headers, list.getHeaderViewsCount());
        // Exactly one receiver must be registered for MENU_CHANGED_ACTION after the view has been
        // recreated.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ApiUrls.MENU_CHANGED_ACTION)).size());
    }

    private void clickMenu(RecyclerView menu, int position) {
        // A RecyclerView creates holders only during layout. Without this measure at 480 px wide
        // and the layout below, findViewHolderForAdapterPosition would find none.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menu.layout(0, 0, 480, menu.getMeasuredHeight());
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String footerText() {
        // The footer's second child (index 1) holds its status text, such as 没有更多了 once no page is
        // left.
        return ((TextView) ((RefreshListview) list).getFrooterLayout().getChildAt(1)).getText().toString();
    }
}
