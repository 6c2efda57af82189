package com.sydera.download.box;

import android.app.Activity;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 只有一个下载按钮的行 (盒子、视频)
 */
public class BoxItemHolder extends DownloadViewHolder {

    private BoxDownButton downButton;

    public void bindDownloadState(Activity activity, AppInfo appInfo, BoxDownButton downButton) {
        this.downButton = downButton;
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
        if (downloadInfo != null) {
            if (DensityUtil.isInstalled(downloadInfo.getPackagename(), x.app())) {
                downloadInfo.setStatevalue(DownloadState.INSTALLED.value());
            }
            downButton.setUpdateState(downloadInfo.getStatevalue());
        } else if (DensityUtil.isInstalled(appInfo.getPackName(), x.app())) {
            downButton.setUpdateState(DownloadState.INSTALLED.value());
        } else {
            downButton.setUpdateState(DownloadState.INIT.value());
        }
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
