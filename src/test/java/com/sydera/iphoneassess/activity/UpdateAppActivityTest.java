/*
 * Tests the updates screen. Installed packages older than the stub server's versions are listed
 * and a package at the server's version is not. The one-key button downloads every listed app. A
 * download that moved to its second mirror resumes there after the download engine restarts. With
 * nothing to update, the screen shows the empty state. The row helpers come from
 * `TaskDownActivityTest`, and tasks are cleared before each test.
 */
package com.sydera.iphoneassess.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import static com.sydera.iphoneassess.activity.TaskDownActivityTest.label;
import static com.sydera.iphoneassess.activity.TaskDownActivityTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class UpdateAppActivityTest extends AppTestBase {

    @Before
    public void clearTasks() throws Exception {
        clearDownloads();
    }

    @Test
    public void olderInstalledAppsAreListedAndOneKeyDownloadsThemAll() throws Exception {
        install("com.sydera.demo.game1", 5, "0.9.0");   // server: 1.0.0 (10)
        install("com.sydera.demo.game24", 20, "1.2.0"); // server: 1.3.0 (33), first mirror missing
        install("com.sydera.demo.game2", 11, "1.1.0");  // as new as the server's
        // Of the three installs only game1 and game24 are older than the server's, so the list
        // waits for 2 rows.
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        assertEquals("可更新应用", text(activity, R.id.title_layout_title_tv));
        ListView list = activity.findViewById(R.id.pull_refresh_list);
        waitUntil(() -> rows(list) == 2);

        AppInfo first = (AppInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("10000001", first.getAppID());
        // The info line joins the installed version name with the server's newest one.
        assertEquals("当前版本 0.9.0，最新版本 1.0.0", ((TextView) row(list, 0).findViewById(R.id.app_item_info_tv)).getText().toString());
        assertEquals("更新", label(row(list, 0)));
        assertEquals("10000024", ((AppInfo) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).getAppID());
        View bottom = activity.findViewById(R.id.update_layout_bottom_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Each task is found by its label, the app id, and waited on until it reaches `FINISHED`.
        // Both files are compared with the `dl/b/` bytes for that id.
        activity.findViewById(R.id.update_layout_onkey_update).performClick();
        for (String id : new String[]{"10000001", "10000024"}) {
            waitUntil(() -> DownloadManager.findTaskByLabel(id) != null
                    && DownloadManager.findTaskByLabel(id).getStatevalue() == DownloadState.FINISHED.value());
            assertArrayEquals(serverBytes("dl/b/" + id + ".apk"), Files.readAllBytes(new File(ApiUrls.downloadDir + id + ".apk").toPath()));
        }
        // Index 1 means game24's task moved to its second mirror after the first was missing.
        assertEquals(1, DownloadManager.findTaskByLabel("10000024").getDownloadNO());
        // Both rows switch to 安装 once their downloads finish.
        waitUntil(() -> "安装".equals(label(row(list, 0))) && "安装".equals(label(row(list, 1))));
    }

    @Test
    public void rowButtonDownloadsPausesResumesAndShowsInstall() throws Exception {
        install("com.sydera.demo.game1", 5, "0.9.0");
        // Only game1 is installed, so one row is listed.
        ListView list = Robolectric.buildActivity(UpdateAppActivity.class).setup().get().findViewById(R.id.pull_refresh_list);
        waitUntil(() -> rows(list) == 1);
        View button = row(list, 0).findViewById(R.id.downbutton);
        server().downloadDelayMs = 500;
        try {
            button.performClick();
            // The first tap starts the download and the second, made once it shows 下载中, pauses it;
            // the 500 ms delay keeps it from finishing in between.
            waitUntil(() -> "下载中".equals(label(row(list, 0))));
            button.performClick();
            waitUntil(() -> "暂停".equals(label(row(list, 0))));
        } finally {
            server().downloadDelayMs = 0;
        }
        button.performClick();
        waitUntil(() -> "安装".equals(label(row(list, 0))));
        // A single row's download here matches the `dl/a/` bytes for that id.
        assertArrayEquals(serverBytes("dl/a/10000001.apk"), Files.readAllBytes(new File(ApiUrls.downloadDir + "10000001.apk").toPath()));
    }

    /** 10000024's first mirror is missing: paused on the second one, it resumes there after a restart. */
    @Test
    public void aDownloadOnItsNextMirrorResumesThereAfterARestart() throws Exception {
        install("com.sydera.demo.game24", 20, "1.2.0");
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        ListView first = activity.findViewById(R.id.pull_refresh_list);
        waitUntil(() -> rows(first) == 1);
        server().downloadDelayMs = 500;
        try {
            activity.findViewById(R.id.update_layout_onkey_update).performClick();
            // Waits until the task is on mirror index 1 and downloading, so the pause below
            // happens on the second mirror.
            waitUntil(() -> DownloadManager.findTaskByLabel("10000024").getDownloadNO() == 1 && "下载中".equals(label(row(first, 0))));
            row(first, 0).findViewById(R.id.downbutton).performClick();
            waitUntil(() -> "暂停".equals(label(row(first, 0))));
        } finally {
            server().downloadDelayMs = 0;
        }
        // A new activity is then built, so the resume has to rely on what the engine kept across
        // the restart.
        restartDownloadEngine();

        ListView list = Robolectric.buildActivity(UpdateAppActivity.class).setup().get().findViewById(R.id.pull_refresh_list);
        waitUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.downbutton).performClick();
        waitUntil(() -> "安装".equals(label(row(list, 0))));
        assertArrayEquals(serverBytes("dl/b/10000024.apk"), Files.readAllBytes(new File(ApiUrls.downloadDir + "10000024.apk").toPath()));
        // The URL stored for the task in the download database is the second mirror's, which is
        // what the resumed download used.
        assertEquals(ApiUrls.BASE_URL + "dl/b/10000024.apk",
                DownloadManager.getInstance().getDb().selector(DownloadInfo.class).where("label", "=", "10000024").findFirst().getUrl());
    }

    @Test
    public void nothingToUpdateShowsTheEmptyState() {
        // No packages are installed, so nothing can be updated.
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        LoadDataErrorLayout errorLayout = activity.findViewById(R.id.load_data_error_layout);
        waitUntil(() -> errorLayout.getChildAt(2).getVisibility() == View.VISIBLE);
        // Child 1 of the error layout holds the message and child 2, waited on above, is the
        // reload control.
        assertEquals("暂无数据", ((TextView) errorLayout.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.update_layout_bottom_view).getVisibility());
    }
}
