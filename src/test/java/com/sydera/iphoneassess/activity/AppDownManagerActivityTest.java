/*
 * Tests AppDownManagerActivity against DownloadManager and its database. Before each test, app
 * 10000032 is downloaded until FINISHED, and a row for 10000031 is written straight to the
 * database in state STARTED at 40%. The download engine is then restarted, so the manager reloads
 * both tasks from storage. The tests check the running and history sections, the recommendation
 * strip, deleting with confirmation, clearing the history and restarting a finished task. Rows and
 * their button labels are read through the row and label helpers from TaskDownActivityTest.
 */
package com.sydera.iphoneassess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.sydera.iphoneassess.activity.TaskDownActivityTest.label;
import static com.sydera.iphoneassess.activity.TaskDownActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppDownManagerActivityTest extends AppTestBase {

    /** An app of the server's catalogue (stubs/server/data/apps.json) as the lists hand it over. */
    private static AppInfo serverApp(String id, String title, String packName) {
        AppInfo app = new AppInfo();
        app.setAppID(id);
        app.setTitle(title);
        app.setPackName(packName);
        // Builds a JSON array of two URLs by hand, for example id 10000032 gives BASE_URL +
        // "dl/a/10000032.apk" and BASE_URL + "dl/b/10000032.apk"; an id containing a quote would
        // break the array.
        app.setDownUrl_arr("[\"" + ApiUrls.BASE_URL + "dl/a/" + id + ".apk\",\"" + ApiUrls.BASE_URL + "dl/b/" + id + ".apk\"]");
        return app;
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the positive button of the most recent alert dialog runs the confirmed action;
        // the following waitUntil gets a condition that is already true, so it waits on no
        // particular state.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /**
     * Before the screen opens: a finished download, and a download that was running when the app
     * ended (a DB row in state STARTED); the app then starts again.
     */
    @Before
    public void finishedAndInterruptedTasks() throws Exception {
        // Clearing first keeps tasks and files from earlier tests out of the row counts the tests
        // assert.
        clearDownloads();
        DownloadManager manager = DownloadManager.getInstance();
        manager.startAppDownload(serverApp("10000032", "出行地图", "com.sydera.demo.soft32"), null);
        // Waiting for FINISHED makes sure the apk file exists, which
        // deleteOneAfterConfirmThenClearTheHistory checks before deleting it.
        waitUntil(() -> DownloadManager.findTaskByLabel("10000032").getStatevalue() == DownloadState.FINISHED.value());
        DownloadInfo running = new DownloadInfo();
        running.setLabel("10000031");
        running.setName("随手记账");
        running.setPackagename("com.sydera.demo.soft31");
        running.setUrl(ApiUrls.BASE_URL + "dl/a/10000031.apk");
        // Uses the same downloadDir + label + ".apk" naming that the finished download's file
        // follows.
        running.setFileSavePath(new File(ApiUrls.downloadDir + "10000031.apk").getAbsolutePath());
        running.setProgress(40);
        running.setStatevalue(DownloadState.STARTED.value());
        // Saved through the database only, not through startAppDownload, so the STARTED row is
        // something the manager finds only after the restart below.
        manager.getDb().saveBindingId(running);

        // After this restart the manager rebuilds its tasks from the database, including the row
        // written in state STARTED.
        restartDownloadEngine();
    }

    @Test
    public void sectionsShowTheRestoredTaskStoppedAndTheFinishedOne() {
        AppDownManagerActivity activity = Robolectric.buildActivity(AppDownManagerActivity.class).setup().get();
        assertEquals("下载管理", text(activity, R.id.title_layout_title_tv));
        ListView list = activity.findViewById(R.id.pull_refresh_list);
        // Two rows, one per task: row 0 heads the running section and row 1 the history section.
        waitUntil(() -> rows(list) == 2);

        View running = row(list, 0);
        assertEquals("正在下载", text(running, R.id.down_app_item_header_text));
        assertEquals("随手记账", text(running, R.id.home_item_TitleTv));
        assertEquals("暂停", label(running));
        // Shows the progress value 40 stored before the restart, as "40%".
        assertEquals("40%", text(running, R.id.home_item_appss));
        View finished = row(list, 1);
        assertEquals("下载历史", text(finished, R.id.down_app_item_header_text));
        // The history header button is what the deletion test later uses to clear the history.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.down_app_item_header_button).getVisibility());
        assertEquals("安装", label(finished));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.home_item_vertual_run).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.load_data_error_layout).getVisibility());
    }

    @Test
    public void recommendationsOpenTheDetailAndTheirIconStartsADownload() {
        AppDownManagerActivity activity = Robolectric.buildActivity(AppDownManagerActivity.class).setup().get();
        RecyclerView strip = activity.findViewById(R.id.appdownmanager_layout_recyclerview);
        waitUntil(() -> strip.getAdapter() != null && strip.findViewHolderForAdapterPosition(0) != null);
        // the server's ten most downloaded apps, less the two already in the manager
        assertEquals(8, strip.getAdapter().getItemCount());
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("天气早知道", text(first, R.id.recommend_item_name_tv));

        first.findViewById(R.id.recommend_item_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppContentPagerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10000030", detail.getStringExtra("appId"));

        first.findViewById(R.id.recommend_item_icon_iv).performClick();
        waitUntil(() -> DownloadManager.findTaskByLabel("10000030") != null
                && DownloadManager.findTaskByLabel("10000030").getStatevalue() == DownloadState.FINISHED.value());
        // Downloading 10000030 removes it from the strip (8 to 7) and adds a row to the list (2 to
        // 3).
        assertEquals(7, strip.getAdapter().getItemCount());
        ListView list = activity.findViewById(R.id.pull_refresh_list);
        assertEquals(3, rows(list));
    }

    @Test
    public void deleteOneAfterConfirmThenClearTheHistory() throws Exception {
        AppDownManagerActivity activity = Robolectric.buildActivity(AppDownManagerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_list);
        waitUntil(() -> rows(list) == 2);
        DownloadInfo finished = DownloadManager.findTaskByLabel("10000032");
        File file = new File(finished.getFileSavePath());
        assertTrue(file.exists());

        View running = row(list, 0);
        // Tapping the progress area reveals the select layout holding the delete and restart
        // actions.
        running.findViewById(R.id.down_app_item_progressbar_layout).performClick();
        assertEquals(View.VISIBLE, running.findViewById(R.id.down_app_item_select_layout).getVisibility());
        running.findViewById(R.id.down_item_delete_download_id).performClick();
        confirm();
        // The task is gone from the manager as soon as the dialog is confirmed, but the list
        // catches up later, hence the wait for one row.
        assertNull(DownloadManager.findTaskByLabel("10000031"));
        waitUntil(() -> rows(list) == 1);

        // With the running row gone, the history section is now row 0; confirming its header
        // button removes the task, its file and its database row.
        row(list, 0).findViewById(R.id.down_app_item_header_button).performClick();
        confirm();
        assertNull(DownloadManager.findTaskByLabel("10000032"));
        assertFalse(file.exists());
        assertNull(DownloadManager.getInstance().getDb().selector(DownloadInfo.class).where("label", "=", "10000032").findFirst());
        // With no rows left the list is hidden and the error layout shown in its place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_data_error_layout).getVisibility());
    }

    @Test
    public void restartFetchesTheTaskAgain() {
        AppDownManagerActivity activity = Robolectric.buildActivity(AppDownManagerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_list);
        waitUntil(() -> rows(list) == 2);
        // A reference to the old task is kept because it is already FINISHED; only an object
        // different from it proves the restart produced a new task.
        DownloadInfo old = DownloadManager.findTaskByLabel("10000032");

        View finished = row(list, 1);
        finished.findViewById(R.id.down_app_item_progressbar_layout).performClick();
        finished.findViewById(R.id.down_item_restart_download_id).performClick();
        waitUntil(() -> DownloadManager.findTaskByLabel("10000032") != null
                && DownloadManager.findTaskByLabel("10000032") != old
                && DownloadManager.findTaskByLabel("10000032").getStatevalue() == DownloadState.FINISHED.value());
        assertTrue(new File(ApiUrls.downloadDir + "10000032.apk").exists());
        // Still two rows, because the restarted task takes the place of the old one instead of
        // adding a row.
        assertEquals(2, rows(list));
    }
}
