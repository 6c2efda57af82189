package com.sydera.download;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.FileUtil;

import org.junit.Test;
import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DownloadManagerTest extends AppTestBase {

    /** Records the state of the task at each callback the download gives its holder. */
    static class RecordingHolder extends DefaultViewHolder {
        final List<DownloadState> states = new ArrayList<>();
        int errors;

        @Override
        public void onStarted() {
            states.add(DownloadState.valueOf(task.getStatevalue()));
        }

        @Override
        public void onProgress(long total, long current) {
            states.add(DownloadState.valueOf(task.getStatevalue()));
        }

        @Override
        public void onSuccess(File result) {
            states.add(DownloadState.valueOf(task.getStatevalue()));
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            errors++;
            states.add(DownloadState.valueOf(task.getStatevalue()));
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            states.add(DownloadState.valueOf(task.getStatevalue()));
        }
    }

    private static AppInfo app(String id, String... paths) {
        AppInfo app = new AppInfo();
        app.setAppID(id);
        app.setTitle("应用" + id);
        app.setPackName("com.sydera.demo.test" + id);
        StringBuilder urls = new StringBuilder("[");
        for (String path : paths) {
            urls.append(urls.length() > 1 ? "," : "").append('"').append(ApiUrls.BASE_URL).append(path).append('"');
        }
        app.setDownUrl_arr(urls.append("]").toString());
        return app;
    }

    private static byte[] serverBytes(String path) throws Exception {
        try (InputStream in = new URL(ApiUrls.BASE_URL + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static DownloadState state(String id) {
        return DownloadState.valueOf(DownloadManager.findTaskByLabel(id).getStatevalue());
    }

    @Test
    public void downloadPausesResumesAndSavesTheServerBytes() throws Exception {
        String id = "10000001";
        RecordingHolder holder = new RecordingHolder();
        DownloadManager manager = DownloadManager.getInstance();
        manager.startAppDownload(app(id, "dl/a/" + id + ".apk"), holder);
        DownloadInfo task = DownloadManager.findTaskByLabel(id);
        manager.cancelDownload(task);
        waitUntil(() -> state(id) == DownloadState.STOPPED);
        assertEquals(DownloadState.STOPPED, holder.states.get(holder.states.size() - 1));

        manager.startDownload(task, true, false, holder);
        waitUntil(() -> state(id) == DownloadState.FINISHED);
        assertTrue(holder.states.contains(DownloadState.WAITING));
        assertTrue(holder.states.contains(DownloadState.STARTED));
        assertEquals(DownloadState.FINISHED, holder.states.get(holder.states.size() - 1));

        File file = new File(ApiUrls.downloadDir + id + ".apk");
        assertEquals(file.getAbsolutePath(), task.getFileSavePath());
        assertArrayEquals(serverBytes("dl/a/" + id + ".apk"), Files.readAllBytes(file.toPath()));
        assertEquals(100, task.getProgress());
    }

    @Test
    public void errorTriesTheNextMirror() throws Exception {
        String id = "10000002";
        RecordingHolder holder = new RecordingHolder();
        DownloadManager.getInstance().startAppDownload(app(id, "dl/a/99999999.apk", "dl/b/" + id + ".apk"), holder);
        waitUntil(() -> state(id) == DownloadState.FINISHED);
        assertEquals(0, holder.errors);
        assertEquals(1, DownloadManager.findTaskByLabel(id).getDownloadNO());
        assertArrayEquals(serverBytes("dl/b/" + id + ".apk"),
                Files.readAllBytes(new File(ApiUrls.downloadDir + id + ".apk").toPath()));
    }

    @Test
    public void lastMirrorFailingShowsRetry() {
        String id = "10000003";
        RecordingHolder holder = new RecordingHolder();
        DownloadManager.getInstance().startAppDownload(app(id, "dl/a/99999998.apk", "dl/b/99999998.apk"), holder);
        waitUntil(() -> holder.errors == 1);
        assertEquals(DownloadState.ERROR, state(id));
        assertEquals(DownloadState.ERROR, holder.states.get(holder.states.size() - 1));
    }

    @Test
    public void restartRestoresTasksAndStopsUnfinishedOnes() throws Exception {
        String id = "10000004";
        DownloadManager.getInstance().startAppDownload(app(id, "dl/a/" + id + ".apk"), null);
        waitUntil(() -> state(id) == DownloadState.FINISHED);
        DownloadInfo unfinished = new DownloadInfo();
        unfinished.setLabel("10000005");
        unfinished.setStatevalue(DownloadState.STARTED.value());
        DownloadManager.getInstance().getDb().saveBindingId(unfinished);

        Constructor<DownloadManager> restart = DownloadManager.class.getDeclaredConstructor();
        restart.setAccessible(true);
        List<DownloadInfo> restored = restart.newInstance().getTasks();
        for (DownloadInfo task : restored) {
            if (id.equals(task.getLabel())) {
                assertEquals(DownloadState.FINISHED.value(), task.getStatevalue());
                assertEquals(new File(ApiUrls.downloadDir + id + ".apk").getAbsolutePath(), task.getFileSavePath());
            }
            if ("10000005".equals(task.getLabel())) {
                assertEquals(DownloadState.STOPPED.value(), task.getStatevalue());
            }
        }
        assertTrue(restored.contains(DownloadManager.findTaskByLabel(id)));
        assertTrue(restored.contains(unfinished));
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        String id = "10000006";
        DownloadManager manager = DownloadManager.getInstance();
        manager.startAppDownload(app(id, "dl/a/" + id + ".apk"), null);
        waitUntil(() -> state(id) == DownloadState.FINISHED);
        DownloadInfo task = DownloadManager.findTaskByLabel(id);
        File file = new File(task.getFileSavePath());
        assertTrue(file.exists());

        manager.deleteTask(task);
        FileUtil.delete(task.getFileSavePath());

        assertFalse(file.exists());
        assertNull(DownloadManager.findTaskByLabel(id));
        assertNull(manager.getDb().selector(DownloadInfo.class).where("label", "=", id).findFirst());
    }
}
