/*
 * Keeps one grid download button in step with an app's download. bind picks the starting label
 * from an existing task found by package name, or else from two installed-app checks. It then
 * hands this holder to DownloadManager.resumeAppDownload and to the button through setHolder.
 * After that, each download callback maps its event to a DownloadState shown on the button, and
 * onSuccess also reports statistics and installs the inherited task. bind must run before any
 * callback, because the callbacks use the button and app that it stores.
 */
package com.sydera.download.horizontalgriddown;

import android.app.Activity;
import android.util.Log;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadStatistics;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class DownGridHolder extends DownloadViewHolder {

    /**
     * Button that every callback writes its state to; assigned in bind.
     */
    private DownButtonHDownGrid downButton;
    private AppInfo appInfo;
    /**
     * Activity passed to DensityUtil.installApk in onSuccess.
     */
    private Activity activity;

    public void bind(Activity context, AppInfo appInfo, DownButtonHDownGrid downButton) {
        this.activity = context;
        this.appInfo = appInfo;
        this.downButton = downButton;
        //初始化数据 判断任务状态
        if (this.appInfo != null) {
            //判断任务是否有未完成的下载 暂停 或下载中
            final DownloadInfo downloadInfo = DownloadManager.findTaskByPackage(this.appInfo.getPackName());
            // A known task for this package wins over the install checks and its stored state is
            // shown, except that a locally installed package first has INSTALLED set on the
            // returned DownloadInfo.
            if (!EmptyUtils.isEmpty(downloadInfo)) {
                if (DensityUtil.isInstalled(downloadInfo.getPackagename(), x.app())) {
                    //本地已安装
                    downloadInfo.setStatevalue(DownloadState.INSTALLED.value());
                }
                this.downButton.setUpdateState(downloadInfo.getStatevalue());//状态显示
            } else {
                // Any exception from the install checks is swallowed, leaving the button's label
                // as it was.
                try {
                    // With no task, two checks decide: both true gives UPDATA, only isInstalledApp
                    // gives INSTALLED, only isInstalled gives INSTALLED, and neither gives INIT.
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
                } catch (Exception e) {

                }
            }
            // Runs after the initial label is set; resumeAppDownload receives this holder as its
            // callback target, and setHolder gives the button a reference back to it.
            loadFromApp(this.appInfo);
            DownloadManager.resumeAppDownload(this.appInfo, this);
            this.downButton.setHolder(this);
        }
    }


    /**
     * 开始下载
     */
    @Override
    public void onStarted() {
        // The start and finish events both show WAITING; only a progress event switches the label
        // to STARTED.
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
        // Every progress tick resets the label to STARTED; total and current are not used.
        downButton.setUpdateState(DownloadState.STARTED.value());
    }

    /**
     * 下载成功
     */
    @Override
    public void onSuccess(File file) {
        // The label moves to FINISHED first, and report errors are caught and printed, so a
        // failing report never stops the install steps below.
        downButton.setUpdateState(DownloadState.FINISHED.value());

        //下载完成后上报统计
        try {
            // Reports only when platform, position and page are all non-empty. The position in
            // appInfo gets + 100, + 200 or + 300 for page "common", "h5" or "down"; any other page
            // leaves it unchanged.
            if (EmptyUtils.isNotEmpty(appInfo.getUs_platFom()) && EmptyUtils.isNotEmpty(appInfo.getUs_position()) && EmptyUtils.isNotEmpty(appInfo.getUs_page())) {
                Log.e("====finish==>", "---");
                if (("common").equals(appInfo.getUs_page())) {
                    appInfo.setUs_position(appInfo.getUs_position() + 100);
                } else if (("h5").equals(appInfo.getUs_page())) {
                    appInfo.setUs_position(appInfo.getUs_position() + 200);
                } else if (("down").equals(appInfo.getUs_page())) {
                    appInfo.setUs_position(appInfo.getUs_position() + 300);
                }
                // When the app-type flag read here is non-empty, the platform in appInfo is forced
                // to "3" before the report.
                if (EmptyUtils.isNotEmpty(appInfo.getIsTencentApp())) {
                    appInfo.setUs_platFom("3");
                }

                DownloadStatistics.report(appInfo.getUs_position() + "", appInfo.getUs_platFom(), appInfo.getPackName(), appInfo.getTitle(), "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both install helpers receive the inherited task: InstallUtils first, then installApk
        // with the activity stored by bind.
        InstallUtils.install(task);
        DensityUtil.installApk(activity, task, true);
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
