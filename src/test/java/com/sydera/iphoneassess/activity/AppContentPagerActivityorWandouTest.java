/*
 * Drives AppContentPagerActivityorWandou under Robolectric. open builds an AppInfo, passes it
 * through ActivityLauncher.openByModelId and builds the activity from the intent that call
 * started, so every test gets the launcher's own extras. page reads a fragment's view out of the
 * ViewPager adapter. The tests cover the header and pager pages, the bind dialog shown before
 * commenting, the message link for an unlisted package, the without-install button and the report
 * dialog. One test writes uid and bind through ConfigUtil before opening, because the activity
 * reads them when the comment area is clicked.
 */
package com.sydera.iphoneassess.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.sydera.iphoneassess.activity.AppContentPagerActivityTest.latestToast;
import static com.sydera.iphoneassess.activity.AppContentPagerActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppContentPagerActivityorWandouTest extends AppTestBase {

    /** A Baidu app as the search screen builds it from the Baidu SDK, opened as ActivityLauncher opens it. */
    static AppContentPagerActivityorWandou open() {
        return open("com.bd.demo.app0", "30000");
    }

    /**
     * packName and downSize are the only fields the tests vary; all other fields are fixed, so the
     * expected app id "880000" and title hold in every test.
     */
    static AppContentPagerActivityorWandou open(String packName, String downSize) {
        AppInfo item = new AppInfo();
        item.setTitle("百变拼图");
        item.setAppID("880000");
        item.setShowFileSize("6.0M");
        item.setPackName(packName);
        item.setBriefContent("百变拼图，百度手机助手推荐。");
        item.setDownSize(downSize);
        item.setModelid("12");
        item.setIsBaiduApp("y");
        item.setApkid("55000");
        Application app = RuntimeEnvironment.getApplication();
        ActivityLauncher.openByModelId(item, app);
        // The launcher was given the application rather than an activity, so the started intent is
        // read from the application's shadow; the assert fails early if modelid "12" routes to
        // another screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppContentPagerActivityorWandou.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppContentPagerActivityorWandou.class, intent).setup().get();
    }

    static View page(AppContentPagerActivityorWandou activity, int index) {
        ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        // getItem returns the fragment, whose getView stays null until that fragment's view is
        // created, which is why callers settle on page(...) != null before searching it.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void theHandedAppWithItsBaiduDetailsAndAdRecommendations() {
        AppContentPagerActivityorWandou activity = open();
        assertEquals("百变拼图", text(activity, R.id.home_item_TitleTv));
        assertEquals("6.0M", text(activity, R.id.home_item_app_file_size_tv));
        // The pager always has three pages here; the later test with an unlisted package expects
        // the same count.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());

        settle(() -> page(activity, 0) != null);
        View details = page(activity, 0);
        // The version text is empty until the details arrive, so the wait is on non-empty text
        // rather than on the view existing.
        settle(() -> text(details, R.id.tv_version).length() > 0);
        assertEquals("版本号: 2.0.0", text(details, R.id.tv_version));
        assertEquals("百度开发者0", text(details, R.id.changshang_name_tv));

        settle(() -> page(activity, 2) != null);
        ListView recommend = page(activity, 2).findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The count must exceed 1 because position 1 is read; with a single row,
        // getItemAtPosition(1) would be out of range.
        settle(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() > 1);
        assertEquals("wandou", ((AppInfo) recommend.getItemAtPosition(1)).getApkid());
    }

    @Test
    public void anUnboundAccountBindsThroughTheDialog() {
        // Setting uid with bind "0" before opening gives the activity an unbound account to act on
        // when the comment area is clicked.
        ConfigUtil.putString("uid", "90001");
        ConfigUtil.putString("bind", "0");
        AppContentPagerActivityorWandou activity = open();
        // While unbound, this click opens a dialog instead of starting CommentActivity; the
        // binding_to_qq button in that dialog sets bind to "1".
        activity.findViewById(R.id.content_pager_comment_layou).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.binding_to_qq).performClick();
        settle(() -> "1".equals(ConfigUtil.getString("bind")));
        assertEquals("绑定成功", latestToast());
        // Checks that no captured log message contains the text "local_qq_" during binding.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("local_qq_")));

        // The same click after binding starts CommentActivity with hub_id "998", and the earlier
        // dialog is no longer showing.
        activity.findViewById(R.id.content_pager_comment_layou).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("998", intent.getStringExtra("hub_id"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAppWithoutDownloadCountOrBaiduDetailsGetsItsPagesAndMessageLink() {
        // An unlisted package with an empty downSize still yields all three pages and a working
        // message link on page 0.
        AppContentPagerActivityorWandou activity = open("com.bd.not.listed", "");
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
        settle(() -> page(activity, 0) != null);
        page(activity, 0).findViewById(R.id.content_msg_tv).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationAllActivity.class.getName(), intent.getComponent().getClassName());
        // appId carries the AppInfo id set in open, "880000".
        assertEquals("880000", intent.getStringExtra("appId"));
    }

    @Test
    public void withoutInstallOpensLoadActivityWithTheApp() {
        AppContentPagerActivityorWandou activity = open();
        View withoutInstall = activity.findViewById(R.id.content_detail_without_install_tv);
        assertEquals(View.VISIBLE, withoutInstall.getVisibility());
        withoutInstall.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
        // The whole AppInfo travels as the Serializable extra "app", so its id is read back from
        // the deserialized object.
        assertEquals("880000", ((AppInfo) intent.getSerializableExtra("app")).getAppID());
    }

    @Test
    public void aReportOnTheHandedAppReachesTheServer() {
        AppContentPagerActivityorWandou activity = open();
        activity.findViewById(R.id.content_detail_report_tv).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.report_dialog_et)).setText("12345");
        report.findViewById(R.id.tv_send_report).performClick();
        // The toast is checked only after the dialog closes, because it closes once sending ends.
        settle(() -> !report.isShowing());
        assertEquals("反馈成功", latestToast());
    }
}
