/*
 * Handles download events for the detail page bar, where each event sets the DownContentD label
 * and the ProgressBar. Success also tells the page through its listener and then installs. bind
 * stores the views, shows the saved progress and state, then resumes any download with this
 * holder. Every event therefore relies on bind having run.
 */
package com.sydera.download.contentProgres;

import android.app.Activity;
import android.widget.ProgressBar;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 详情页下载条的下载回调: 状态文字和进度
 */
public class ContentDownloader extends DownloadViewHolder {

    private AppInfo appInfo;
    private DownContentD downContent;
    private ProgressBar progressBar;

    public void bind(Activity activity, AppInfo appInfo, DownContentD downContent, ProgressBar progressBar) {
        this.appInfo = appInfo;
        this.downContent = downContent;
        this.progressBar = progressBar;
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
        // With no stored task, the bar keeps whatever progress it already had.
        if (downloadInfo != null) {
            progressBar.setProgress(downloadInfo.getProgress());
        }
        downContent.setUpdateState(DownButton.appState(downloadInfo, appInfo));
        loadFromApp(appInfo);
        DownloadManager.resumeAppDownload(appInfo, this);
        downContent.setHolder(this);
    }

    @Override
    public void onStarted() {
        downContent.setUpdateState(DownloadState.WAITING.value());
    }

    @Override
    public void onProgress(long total, long current) {
        // Computes the percent from bytes, so 3 MB of 12 MB gives 25; a total of 0 or less shows
        // 0.
        progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        downContent.setUpdateState(DownloadState.STARTED.value());
    }

    @Override
    public void onSuccess(File result) {
        progressBar.setProgress(100);
        downContent.setUpdateState(DownloadState.FINISHED.value());
        // The listener must be set through setIcontentDownListener before a download finishes
        // here.
        downContent.listener.onDownload(appInfo);
        // The page is told before the install starts.
        InstallUtils.install(task);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        downContent.setUpdateState(DownloadState.ERROR.value());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        downContent.setUpdateState(DownloadState.STOPPED.value());
    }

    @Override
    public void onFinished() {
    }
}
