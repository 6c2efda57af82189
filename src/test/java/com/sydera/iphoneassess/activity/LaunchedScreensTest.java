/*
 * Opens and closes the screens the app starts. Launches made through ActivityLauncher run against
 * a bare host activity and have their started intents recorded, while screens that other classes
 * start with hand-built intents are listed by class name and extras. Each recorded intent is then
 * built into its activity, given up to 300 ms for its requests, and closed by its title-bar back
 * arrow or by back. Problems are gathered in failures rather than thrown, so one broken screen
 * does not hide the rest, and one assertion at the end reports them all.
 */
package com.sydera.iphoneassess.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.CategoryBean;
import com.sydera.iphoneassess.entity.CategoryInfo;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PageInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every screen that a launch in the code names opens, with its caller's extras, and closes. */
public class LaunchedScreensTest extends AppTestBase {

    /**
     * Bare activity whose starts are recorded; it must be set before any launch or direct call,
     * since both read it.
     */
    private Activity host;
    /**
     * Intents to open later, in the order collected.
     */
    private final List<Intent> started = new ArrayList<>();
    /**
     * One line per screen that failed to start, open or close, joined into the final assertion
     * message.
     */
    private final List<String> failures = new ArrayList<>();

    /** Runs one launch of the code and keeps the screen it started. */
    private void launch(String what, Runnable launch) {
        // Each launch must start exactly one activity: getNextStartedActivity takes the next start
        // not yet read, so an extra start would be credited to the following launch.
        launch.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) {
            failures.add(what + ": started nothing");
        } else {
            started.add(intent);
        }
    }

    /** A screen started by a caller that builds its intent itself, with the caller's extras. */
    private void direct(String className, Object... extras) {
        // The class name is relative to com.sydera.iphoneassess, e.g. "activity.AboutActivity"
        // becomes com.sydera.iphoneassess.activity.AboutActivity in the host's package.
        Intent intent = new Intent().setClassName(host, "com.sydera.iphoneassess." + className);
        // extras alternate key and value, so their count must be even; an odd count makes extras[i
        // + 1] run past the end.
        for (int i = 0; i < extras.length; i += 2) {
            // Strings take the String overload and other Serializable values the Serializable one;
            // for example "position", 1 is an Integer, so it is stored as a Serializable extra,
            // not through the int overload.
            if (extras[i + 1] instanceof Serializable && !(extras[i + 1] instanceof String)) {
                intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        started.add(intent);
    }

    /**
     * Every id field gets the same value so one item fits each content type; the url and title are
     * fixed.
     */
    private static ContentItem item(String id) {
        ContentItem item = new ContentItem();
        item.setId(id);
        item.setAppID(id);
        item.setNewsid(id);
        item.setHaoid(id);
        item.setGoods_id(id);
        item.setUrl(ApiUrls.BASE_URL + "page/lottery");
        item.setTitle("热门活动");
        item.setAndroid_sign("1");
        return item;
    }

    /**
     * The calls below vary only modelid, apkid and islink to reach the different openAppItem
     * paths; the other fields are fixed.
     */
    private static AppInfo app(String modelid, String apkid, String islink) {
        AppInfo app = new AppInfo();
        app.setAppID("10000001");
        app.setTitle("青云问道");
        app.setPackName("com.sydera.demo.game1");
        app.setModelid(modelid);
        app.setApkid(apkid);
        app.setIslink(islink);
        app.setUrl(ApiUrls.BASE_URL + "page/lottery");
        return app;
    }

    /** Opens the screen, lets its requests answer, then closes it by its back arrow (or back). */
    private void openAndClose(Intent intent) {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller = null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // The class is loaded by the name in the intent's component, so an unknown name ends
            // in the catch below like any other error.
            controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            // until is fixed before the wait: the screen gets 300 ms for its requests, or less if
            // it finishes on its own.
            long until = System.currentTimeMillis() + 300;
            waitUntil(() -> System.currentTimeMillis() >= until || activity.isFinishing());
            View back = activity.findViewById(R.id.title_layout_back);
            // The back arrow is used only when it is shown and has a listener; otherwise
            // onBackPressed stands in.
            if (back != null && back.hasOnClickListeners() && back.isShown()) {
                back.performClick();
            } else {
                activity.onBackPressed();
            }
            // isFinishing turns true once finish() has been called, so this catches screens that
            // ignore back.
            if (!activity.isFinishing()) {
                failures.add(name + ": back did not close it");
            }
        } catch (Throwable e) {
            // Catching Throwable records Errors as well as exceptions, and the loop goes on to the
            // next screen.
            failures.add(name + ": " + e);
        } finally {
            if (controller != null) {
                try {
                    // Teardown runs after a failure too, and its own errors are ignored because
                    // closing was judged above.
                    controller.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // closing is checked above
                }
            }
        }
    }

    @Test
    public void everyLaunchedScreenOpensAndCloses() {
        // The launches only need a Context, so a plain Activity serves as host.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Context c = host;

        // ActivityLauncher: the page types of the home menu and the content items
        for (int type = 1; type <= 17; type++) {
            // Page types 1 to 17 each go through openPageByType with the title "标题" plus the
            // number.
            String t = String.valueOf(type);
            launch("openPageByType " + t, () -> ActivityLauncher.openPageByType(c, "标题" + t, t));
        }
        PageInfo info = new PageInfo();
        info.setTitle("网络游戏");
        info.setData_from("1");
        launch("openHomePage 0", () -> ActivityLauncher.openHomePage(c, info, "0"));
        for (String type : new String[]{"2", "3", "4", "5", "7", "8", "9", "10"}) {
            // Each content type gets an id its screen can load: 3→301, 4→601, 5→901, 7→701, 8→801,
            // and 2, 9 and 10→10000001.
            launch("openContentItem " + type, () -> ActivityLauncher.openContentItem(c, type, item(type.equals("3") ? "301" : type.equals("4") ? "601" : type.equals("5") ? "901" : type.equals("7") ? "701" : type.equals("8") ? "801" : "10000001")));
        }
        // islink "1" against blank, modelid "1", "12", "17" or "20", and apkid "wandou" choose the
        // path named in each label.
        launch("openAppItem link", () -> ActivityLauncher.openAppItem(app("12", "", "1"), c));
        launch("openAppItem news", () -> ActivityLauncher.openAppItem(app("1", "", ""), c));
        launch("openAppItem game", () -> ActivityLauncher.openAppItem(app("12", "", ""), c));
        launch("openAppItem soft", () -> ActivityLauncher.openAppItem(app("12", "wandou", ""), c));
        launch("openAppItem gift", () -> ActivityLauncher.openAppItem(app("17", "", ""), c));
        launch("openAppItem compilation", () -> ActivityLauncher.openAppItem(app("20", "", ""), c));

        // SelectFragment
        PageInfo net = new PageInfo();
        net.setPageType("home");
        net.setTitle("网络游戏");
        PageInfo single = new PageInfo();
        single.setId("28");
        single.setTitle("单机游戏");
        single.setPosition("1");
        // The intents below match those their callers build, grouped under the caller named in
        // each comment.
        direct("activity.PostsDetailActivity", "postid", "1", "master", "");
        direct("activity.IconManagerActivity");
        direct("activity.HomeHanlderActivity", "info", net);
        direct("activity.HomeHanlderActivity", "info", single);
        direct("activity.RecommendCatContentActivity", "title", "攻略", "type", "3");
        direct("activity.TagGameActivity", "tag_id", "102", "tagname", "单机");
        direct("activity.SDKWebViewActivity", "url", ApiUrls.BASE_URL + "page/lottery");
        // ManagerFragment
        direct("mobilephoneclears.MobilePhoneCacheClearActivity");
        direct("activity.UpdateAppActivity");
        direct("activity.CrackAppActivity");
        direct("appuninstalls.AppUnInstallManagerActivity");
        direct("activity.SystemSetActivity");
        direct("weixinhb.WeiXinHongBaoActivity");
        direct("activity.WelfareActivity");
        direct("activity.SDKWebViewActivity", "url", ApiUrls.SHARE_INVITE + "90001&crc=c90001", "type", "2");
        direct("activity.AboutActivity");
        // CategoryAdapter
        direct("activity.BaiduContentCatActivity", "cat", JSON.parseObject("{\"id\":\"1\",\"name\":\"角色扮演\",\"child_nodes\":[{\"id\":\"100\",\"name\":\"仙侠\"},{\"id\":\"103\",\"name\":\"魔幻\"}]}", CategoryInfo.class),
                "title", "角色扮演", "position", 1);
        // The int "position" extras here go in as Serializable values through direct().
        direct("activity.TencentContentCatActivity", "cat", JSON.parseObject("{\"categoryId\":\"21\",\"categoryName\":\"影音视听\",\"tagList\":[{\"id\":\"114\",\"name\":\"音乐\"}]}", CategoryBean.class),
                "title", "影音视听", "position", 0);
        // FindFragment, SmzdwActivity, VideoAdapter, WelfareActivity
        direct("activity.SmzdwActivity", "catid", "1");
        direct("activity.InformationAvticity", "newsId", "601");
        direct("activity.ShowMovileActivity", "url", ApiUrls.BASE_URL + "video/v1.mp4", "sptype", "2");
        direct("activity.WelfareContentActivity", "gifId", "801");
        // the detail page and its tabs
        direct("activity.GameGiftDetailsActivity", "gifId", "701");
        direct("activity.SysActivityActivity", "activityId", "901");
        direct("activity.CompanyContentPagerActivity", "companyId", "501");
        direct("activity.InformationAllActivity", "appId", "10000001");
        direct("activity.CommentActivity", "hub_id", "0", "gameId", "10000001");
        direct("activity.LoadActivity", "app", app("12", "", ""));
        direct("activity.AppDownManagerActivity");
        // holders
        direct("activity.GameCrackActivity", "name", "破解精品", "type", "1", "other", "2");
        DownloadInfo task = new DownloadInfo();
        task.setLabel("10000001");
        task.setName("青云问道");
        task.setPackagename("com.sydera.demo.game1");
        direct("activity.LoadActivity", "downapp", task);
        // search
        direct("activity.SearchActivity2", "searchHintName", "仙侠");
        direct("activity.SearchHandlerActivity", "type", "vqs", "keyword", "仙侠");
        // the profile
        direct("activity.UserSettingActivity");

        // Every intent is collected before any is opened; each opening is independent, and its
        // failure is logged instead of ending the loop.
        for (Intent intent : started) {
            openAndClose(intent);
        }
        // All failures are reported together, one per line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
