/*
 * Exercises MainActivity in Robolectric: its five tab pages, the search hint from the server, the
 * Wi-Fi sign-in, the message badge and avatar broadcasts, launcher shortcuts for installed apps,
 * the exit dialog on back, and the header colour per page. start() builds each activity from an
 * intent and records its controller, and destroy() after each test pauses, stops and destroys all
 * of them so activities do not live on into the next test. Tests that read ConfigUtil or static
 * flags set them first, since those values outlast a test. shortcuts() narrows the application's
 * sent broadcasts to install-shortcut requests.
 */
package com.sydera.iphoneassess.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.fragment.home.CategoryFragment;
import com.sydera.iphoneassess.fragment.home.SelectFragment;
import com.sydera.iphoneassess.fragment.main.FindFragment;
import com.sydera.iphoneassess.fragment.main.ManagerFragment;
import com.sydera.iphoneassess.fragment.main.RankingFragment;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.view.BadgeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Action of launcher install-shortcut broadcasts; shortcuts() keeps only broadcasts carrying
     * it.
     */
    private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Every controller start() built, in order, for teardown.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainActivity start(Intent intent) {
        started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        // Returns the activity of the controller just added.
        return started.get(started.size() - 1).get();
    }

    @After
    public void destroy() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private List<Intent> shortcuts() {
        List<Intent> out = new ArrayList<>();
        // getBroadcastIntents lists every broadcast the application has sent so far, so the count
        // includes earlier starts in the same test.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (SHORTCUT.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    /** The launcher activity shows the five pages under their titles; the hint from the server opens the search. */
    @Test
    public void launchShowsFivePagesAndTheHintOpensSearch() {
        // Resolving the launch intent through the package manager checks that MainActivity is the
        // launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = start(launch);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        Class<?>[] pages = {SelectFragment.class, RankingFragment.class, CategoryFragment.class, FindFragment.class, ManagerFragment.class};
        String[] titles = {"精选", "排行", "分类", "发现", "管理"};
        // The tab layout's first child holds one TextView per tab, in page order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_head_tablayout)).getChildAt(0);
        for (int i = 0; i < 5; i++) {
            // instantiateItem creates or returns the fragment at position i, so its class shows
            // which page sits at each index.
            assertEquals(pages[i], pager.getAdapter().instantiateItem(pager, i).getClass());
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }

        // The search text view is reached through MainActivity's static homeHeadLayout field.
        final TextView search = MainActivity.homeHeadLayout.getHomeHeadIconLayout().getSearchTextTV();
        waitUntil(() -> search.getText().toString().startsWith("热门搜索"));
        // The greedy regex keeps the text between the last two double quotes, e.g. 热门搜索:"仙侠"
        // becomes 仙侠; that hint must arrive as searchHintName.
        String hint = search.getText().toString().replaceAll(".*\"(.*)\"", "$1");
        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(hint, next.getStringExtra("searchHintName"));
    }

    /** On Wi-Fi the device signs in, retrying after a failure; off Wi-Fi nothing is sent. */
    @Test
    public void wifiBroadcastSignsTheDeviceIn() throws Exception {
        ConfigUtil.putBoolean("isLogin", false); // the config outlives a test, and another may have signed in
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // First a mobile connection, not Wi-Fi: the broadcast must leave isLogin false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity activity = start(new Intent());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The always-true condition makes this a single pass of waitUntil, letting the broadcast
        // be delivered before the assert.
        waitUntil(() -> true);
        assertFalse(ConfigUtil.getBoolean("isLogin"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a sign-in that fails (no server) leaves the device signed out, and the next broadcast tries again
        StubServer.stop();
        try {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The failed sign-in shows up as a log line under the tag "======>", so the wait ends
            // once it has been logged.
            waitUntil(() -> !ShadowLog.getLogsForTag("======>").isEmpty());
        } finally {
            // server() in finally runs even when the wait throws.
            server();
        }
        assertFalse(ConfigUtil.getBoolean("isLogin"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the stub back the next broadcast signs in, and the stored uid seeds the other
        // values: for a uid of 90001, un is 玩家90001, crc is c90001 and the mipush alias is 90001.
        waitUntil(() -> ConfigUtil.getBoolean("isLogin"));
        String uid = ConfigUtil.getString("uid");
        assertFalse(uid.isEmpty());
        assertEquals("玩家" + uid, ConfigUtil.getString("un"));
        assertEquals("c" + uid, ConfigUtil.getString("crc"));
        assertEquals(uid, activity.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("alias", ""));
        // A first sign-in also shows a toast starting with 首次登陆金币+.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("首次登陆金币+"));
    }

    /** The message badge follows the count and hides at 0; the avatar broadcasts reach the header. */
    @Test
    public void broadcastsUpdateBadgeAndHeader() {
        MainActivity activity = start(new Intent());
        View tab = activity.findViewById(R.id.main_msg_tab);
        activity.sendBroadcast(new Intent(ApiUrls.ACTION_MSG_COUNT).putExtra("msg", 3));
        waitUntil(() -> true);
        ViewGroup holder = (ViewGroup) tab.getParent();
        // The badge is the second child of the tab's parent, a sibling of the tab view, not a
        // child of it.
        BadgeView badge = (BadgeView) holder.getChildAt(1);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of 0 hides the badge; 5 then shows it again with the new number, so hiding does
        // not stick.
        activity.sendBroadcast(new Intent(ApiUrls.ACTION_MSG_COUNT).putExtra("msg", 0));
        waitUntil(() -> true);
        assertEquals(View.GONE, badge.getVisibility());
        activity.sendBroadcast(new Intent(ApiUrls.ACTION_MSG_COUNT).putExtra("msg", 5));
        waitUntil(() -> true);
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the avatar from the broadcast, then the stored one (none: the default picture)
        ImageView icon = activity.findViewById(R.id.home_head_user_icon);
        activity.sendBroadcast(new Intent(ApiUrls.ACTION_USER_ICON).putExtra("icon", ApiUrls.BASE_URL + "img/icon.png"));
        // getCreatedFromResId tells the default resource picture from a loaded one; the wait ends
        // once the broadcast URL's image replaces the default.
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.head_user_icon_default);
        // An empty stored ua stands for no saved avatar, so ACTION_REFRESH_HEAD must fall back to
        // head_user_icon_default.
        ConfigUtil.putString("ua", "");
        activity.sendBroadcast(new Intent(ApiUrls.ACTION_REFRESH_HEAD));
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.head_user_icon_default);
    }

    /** Shortcuts for the user's installed apps, at most once in 72 hours; none when there are none. */
    @Test
    public void shortcutsOncePerSeventyTwoHours() {
        start(new Intent());
        // With no launcher apps installed, no shortcut is sent.
        assertTrue(shortcuts().isEmpty());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "示例游戏";
        // Both the package and a launcher ResolveInfo for it are registered, so a launcher query
        // in that package finds com.example.game.Main.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = info.packageName;
        resolve.activityInfo.name = info.packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, resolve);

        // Still no shortcut with an app installed: the earlier start lies within the 72-hour
        // limit.
        start(new Intent());
        assertTrue(shortcuts().isEmpty());

        // lastData of 0 puts the last run far in the past, so the 72-hour gate opens and exactly
        // one shortcut is sent for the one installed app.
        ConfigUtil.putLong("lastData", 0L);
        start(new Intent());
        assertEquals(1, shortcuts().size());
        assertEquals("示例游戏", shortcuts().get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's intent must target the launcher activity registered above.
        Intent target = shortcuts().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new ComponentName(info.packageName, info.packageName + ".Main"), target.getComponent());
    }

    /** Back opens the exit dialog instead of closing; cancel closes the dialog. */
    @Test
    public void backShowsExitDialog() {
        MainActivity activity = start(new Intent());
        // A full key press, down then up, goes through key dispatch rather than a direct
        // onBackPressed call.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The FM extra opens page 3; the header is blue on pages 1 to 3 and clear on page 4 and on an unscrolled page 0. */
    @Test
    public void pagesSetTheHeaderColour() {
        // headerOpaque is static and outlasts tests, so it is reset to make page 0 count as
        // unscrolled.
        SelectFragment.headerOpaque = false;
        // The FM extra "1" opens page 3; without it the pager starts at 0, as the last line
        // checks.
        MainActivity activity = start(new Intent().putExtra("FM", "1"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        assertEquals(3, pager.getCurrentItem());
        LinearLayout head = (LinearLayout) activity.findViewById(R.id.main_head_layout);
        // Expected colour by page index: 0 (clear) on pages 0 and 4, opaque blue 0xff2896d0 on
        // pages 1 to 3.
        int[] expected = {0, 0xff2896d0, 0xff2896d0, 0xff2896d0, 0};
        // Pages are visited out of order, 1, 4, 2, 0, so each colour must follow the page itself
        // and not the previous one.
        for (int page : new int[]{1, 4, 2, 0}) {
            pager.setCurrentItem(page);
            // getColor returns ARGB, so 0 means fully clear; the background must be a
            // ColorDrawable for the cast.
            assertEquals(expected[page], ((ColorDrawable) head.getBackground()).getColor());
        }
        assertEquals(0, ((ViewPager) start(new Intent()).findViewById(R.id.main_viewpager)).getCurrentItem());
    }
}
