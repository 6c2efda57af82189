/*
 * Tests the ad app list screen against the stub server. It checks pages of 15, that an installed
 * package's row reads 打开, and that a rapid second load-more is dropped. It also checks that a
 * failed first load shows a reload control that loads again. The last test drives one row's button
 * through download, pause, resume, install and open. `row` and `label` are static so
 * `UpdateAppActivityTest` reuses them, and each test starts with the download tasks cleared.
 */
package com.sydera.iphoneassess.activity;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.sydera.iphoneassess.view.refresh.ListFooterView;
import com.sydera.iphoneassess.view.refresh.RefreshListview;
import com.wdj.ad.WDJmanager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TaskDownActivityTest extends AppTestBase {

    /**
     * Maps an adapter position to the child view shown for it. `ListView` children cover only the
     * visible rows, so the header count is added and the first visible position subtracted. For
     * example, position 0 with one header and nothing scrolled is child 1.
     */
    static View row(ListView list, int position) {
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * Returns the text of the row's download-button label.
     */
    static String label(View row) {
        return text(row, R.id.down_buttonh_tv);
    }

    @Before
    public void clearTasks() throws Exception {
        clearDownloads();
    }

    @Test
    public void adsComeFifteenAPageInstalledMarkedAndMorePagesAppended() {
        // Installed before the screen loads so its installed check can see the package; the test
        // then expects row 1 to read 打开.
        install("com.wdj.demo.app1", 1, "1.0");
        TaskDownActivity activity = Robolectric.buildActivity(TaskDownActivity.class).setup().get();
        assertEquals("应用精选", text(activity, R.id.title_layout_title_tv));
        ListView list = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(list) == 15);
        // `getItemAtPosition` counts header views, so the header count is added to reach the first
        // data row.
        assertEquals("口袋农场", ((AppInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
        assertEquals("下载", label(row(list, 0)));
        assertEquals("打开", label(row(list, 1)));

        // Called directly rather than through the footer, so the second page of 15 is appended to
        // give 30 rows.
        activity.onLoadMore();
        waitUntil(() -> rows(list) == 30);
        assertEquals("星际远航", ((AppInfo) list.getItemAtPosition(list.getHeaderViewsCount() + 15)).getTitle());

        // a load-more within 1100 ms of the last is dropped and leaves the footer ready, not loading
        ListFooterView footer = ((RefreshListview) list).getFrooterLayout();
        footer.performClick();
        // Child 1 of the footer is its text; it still reads 查看更多 because the dropped request never
        // switched it to loading.
        assertEquals("查看更多", ((TextView) footer.getChildAt(1)).getText().toString());
    }

    @Test
    public void failedLoadShowsReloadWhichLoadsAgain() {
        String base = ApiUrls.BASE_URL;
        // Points the base URL at port 1 on the loopback address, where nothing answers, so the
        // first load fails. `WDJmanager` is re-initialised so it picks up the property. The
        // `finally` puts both back even if the wait times out, so later tests reach the stub
        // server.
        System.setProperty("vqs.base.url", "http://127.0.0.1:1/");
        WDJmanager.getInstance().init(RuntimeEnvironment.getApplication());
        TaskDownActivity activity;
        LoadDataErrorLayout errorLayout;
        try {
            activity = Robolectric.buildActivity(TaskDownActivity.class).setup().get();
            errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);
            // Child 2 of the error layout is the reload control; it becomes visible once the
            // failed load has finished.
            View reload = errorLayout.getChildAt(2);
            waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("vqs.base.url", base);
            WDJmanager.getInstance().init(RuntimeEnvironment.getApplication());
        }
        // Clicked after the base URL is restored, so this reload reaches the stub server and fills
        // 15 rows.
        errorLayout.getChildAt(2).performClick();
        ListView list = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(list) == 15);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void rowButtonDownloadsPausesResumesInstallsThenOpens() throws Exception {
        // The stub server's `downloadDelayMs` slows downloads, so a pause tap can land before the
        // file completes.
        StubServer server = server();
        ActivityController<TaskDownActivity> controller = Robolectric.buildActivity(TaskDownActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.app_common_load_listview);
        waitUntil(() -> rows(list) == 15);
        AppInfo app = (AppInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        TextView label = row(list, 0).findViewById(R.id.down_buttonh_tv);
        View button = row(list, 0).findViewById(R.id.downbutton);
        List<String> seen = new ArrayList<>();
        // Records each new label text, skipping repeats, so the assertion below sees the order of
        // states and not how often each was set.
        label.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(s.toString())) {
                    seen.add(s.toString());
                    // the second tap comes while the button shows the download going on
                    if (seen.size() == 2 && "下载中".equals(s.toString())) {
                        // Clicked from inside the watcher, on the second recorded text when that
                        // text is 下载中, so the pause lands mid-download without timing guesses.
                        button.performClick();
                    }
                }
            }
        });

        // The 500 ms delay is reset in `finally` so the resumed download and later tests run at
        // full speed.
        server.downloadDelayMs = 500;
        try {
            button.performClick();
            waitUntil(() -> "暂停".equals(label.getText().toString()));
            // Pausing leaves the stored task in the `STOPPED` state.
            assertEquals(DownloadState.STOPPED.value(), DownloadManager.findTaskByAppId(app).getStatevalue());
        } finally {
            server.downloadDelayMs = 0;
        }
        // The third tap resumes; the expected list shows it passes through 等待中 again before 下载中.
        button.performClick();
        waitUntil(() -> "安装".equals(label.getText().toString()));
        assertEquals(Arrays.asList("等待中", "下载中", "暂停", "等待中", "下载中", "安装"), seen);

        DownloadInfo task = DownloadManager.findTaskByAppId(app);
        assertEquals(DownloadState.FINISHED.value(), task.getStatevalue());
        // The file goes to `downloadDir` plus the app id plus `.apk`, and its bytes must match
        // what the server serves for that app's download request.
        File file = new File(ApiUrls.downloadDir + app.getAppID() + ".apk");
        assertEquals(file.getAbsolutePath(), task.getFileSavePath());
        assertArrayEquals(serverBytes("sdk/wdj/down?bid=" + app.getAppID() + "&flag=0"), Files.readAllBytes(file.toPath()));

        install(app.getPackName(), 1, "1.0");
        // Pausing and resuming the activity makes it re-check installed packages, turning the
        // label from 安装 into 打开.
        controller.pause().resume();
        waitUntil(() -> "打开".equals(label(row(list, 0))));
    }
}
