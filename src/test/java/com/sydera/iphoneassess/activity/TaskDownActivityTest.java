package com.sydera.iphoneassess.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import com.wdj.ad.WDJmanager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDownActivityTest extends AppTestBase {

    static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    static View row(ListView list, int position) {
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.down_buttonh_tv)).getText().toString();
    }

    static void install(String packageName, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static byte[] serverBytes(String path) throws Exception {
        try (InputStream in = new URL(ApiUrls.BASE_URL + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void waitLabel(TextView label, String text, List<String> seen) {
        try {
            waitUntil(() -> text.equals(label.getText().toString()));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " after " + seen, e);
        }
    }

    /** Tasks of earlier tests in this process are removed, as the manager screen's delete does. */
    @Before
    public void clearTasks() throws Exception {
        for (DownloadInfo task : new ArrayList<>(DownloadManager.getInstance().getTasks())) {
            DownloadManager.getInstance().deleteTask(task);
        }
    }

    @Test
    public void adsComeFifteenAPageInstalledMarkedAndMorePagesAppended() {
        install("com.wdj.demo.app1", 1, "1.0");
        TaskDownActivity activity = Robolectric.buildActivity(TaskDownActivity.class).setup().get();
        assertEquals("应用精选", ((TextView) activity.findViewById(R.id.title_layout_title_tv)).getText().toString());
        ListView list = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> count(list) == 15);
        assertEquals("口袋农场", ((AppInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
        assertEquals("下载", label(row(list, 0)));
        assertEquals("打开", label(row(list, 1)));

        activity.onLoadMore();
        waitUntil(() -> count(list) == 30);
        assertEquals("星际远航", ((AppInfo) list.getItemAtPosition(list.getHeaderViewsCount() + 15)).getTitle());
    }

    @Test
    public void failedLoadShowsReloadWhichLoadsAgain() {
        String base = ApiUrls.BASE_URL;
        System.setProperty("vqs.base.url", "http://127.0.0.1:1/");
        WDJmanager.getInstance().init(RuntimeEnvironment.getApplication());
        TaskDownActivity activity;
        LoadDataErrorLayout errorLayout;
        try {
            activity = Robolectric.buildActivity(TaskDownActivity.class).setup().get();
            errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);
            View reload = errorLayout.getChildAt(2);
            waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("vqs.base.url", base);
            WDJmanager.getInstance().init(RuntimeEnvironment.getApplication());
        }
        errorLayout.getChildAt(2).performClick();
        ListView list = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> count(list) == 15);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void rowButtonDownloadsPausesResumesInstallsThenOpens() throws Exception {
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18090")));
        ActivityController<TaskDownActivity> controller = Robolectric.buildActivity(TaskDownActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.app_common_load_listview);
        waitUntil(() -> count(list) == 15);
        AppInfo app = (AppInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        TextView label = row(list, 0).findViewById(R.id.down_buttonh_tv);
        View button = row(list, 0).findViewById(R.id.downbutton);
        List<String> seen = new ArrayList<>();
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
                        button.performClick();
                    }
                }
            }
        });

        server.downloadDelayMs = 500;
        try {
            button.performClick();
            waitLabel(label, "暂停", seen);
            assertEquals(DownloadState.STOPPED.value(), DownloadManager.findTaskByAppId(app).getStatevalue());
        } finally {
            server.downloadDelayMs = 0;
        }
        button.performClick();
        waitLabel(label, "安装", seen);
        assertEquals(Arrays.asList("等待中", "下载中", "暂停", "等待中", "下载中", "安装"), seen);

        DownloadInfo task = DownloadManager.findTaskByAppId(app);
        assertEquals(DownloadState.FINISHED.value(), task.getStatevalue());
        File file = new File(ApiUrls.downloadDir + app.getAppID() + ".apk");
        assertEquals(file.getAbsolutePath(), task.getFileSavePath());
        assertArrayEquals(serverBytes("sdk/wdj/down?bid=" + app.getAppID() + "&flag=0"), Files.readAllBytes(file.toPath()));

        install(app.getPackName(), 1, "1.0");
        controller.pause().resume();
        waitUntil(() -> "打开".equals(label(row(list, 0))));
    }
}
