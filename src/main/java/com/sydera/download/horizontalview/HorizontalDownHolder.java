/*
 * Connects a DownButtonHA to an app's download. bind stores the activity, app and button, and
 * shows either the state of the task found by app id or one derived from two installed-app checks.
 * It then passes this holder to DownloadManager.resumeAppDownload and to the button through
 * setHolder. The button's click handler calls these callbacks directly, and each one maps an event
 * to a DownloadState label; onSuccess also installs the inherited task. bind needs a non-null
 * appInfo, since it reads it without a check.
 */
package com.sydera.download.horizontalview;

import android.app.Activity;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class HorizontalDownHolder extends DownloadViewHolder {

    private DownButtonHA downButton;
    private AppInfo appInfo;
    private Activity activity;

    public void bind(Activity context, AppInfo appInfo, DownButtonHA downButton) {
        this.activity = context;
        this.appInfo = appInfo;
        this.downButton = downButton;
        //初始化数据 判断任务状态
        //判断任务是否有未完成的下载 暂停 或下载中
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(this.appInfo);
        // A known task decides the label, but a locally installed package first has INSTALLED set
        // on the returned DownloadInfo.
        if (!EmptyUtils.isEmpty(downloadInfo)) {
            if (DensityUtil.isInstalled(downloadInfo.getPackagename(), x.app())) {
                //本地已安装
                downloadInfo.setStatevalue(DownloadState.INSTALLED.value());
            }
            this.downButton.setUpdateState(downloadInfo.getStatevalue());//状态显示
        } else {//空 判断是否安装 状态显示
            // No task: both checks true gives UPDATA, either one alone gives INSTALLED, and
            // neither gives INIT; exceptions from these checks propagate to the caller.
            if (EmptyUtils.isInstalledApp(this.appInfo, x.app())) {
                if (DensityUtil.isInstalled(this.appInfo.getPackName(), x.app())) {
                    this.downButton.setUpdateState(DownloadState.UPDATA.value());//更新
                } else {
                    this.downButton.setUpdateState(DownloadState.INSTALLED.value());//打开
                }
            } else {
                if (DensityUtil.isInstalled(this.appInfo.getPackName(), x.app())) {
                    this.downButton.setUpdateState(DownloadState.INSTALLED.value());//打开

                } else {
                    this.downButton.setUpdateState(DownloadState.INIT.value());//下载
                }

            }
        }
        // Runs after the initial label is shown; setHolder comes last so the button's click
        // handler can then reach this holder's callbacks.
        loadFromApp(appInfo);
        DownloadManager.resumeAppDownload(appInfo, this);
        this.downButton.setHolder(this);
    }
    /**
     * 开始下载
     */
    @Override
    public void onStarted() {
        // Start and finish both show WAITING, so a click that restarts a stopped download and
        // calls onFinished shows WAITING.
        downButton.setUpdateState(DownloadState.WAITING.value());
    }

    /**
     * 下载完成
     */
    @Override
    public void onFinished() {
        downButton.setUpdateState(DownloadState.WAITING.value());
    }

    /**
     * 下载进度
     *
     * @param total   总大小
     * @param current 当前大小
     */
    @Override
    public void onProgress(long total, long current) {
        // Every progress tick shows STARTED; the sizes are not used.
        downButton.setUpdateState(DownloadState.STARTED.value());
    }

    /**
     * 下载成功
     */
    @Override
    public void onSuccess(File file) {
        // installApk runs before the label turns FINISHED, and InstallUtils.install then gets the
        // same task; an exception in installApk skips both later steps.
        DensityUtil.installApk(activity, task, true);
        downButton.setUpdateState(DownloadState.FINISHED.value());
        InstallUtils.install(task);
    }

    /**
     * 下载失败
     */
    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        downButton.setUpdateState(DownloadState.ERROR.value());
    }

    /**
     * 下载取消
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        downButton.setUpdateState(DownloadState.STOPPED.value());
    }
}
