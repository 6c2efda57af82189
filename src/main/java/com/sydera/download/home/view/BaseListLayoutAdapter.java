/*
 * Handles download events for an ImgProgress icon: progress events redraw the icon's grey mask,
 * and success clears it and then installs through DefaultViewHolder. bind also wires the icon's
 * click. bindProgress only binds the display and resumes any running download with this holder.
 */
package com.sydera.download.home.view;

import android.app.Activity;
import android.content.Context;

import com.sydera.download.DefaultViewHolder;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.entity.AppInfo;

import java.io.File;

/**
 * 一个应用图标 (ImgProgress) 的下载回调: 图标上显示进度
 */
public class BaseListLayoutAdapter extends DefaultViewHolder {

    private AppInfo appInfo;
    private ImgProgress imgProgress;

    public void bind(Context context, AppInfo appInfo, ImgProgress imgProgress) {
        bindProgress(null, appInfo, imgProgress);
        // The icon's click needs this holder to start or continue downloads.
        imgProgress.setOnClick(appInfo, this, null);
    }

    public void bindProgress(Activity activity, AppInfo appInfo, ImgProgress imgProgress) {
        this.appInfo = appInfo;
        this.imgProgress = imgProgress;
        loadFromApp(appInfo);
        DownloadManager.resumeAppDownload(appInfo, this);
        update();
    }

    /**
     * 按任务状态刷新图标: 下载中、暂停、出错时盖上未完成的部分
     */
    public void update() {
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
        // Only an unfinished task shows its saved percent. With no task, or with a FINISHED or
        // INSTALLED task, the icon is drawn uncovered at 100.
        if (downloadInfo != null && downloadInfo.getStatevalue() != DownloadState.FINISHED.value()
                && downloadInfo.getStatevalue() != DownloadState.INSTALLED.value()) {
            imgProgress.setProgress(downloadInfo.getProgress());
        } else {
            imgProgress.setProgress(100);
        }
    }

    @Override
    public void onStarted() {
        imgProgress.setProgress(0);
    }

    @Override
    public void onProgress(long total, long current) {
        imgProgress.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
    }

    @Override
    public void onSuccess(File result) {
        imgProgress.setProgress(100);
        // Clears the mask first, then the inherited install runs.
        super.onSuccess(result);
    }
}
