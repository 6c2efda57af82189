/*
 * Drives a single DownButton from download events. Each event sets the button to the matching
 * DownloadState, and success also installs the holder's task. bindDownloadState must run first,
 * because every event writes to the stored button.
 */
package com.sydera.download.box;

import android.app.Activity;

import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 只有一个下载按钮的行或格子 (盒子、视频、横向格子)
 */
public class BoxItemHolder extends DownloadViewHolder {

    private DownButton downButton;

    public void bindDownloadState(Activity activity, AppInfo appInfo, DownButton downButton) {
        this.downButton = downButton;
        // The label is set from the stored task or the installed check before resuming. This way
        // the row shows the right state even when no download is running.
        downButton.setUpdateState(DownButton.appState(DownloadManager.findTaskByAppId(appInfo), appInfo));
        loadFromApp(appInfo);
        DownloadManager.resumeAppDownload(appInfo, this);
        downButton.setHolder(this);
    }

    @Override
    public void onStarted() {
        downButton.setUpdateState(DownloadState.WAITING.value());
    }

    @Override
    public void onProgress(long total, long current) {
        downButton.setUpdateState(DownloadState.STARTED.value());
    }

    @Override
    public void onSuccess(File result) {
        downButton.setUpdateState(DownloadState.FINISHED.value());
        // Installs as soon as the file arrives, as DefaultViewHolder does.
        InstallUtils.install(task);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        downButton.setUpdateState(DownloadState.ERROR.value());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        downButton.setUpdateState(DownloadState.STOPPED.value());
    }

    @Override
    public void onFinished() {
    }
}
