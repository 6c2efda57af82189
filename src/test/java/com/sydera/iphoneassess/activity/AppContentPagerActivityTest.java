/*
 * Robolectric tests of the game detail screen against the stub server. Each test opens
 * AppContentPagerActivity as ActivityLauncher would and waits with settle for requests and layout.
 * It then clicks through the header, the tab pages held by the ViewPager's FragmentPagerAdapter,
 * and the dialogs and screens these start. open captures the intent ActivityLauncher starts, page
 * reaches a tab's fragment view by index, shown builds the next started screen and returns its
 * text, and post calls the stub server directly to read its counters. The tests depend on the stub
 * server's fixed data for ids such as 10000001 and on ConfigUtil values for the user.
 */
package com.sydera.iphoneassess.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.CommentAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.emoji.GameEmojiLayout;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.PostItem;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppContentPagerActivityTest extends AppTestBase {

    /** The detail screen as ActivityLauncher starts it for a game of the store (modelid 12, no apkid). */
    static AppContentPagerActivity open(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo game = new AppInfo();
        game.setAppID(appId);
        game.setModelid("12");
        // openByModelId starts the screen from the application context; the shadow records the
        // intent instead of launching it, and getNextStartedActivity takes it back.
        ActivityLauncher.openByModelId(game, app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppContentPagerActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, which sends the detail request, so callers must
        // settle before reading views.
        return Robolectric.buildActivity(AppContentPagerActivity.class, intent).setup().get();
    }

    /** Lets requests finish and the pages lay out until the condition holds. */
    static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll also moves the main looper's clock on by 20 ms, so delayed posts run as
            // well, which plain idle leaves waiting because it does not move the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static View page(AppContentPagerActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        // The pager gets its adapter only after the detail request returns, so page waits for it
        // first.
        settle(() -> pager.getAdapter() != null);
        // The tab's view comes from the adapter's getItem; a fragment whose view is not created
        // yet returns null here.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A request to the stub server, as any client sends it. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.BASE_URL + path).openConnection();
        // setDoOutput together with getOutputStream makes HttpURLConnection send a POST with the
        // form as its body.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter (start of input) makes next() return the whole response body as one
            // token.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void headerAndDetailsTabShowTheServersApp() {
        AppContentPagerActivity activity = open("10000001");
        // The title is empty until the detail request returns, so a non-empty title shows that the
        // header is filled.
        settle(() -> text(activity, R.id.home_item_TitleTv).length() > 0);
        assertEquals("青云问道", text(activity, R.id.home_item_TitleTv));
        assertEquals("5.0M", text(activity, R.id.home_item_app_file_size_tv));
        assertTrue(text(activity, R.id.home_item_app_down_count_tv).endsWith("次下载"));
        assertTrue(text(activity, R.id.tv_guid2).startsWith("评论("));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_guid4).getVisibility());

        // Page 0 is the details tab; its fields fill later than the header, hence a second wait.
        View details = page(activity, 0);
        settle(() -> text(details, R.id.tv_version).length() > 0);
        assertEquals("版本号: 1.0.0", text(details, R.id.tv_version));
        assertEquals("星火游戏工作室", text(details, R.id.changshang_name_tv));
        // The stub data gives this app two gifts.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.content_gifts_layout)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.lv_information).getVisibility());
        // content_changshang_layout turns visible later than the rest of the tab, so it is awaited
        // before its recycler is checked.
        settle(() -> details.findViewById(R.id.content_changshang_layout).getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) details.findViewById(R.id.content_recyclerview)).getAdapter().getItemCount() > 0);

        ViewGroup tags = details.findViewById(R.id.tag_all);
        assertEquals(3, tags.getChildCount());
        // Clicking the second of three tags must start TagGameActivity with that tag's id and
        // name.
        tags.getChildAt(1).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagGameActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("101", tag.getStringExtra("tag_id"));
        assertEquals("回合制", tag.getStringExtra("tagname"));
    }

    /** Starts the screen of the next started intent and waits until it shows the server's content. */
    static String shown(AppContentPagerActivity from, Class<? extends PlainContentActivity> screen, String extra, String value) {
        // Checks the screen's class and the one extra it needs, then starts the screen from that
        // same intent, so its request uses the extra.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
        PlainContentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // plain_content_tv stays empty until the screen's request returns.
        settle(() -> text(activity, R.id.plain_content_tv).length() > 0);
        return text(activity, R.id.plain_content_tv);
    }

    @Test
    public void detailLinksOpenTheirScreens() {
        AppContentPagerActivity activity = open("10000001");
        View details = page(activity, 0);
        settle(() -> text(details, R.id.tv_version).length() > 0);

        details.findViewById(R.id.lv_information).performClick();
        // Each click is followed at once by shown, which takes the next started intent, so clicks
        // and checks must stay paired in this order.
        assertTrue(shown(activity, InformationAvticity.class, "newsId", "601").contains("资讯正文第1篇"));
        details.findViewById(R.id.content_msg_tv).performClick();
        assertTrue(shown(activity, InformationAllActivity.class, "appId", "10000001").contains("新版本更新公告 1"));
        details.findViewById(R.id.changshang_name_tv).performClick();
        assertTrue(shown(activity, CompanyContentPagerActivity.class, "companyId", "501").startsWith("星火游戏工作室"));
        details.findViewById(R.id.content_huodong_iv).performClick();
        // The event screen is checked only through its intent and is not started.
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(SysActivityActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("901", event.getStringExtra("activityId"));

        // Page 1 is the comments tab; its list has header rows, so comment positions are offset by
        // getHeaderViewsCount.
        ListView comments = page(activity, 1).findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The adapter count includes headers, so a count above 1 is taken to mean that comments
        // have arrived.
        settle(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 1);
        // performItemClick with a null view still calls the list's OnItemClickListener at the
        // first comment's position.
        comments.performItemClick(null, comments.getHeaderViewsCount(), 0);
        PostItem post = (PostItem) comments.getItemAtPosition(comments.getHeaderViewsCount());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(post.getId(), intent.getStringExtra("postid"));
    }

    @Test
    public void giftsTabOpensTheGiftDetails() {
        AppContentPagerActivity activity = open("10000001");
        // Page 3 is the gifts tab; its rows are plain children of content_gifts_layout, not
        // adapter items.
        View gifts = page(activity, 3);
        ViewGroup list = gifts.findViewById(R.id.content_gifts_layout);
        settle(() -> list.getChildCount() > 0);
        assertEquals("青云问道新手礼包", text(list.getChildAt(0), R.id.libao_name));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameGiftDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The gift's id travels in the gifId extra, and the same intent then starts the gift
        // screen.
        assertEquals("701", intent.getStringExtra("gifId"));

        GameGiftDetailsActivity gift = Robolectric.buildActivity(GameGiftDetailsActivity.class, intent).setup().get();
        settle(() -> text(gift, R.id.plain_content_tv).length() > 0);
        assertTrue(text(gift, R.id.plain_content_tv).contains("金币x1000，体力x50"));
    }

    @Test
    public void recommendTabShowsSameGamesAndTheRecommendList() {
        AppContentPagerActivity activity = open("10000001");
        View recommend = page(activity, 2);
        ListView list = recommend.findViewById(R.id.id_stickynavlayout_innerscrollview);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        RecyclerView same = recommend.findViewById(R.id.content_recommend_app_layout_recyclerview);
        settle(() -> same.getAdapter() != null && same.getAdapter().getItemCount() > 0);
        assertEquals("同类游戏", text(recommend, R.id.content_recommend_tv));

        // Position 0 does nothing, as the click below shows, while position 1 holds the first
        // recommended app, which must differ from the app on screen.
        AppInfo first = (AppInfo) list.getItemAtPosition(1);
        assertFalse("10000001".equals(first.getAppID()));
        list.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());
        // Clicking a recommended app finishes this screen and starts the detail screen of the
        // clicked app, read back through its appId extra.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(first.getAppID(), shadowOf(activity).getNextStartedActivity().getStringExtra("appId"));
    }

    @Test
    public void aReplyComesBackInTheCommentList() {
        // With uid set and bind at "1", the reply control opens the emoji input directly; the next
        // test shows the dialog an unbound user gets instead.
        ConfigUtil.putString("uid", "90001");
        ConfigUtil.putString("bind", "1");
        AppContentPagerActivity activity = open("10000001");
        View comments = page(activity, 1);
        ListView list = comments.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // getChildCount() > 1 waits until rows past the header are laid out, because the reply
        // button is clicked on a row view.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 1);
        CommentAdapter adapter = (CommentAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        PostItem post = adapter.getData().get(0);
        // Support and reply counts are read before replying, so the test can check afterwards that
        // only the reply count changed.
        String support = post.getSupport();
        int replies = Integer.parseInt(post.getReplyCount());

        // getChildAt counts only laid-out rows, so the first comment's child index is its adapter
        // position minus the first visible position.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        row.findViewById(R.id.posts_item_reply_tv).performClick();
        GameEmojiLayout emoji = comments.findViewById(R.id.postdetail_emojilayout);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        emoji.getSendContentEt().setText("我也来说两句");
        emoji.findViewById(R.id.emoji_send_tv).performClick();
        // The reply is appended to the post's own comment list when the server answers, so the
        // list growing by one marks completion.
        settle(() -> post.getComments().size() == replies + 1);

        assertEquals("我也来说两句", post.getComments().get(replies).getCommentContent());
        assertEquals("小青", post.getComments().get(replies).getReplyUser().getNickname());
        assertEquals(String.valueOf(replies + 1), post.getReplyCount());
        assertEquals(support, post.getSupport());
        assertEquals(View.GONE, emoji.getVisibility());
        // A fresh getView of the first post renders its reply rows; the new reply is the last row,
        // at index replies.
        ViewGroup replyRows = adapter.getView(0, null, list).findViewById(R.id.posts_item_commentListview);
        assertTrue(((TextView) replyRows.getChildAt(replies)).getText().toString().endsWith("我也来说两句"));
    }

    /** Starts the app on Wi-Fi as a device of its own and waits until MainActivity has signed it in. */
    private static void signIn() {
        // ANDROID_ID is set to a fixed value, and clearing isLogin below makes MainActivity sign
        // in again.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "bind-test");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ConfigUtil.putBoolean("isLogin", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The connectivity broadcast is sent explicitly, and waitUntil then waits for isLogin to
        // turn true.
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> ConfigUtil.getBoolean("isLogin"));
        // MainActivity is torn down so it does not stay running during the detail screen checks.
        main.pause().stop().destroy();
    }

    @Test
    public void anUnboundUserGetsTheBindingDialogAndABoundOneNotAfterARestart() {
        signIn();
        AppContentPagerActivity activity = open("10000001");
        View comments = page(activity, 1);
        ListView list = comments.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Waits for laid-out comment rows, because the reply button sits on a row view.
        settle(() -> list.getChildCount() > 1);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.posts_item_reply_tv).performClick();

        // For an unbound user the reply click shows a dialog with a binding_to_qq button and
        // leaves the emoji input hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.binding_to_qq) != null);
        assertEquals(View.GONE, comments.findViewById(R.id.postdetail_emojilayout).getVisibility());

        // The bottom comment entry is blocked too: no screen starts while the user is unbound.
        activity.findViewById(R.id.content_pager_comment_layou).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.binding_to_qq).performClick();
        // The toast text marks that the binding step finished.
        settle(() -> "绑定成功".equals(latestToast()));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("local_qq_")));

        // After a second sign-in the same entry starts CommentActivity, so the binding survives
        // the restart.
        signIn();
        AppContentPagerActivity again = open("10000001");
        settle(() -> text(again, R.id.home_item_TitleTv).length() > 0);
        again.findViewById(R.id.content_pager_comment_layou).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommentScreenPostsAndTheListReloads() {
        ConfigUtil.putString("uid", "90002");
        ConfigUtil.putString("bind", "1");
        AppContentPagerActivity activity = open("10000002");
        View comments = page(activity, 1);
        ListView list = comments.findViewById(R.id.id_stickynavlayout_innerscrollview);
        settle(() -> list.getAdapter() != null);

        activity.findViewById(R.id.content_pager_comment_layou).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10000002", intent.getStringExtra("gameId"));
        assertEquals("0", intent.getStringExtra("hub_id"));

        // The writer is started from the recorded intent, so it posts for the same game.
        CommentActivity writer = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) writer.findViewById(R.id.comment_content_et)).setText("画面很精致");
        writer.findViewById(R.id.title_layout_send_iv).performClick();
        // The writer finishes only after its send succeeds, and only then is the list expected to
        // reload.
        settle(writer::isFinishing);
        // Passes only once the first comment after the headers has the new text, so the list must
        // have reloaded with the new post first.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && "画面很精致".equals(((PostItem) list.getItemAtPosition(list.getHeaderViewsCount())).getContent()));
    }

    @Test
    public void collectToggles() {
        ConfigUtil.putString("uid", "90003");
        AppContentPagerActivity activity = open("10000003");
        settle(() -> text(activity, R.id.home_item_TitleTv).length() > 0);
        ImageView collect = activity.findViewById(R.id.content_layout_top_collection_icon_iv);
        // The drawable's source resource tells the collected state apart: gray before collecting
        // and yellow after.
        assertEquals(R.drawable.collection_gray, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        settle(() -> "收藏成功".equals(latestToast()));
        assertEquals(R.drawable.collection_yellow, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // A new screen for the same app must show the collected state it loads, not state held by
        // the old screen.
        AppContentPagerActivity again = open("10000003");
        settle(() -> text(again, R.id.home_item_TitleTv).length() > 0);
        ImageView collectAgain = again.findViewById(R.id.content_layout_top_collection_icon_iv);
        assertEquals(R.drawable.collection_yellow, shadowOf(collectAgain.getDrawable()).getCreatedFromResId());
        collectAgain.performClick();
        settle(() -> "取消收藏".equals(latestToast()));
        assertEquals(R.drawable.collection_gray, shadowOf(collectAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareGivesTheRewardToast() {
        ConfigUtil.putString("uid", "90004");
        AppContentPagerActivity activity = open("10000004");
        settle(() -> text(activity, R.id.home_item_TitleTv).length() > 0);
        activity.findViewById(R.id.content_pager_share_layou).performClick();
        // The share dialog's share_to_qq button is clicked, and only the reward toast's prefix is
        // awaited; the amount is not checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_qq).performClick();
        settle(() -> latestToast() != null && latestToast().startsWith("分享获得+"));
    }

    @Test
    public void aReportReachesTheServer() throws Exception {
        ConfigUtil.putString("uid", "90001");
        // Reading the count goes through app/report itself, so after = before + the app's report +
        // this second read's own report = before + 2.
        int before = com.alibaba.fastjson.JSON.parseObject(post("app/report", "gameid=10000005&issue=1")).getIntValue("data");
        AppContentPagerActivity activity = open("10000005");
        settle(() -> text(activity, R.id.home_item_TitleTv).length() > 0);
        activity.findViewById(R.id.content_detail_report_tv).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.radio_button3).performClick();
        ((EditText) report.findViewById(R.id.report_dialog_et)).setText("12345");
        report.findViewById(R.id.tv_send_report).performClick();
        // The report dialog must close and give way to another dialog, which is checked below by
        // its attention_bg_iv view.
        settle(() -> !report.isShowing() && ShadowDialog.getLatestDialog() != report);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.attention_bg_iv) != null);

        int after = com.alibaba.fastjson.JSON.parseObject(post("app/report", "gameid=10000005&issue=1")).getIntValue("data");
        assertEquals(before + 2, after);
    }

    @Test
    public void aPushMessageOpensItsAppWithDownloadButtonAndManagerEntry() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("10000006");
        // A MiPushMessage whose content is an app id, passed as key_message, opens the screen
        // without going through ActivityLauncher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppContentPagerActivity.class).putExtra("key_message", message);
        AppContentPagerActivity activity = Robolectric.buildActivity(AppContentPagerActivity.class, intent).setup().get();
        settle(() -> text(activity, R.id.home_item_TitleTv).length() > 0);
        assertEquals("糖果消除记", text(activity, R.id.home_item_TitleTv));
        // This app's pager has three tabs, while the apps above have at least four, since their
        // page 3 is the gifts tab.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());

        activity.findViewById(R.id.content_pager_down_layout).performClick();
        assertEquals(AppDownManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The download control is looked up only after page 0 has a view.
        settle(() -> page(activity, 0) != null);
        AppInfo app = new AppInfo();
        app.setAppID("10000006");
        activity.findViewById(R.id.down_progresBar).performClick();
        // A task appearing for the app's id shows that the click started a download; this AppInfo
        // only carries the id for findTaskByAppId.
        settle(() -> DownloadManager.findTaskByAppId(app) != null);
    }

    @Test
    public void aFailedDetailRequestBuildsNoPages() {
        // 404404 is an id the test expects the detail request to fail for.
        AppContentPagerActivity activity = open("404404");
        long end = System.currentTimeMillis() + 1500;
        // Waits a fixed 1.5 s while pumping the looper, since no view change signals the failure.
        settle(() -> System.currentTimeMillis() > end);
        assertNull(((ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter());
        assertEquals("", text(activity, R.id.home_item_TitleTv));

        activity.findViewById(R.id.content_detail_report_tv).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Sending a report without picking an issue leaves the dialog open.
        report.findViewById(R.id.tv_send_report).performClick();
        assertTrue(report.isShowing());
    }

    @Test
    public void theGiftTabReloadsAfterFailuresAndSurvivesARecreate() throws Exception {
        // A controller is kept so the screen can be recreated at the end; its intent is borrowed
        // from a screen built by open.
        ActivityController<AppContentPagerActivity> screen = Robolectric.buildActivity(AppContentPagerActivity.class, open("10000019").getIntent()).setup();
        ViewGroup error = page(screen.get(), 3).findViewById(R.id.load_data_error_layout);
        // The error layout's children are used by index: child 1 is the message text and child 2
        // the reload control.
        View reload = error.getChildAt(2);
        settle(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) error.getChildAt(1)).getText().toString());

        // With the server stopped the reload request fails and the message changes; finally
        // restarts the server on its port even if an assert fails, so later tests still reach it.
        StubServer.stop();
        try {
            reload.performClick();
            settle(() -> reload.getVisibility() == View.VISIBLE);
            assertEquals("加载失败了", ((TextView) error.getChildAt(1)).getText().toString());
        } finally {
            server();
        }

        // recreate() destroys and rebuilds the activity from its saved state, and the new instance
        // must load its header again.
        screen.recreate();
        settle(() -> text(screen.get(), R.id.home_item_TitleTv).length() > 0);
    }
}
