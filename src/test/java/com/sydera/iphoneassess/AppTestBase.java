package com.sydera.iphoneassess;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.constant.ApiUrls;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs a test as the app under Robolectric against the stub server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // a free port unless one is given, so that two runs on one machine don't meet
        if (System.getProperty("stub.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("stub.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (System.getProperty("vqs.base.url") == null) {
            System.setProperty("vqs.base.url", "http://127.0.0.1:" + System.getProperty("stub.port") + "/");
        }
        try {
            StubServer.start(Integer.parseInt(System.getProperty("stub.port")));
        } catch (Exception alreadyServing) {
            // an earlier sandbox of this run, or the start command, serves the port already
        }
        // one device-like short storage path for the whole run: xUtils keys a download's file lock by a
        // hash of its whole path, and at Robolectric's long temp paths two downloads' hashes meet
        if (System.getProperty("sd.dir") == null) {
            try {
                System.setProperty("sd.dir", Files.createTempDirectory("sd").toString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Robolectric resets the storage path around every test, so it is set again before ApiUrls may first read it. */
    @Before
    public void shortStoragePath() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("sd.dir")));
    }

    /** Lets the main looper and the app's background requests run until the condition holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the text view under the id. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list's own adapter, without the header and footer rows around it. */
    protected static Adapter adapterOf(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list's rows, headers and footers left out (0 while it has no adapter). */
    protected static int rows(ListView list) {
        return adapterOf(list) == null ? 0 : adapterOf(list).getCount();
    }

    /** Drags a finger dy pixels down the view (up when negative), in small moves as a hand does. */
    protected static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bytes the stub server serves under the path. */
    protected static byte[] serverBytes(String path) throws IOException {
        try (InputStream in = new URL(ApiUrls.BASE_URL + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Removes the download tasks of earlier tests in this process, as the manager screen's delete does. */
    protected static void clearDownloads() throws Exception {
        for (DownloadInfo task : new ArrayList<>(DownloadManager.getInstance().getTasks())) {
            DownloadManager.getInstance().deleteTask(task);
        }
    }

    /** The stub server of this run, started again on its port if a test stopped it. */
    protected static StubServer server() throws Exception {
        return StubServer.start(Integer.parseInt(System.getProperty("stub.port")));
    }

    /** Drops the download engine, so that the next use starts it again from its DB, as after a restart of the app. */
    protected static void restartDownloadEngine() throws Exception {
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Installs a package of the given version on the device. */
    protected static void install(String packageName, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
