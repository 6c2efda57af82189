/*
 * Unit tests of ActivityLauncher's routing methods. Each call uses a plain Robolectric Activity as
 * its context, and assertStarted takes that activity's next started intent and checks its class
 * and extras. Most cases are tables of input, expected screen and key/value extras, walked in a
 * loop, where a null screen means the call must start nothing. Because assertStarted consumes one
 * intent per call, each launcher call is followed by exactly one check, so no check reads an
 * intent left over from an earlier call.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Intent;

import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.activity.AppContentPagerActivityorWandou;
import com.sydera.iphoneassess.activity.CompilationsContentActivity;
import com.sydera.iphoneassess.activity.GameGiftDetailsActivity;
import com.sydera.iphoneassess.activity.GameTopActivity;
import com.sydera.iphoneassess.activity.GamegiftActivity;
import com.sydera.iphoneassess.activity.H5Activity;
import com.sydera.iphoneassess.activity.HomeHanlderActivity;
import com.sydera.iphoneassess.activity.HotActivityActivity;
import com.sydera.iphoneassess.activity.InformationAvticity;
import com.sydera.iphoneassess.activity.NewGameRankActivity;
import com.sydera.iphoneassess.activity.OpenServiceActivity;
import com.sydera.iphoneassess.activity.PingceActivity;
import com.sydera.iphoneassess.activity.PojieContentActivity;
import com.sydera.iphoneassess.activity.SDKWebViewActivity;
import com.sydera.iphoneassess.activity.SubjectActivity;
import com.sydera.iphoneassess.activity.SysActivityActivity;
import com.sydera.iphoneassess.activity.TaskDownActivity;
import com.sydera.iphoneassess.activity.WelfareContentActivity;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Every route with its input, the screen it starts and the extras it hands over. */
public class ActivityLauncherTest extends AppTestBase {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity and
     * its own queue of started intents.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /** Checks the next started screen: null for none, else its class and "key", "value" pairs (a PageInfo's title under "info."). */
    private void assertStarted(Class<?> screen, String... extras) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (screen == null) {
            assertNull(next);
            return;
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // The PageInfo extra is read for every pair but only used for keys starting with
            // "info.". For those keys the value is its title, which throws a NullPointerException
            // when the intent carries no info extra.
            PageInfo info = (PageInfo) next.getSerializableExtra("info");
            Object value = extras[i].startsWith("info.") ? info.getTitle() : next.getExtras().get(extras[i]);
            // The key is the assertion message, so a failure names the extra that differed.
            assertEquals(extras[i], extras[i + 1], String.valueOf(value));
        }
    }

    /**
     * Builds one AppInfo with a fixed id, title and url. Only the four routing fields vary, so the
     * routes below differ by these alone.
     */
    private static AppInfo app(String isDown, String islink, String modelid, String apkid) {
        AppInfo a = new AppInfo();
        a.setAppID("10000001");
        a.setTitle("青云问道");
        a.setIs_down(isDown);
        a.setIslink(islink);
        a.setModelid(modelid);
        a.setApkid(apkid);
        a.setUrl("http://127.0.0.1/page");
        return a;
    }

    @Test
    public void openAppItemRoutesByDownIslinkAndModel() throws Exception {
        ActivityLauncher.openAppItem(null, app);
        assertStarted(null);
        // An islink of 1 opens the item's url in SDKWebViewActivity, whether is_down is empty or
        // 0.
        ActivityLauncher.openAppItem(app("", "1", "12", ""), app);
        assertStarted(SDKWebViewActivity.class, "url", "http://127.0.0.1/page");
        ActivityLauncher.openAppItem(app("0", "1", "12", ""), app);
        assertStarted(SDKWebViewActivity.class, "url", "http://127.0.0.1/page");
        // modelid 1 opens the news page, with the app id passed as newsId.
        ActivityLauncher.openAppItem(app("", "", "1", ""), app);
        assertStarted(InformationAvticity.class, "newsId", "10000001");
        // With is_down 0 and islink 0, modelid 12 opens the app page with other set to 4.
        ActivityLauncher.openAppItem(app("0", "0", "12", ""), app);
        assertStarted(AppContentPagerActivity.class, "appId", "10000001", "other", "4");
        // An apkid of wandou sends the whole AppInfo to AppContentPagerActivityorWandou as a
        // serializable extra instead of an id.
        ActivityLauncher.openAppItem(app("", "", "12", "wandou"), app);
        Intent wandou = shadowOf(app).getNextStartedActivity();
        assertEquals(AppContentPagerActivityorWandou.class.getName(), wandou.getComponent().getClassName());
        assertEquals("10000001", ((AppInfo) wandou.getSerializableExtra("app")).getAppID());
        ActivityLauncher.openAppItem(app("", "", "17", ""), app);
        assertStarted(GameGiftDetailsActivity.class, "gifId", "10000001");
        // Model ids 20 and 21 share one route: the compilation screen with otherID 2.
        for (String compilation : new String[]{"20", "21"}) {
            ActivityLauncher.openAppItem(app("", "", compilation, ""), app);
            assertStarted(CompilationsContentActivity.class, "compilationsID", "10000001", "otherID", "2");
        }
        // modelid 18 has no route, and the call starts nothing.
        ActivityLauncher.openAppItem(app("", "", "18", ""), app);
        assertStarted(null);

        // is_down 1 wins over islink 1. Instead of starting a screen, the call shows the 正在下载
        // toast and leaves a task that DownloadManager can find for the app.
        AppInfo download = app("1", "1", "12", "");
        download.setDownUrl(com.sydera.iphoneassess.constant.ApiUrls.BASE_URL + "dl/a/10000001.apk");
        // The url array is a JSON list holding the single download url.
        download.setDownUrl_arr("[\"" + download.getDownUrl() + "\"]");
        ActivityLauncher.openAppItem(download, app);
        assertStarted(null);
        assertEquals("青云问道正在下载", ShadowToast.getTextOfLatestToast());
        assertNotNull(DownloadManager.findTaskByAppId(download));
    }

    @Test
    public void openPageByTypeAndOpenHomePage() throws Exception {
        // Each row holds a type code, the expected screen (null for none) and its extras. Types 2,
        // 4, 10 and 13 pass their own code as type, while 15 passes 11. Type 0 starts nothing, and
        // 16 and 17 pass a PageInfo titled with the given title.
        Object[][] byType = {
                {"1", HotActivityActivity.class, new String[0]},
                {"2", PojieContentActivity.class, new String[]{"title", "专区", "type", "2"}},
                {"3", NewGameRankActivity.class, new String[0]},
                {"4", PojieContentActivity.class, new String[]{"title", "专区", "type", "4"}},
                {"5", TaskDownActivity.class, new String[0]},
                {"6", OpenServiceActivity.class, new String[0]},
                {"7", GamegiftActivity.class, new String[0]},
                {"8", H5Activity.class, new String[0]},
                {"9", PingceActivity.class, new String[0]},
                {"10", GameTopActivity.class, new String[]{"title", "专区", "type", "10"}},
                {"13", GameTopActivity.class, new String[]{"title", "专区", "type", "13"}},
                {"14", SubjectActivity.class, new String[]{"title", "专区", "class", "subject"}},
                {"0", null, new String[0]},
                {"15", GameTopActivity.class, new String[]{"title", "专区", "type", "11"}},
                {"16", HomeHanlderActivity.class, new String[]{"info.", "专区"}},
                {"17", HomeHanlderActivity.class, new String[]{"info.", "专区"}},
        };
        for (Object[] row : byType) {
            ActivityLauncher.openPageByType(app, "专区", (String) row[0]);
            assertStarted((Class<?>) row[1], (String[]) row[2]);
        }

        // openHomePage with a home PageInfo replaces the title for some types: 2 gives 变态版, 4
        // gives 修改版, 11 gives 返回 and 14 gives 精选专题. Type 0 passes the PageInfo itself, which is
        // checked through its title 热门推荐.
        PageInfo info = new PageInfo();
        info.setPageType("home");
        info.setTitle("热门推荐");
        Object[][] home = {
                {"2", PojieContentActivity.class, new String[]{"title", "变态版", "type", "2"}},
                {"4", PojieContentActivity.class, new String[]{"title", "修改版", "type", "4"}},
                {"11", GameTopActivity.class, new String[]{"title", "返回", "type", "11"}},
                {"14", SubjectActivity.class, new String[]{"title", "精选专题", "class", "subject"}},
                {"0", HomeHanlderActivity.class, new String[]{"info.", "热门推荐"}},
        };
        for (Object[] row : home) {
            ActivityLauncher.openHomePage(app, info, (String) row[0]);
            assertStarted((Class<?>) row[1], (String[]) row[2]);
        }
        // The same info with data_from 2 sends type 0 to TaskDownActivity instead of
        // HomeHanlderActivity.
        info.setData_from("2");
        ActivityLauncher.openHomePage(app, info, "0");
        assertStarted(TaskDownActivity.class);
    }

    @Test
    public void openContentItemAndCompilation() throws Exception {
        // One item serves every type, with each id field holding a distinct value so each route's
        // extra shows which field it read. Types 3 and 5 read id 301, type 4 newsid 601, type 7
        // haoid 701 and type 8 goods_id 801, while types 1, 2 and 6 read the app id.
        ContentItem item = new ContentItem();
        item.setId("301");
        item.setAppID("10000001");
        item.setModelid("12");
        item.setNewsid("601");
        item.setHaoid("701");
        item.setGoods_id("801");
        item.setUrl("http://127.0.0.1/lottery");
        item.setTitle("新服开服表");
        item.setAndroid_sign("6");
        Object[][] byType = {
                {"1", AppContentPagerActivity.class, new String[]{"appId", "10000001"}},
                {"2", AppContentPagerActivity.class, new String[]{"appId", "10000001", "other", "3"}},
                {"3", CompilationsContentActivity.class, new String[]{"compilationsID", "301"}},
                {"4", InformationAvticity.class, new String[]{"newsId", "601"}},
                {"5", SysActivityActivity.class, new String[]{"activityId", "301"}},
                {"6", AppContentPagerActivity.class, new String[]{"appId", "10000001"}},
                {"7", GameGiftDetailsActivity.class, new String[]{"gifId", "701"}},
                {"8", WelfareContentActivity.class, new String[]{"gifId", "801"}},
                {"9", SDKWebViewActivity.class, new String[]{"url", "http://127.0.0.1/lottery"}},
                {"10", OpenServiceActivity.class, new String[0]},
        };
        for (Object[] row : byType) {
            ActivityLauncher.openContentItem(app, (String) row[0], item);
            assertStarted((Class<?>) row[1], (String[]) row[2]);
        }
        // openCompilation takes the id directly and sends the same otherID of 2 as the compilation
        // model ids in openAppItem.
        ActivityLauncher.openCompilation(app, "302");
        assertStarted(CompilationsContentActivity.class, "compilationsID", "302", "otherID", "2");
    }
}
