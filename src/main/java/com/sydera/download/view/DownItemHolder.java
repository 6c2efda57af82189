/*
 * Keeps one list row's download widgets in step with a download task. bindDownloadState stores the
 * row's views, seeds the progress from any existing task, chooses the starting state, then hands
 * this holder to DownloadManager and to the button. After that the download callbacks take over.
 * Each of them goes through showState, which both sets the button and switches between the
 * progress row and the info row.
 */
package com.sydera.download.view;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 列表行的下载状态: 按钮文字, 下载时显示进度条一栏 (已下大小与百分比), 不下载时显示应用信息一栏
 */
public class DownItemHolder extends DownloadViewHolder {

    protected DownButton downButton;
    protected ProgressBar progressBar;
    protected TextView sizeText;
    protected TextView percentText;
    private LinearLayout infoLayout;
    protected LinearLayout progressLayout;

    public void bindDownloadState(Activity activity, AppInfo appInfo, DownButton downButton, ProgressBar progressBar,
                                  TextView sizeText, TextView percentText, LinearLayout infoLayout, LinearLayout progressLayout) {
        this.downButton = downButton;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.percentText = percentText;
        this.infoLayout = infoLayout;
        this.progressLayout = progressLayout;
        // findTaskByAppId returns null when there is no task for the app. The bar and percent text
        // are then left untouched, and appState gets null when it picks the state.
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
        if (downloadInfo != null) {
            progressBar.setProgress(downloadInfo.getProgress());
            percentText.setText(downloadInfo.getProgress() + "%");
        }
        // Every view field is assigned above, before any callback can run. The callbacks below
        // write to those fields.
        showState(DownButton.appState(downloadInfo, appInfo));
        loadFromApp(appInfo);
        DownloadManager.resumeAppDownload(appInfo, this);
        downButton.setHolder(this);
    }

    protected void showState(int stateValue) {
        downButton.setUpdateState(stateValue);
        // WAITING, STARTED and STOPPED count as in progress and show the progress row. FINISHED,
        // ERROR and any other value show the info row instead.
        boolean loading = stateValue == DownloadState.WAITING.value() || stateValue == DownloadState.STARTED.value()
                || stateValue == DownloadState.STOPPED.value();
        progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStarted() {
        showState(DownloadState.WAITING.value());
    }

    @Override
    public void onProgress(long total, long current) {
        // Whole-number percent with a guard for an unknown size. With total 2048 and current 512
        // the result is 512*100/2048 = 25, and a total of 0 or less gives 0. The product is
        // computed in long, so large files do not overflow before the divide.
        int progress = total > 0 ? (int) (current * 100 / total) : 0;
        progressBar.setProgress(progress);
        sizeText.setText(Formatter.formatFileSize(x.app(), current) + "/" + Formatter.formatFileSize(x.app(), total));
        percentText.setText(progress + "%");
        // Each progress tick sets STARTED again, which also moves the row out of the WAITING state
        // that onStarted set.
        showState(DownloadState.STARTED.value());
    }

    @Override
    public void onSuccess(File result) {
        showState(DownloadState.FINISHED.value());
        // task is inherited from DownloadViewHolder. The install starts after the row already
        // shows FINISHED.
        InstallUtils.install(task);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        showState(DownloadState.ERROR.value());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // A cancel shows STOPPED, which keeps the progress row visible with its last percent.
        showState(DownloadState.STOPPED.value());
    }

    @Override
    public void onFinished() {
    }
}
