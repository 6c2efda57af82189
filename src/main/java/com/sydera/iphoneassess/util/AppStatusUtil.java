/*
 * Goes through every download task and marks the task as installed when it has finished
 * downloading and its package is now present on the device.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

/**
 * 启动时核对下载任务的状态：已下载完的应用若已装在本机，任务记为已安装。
 */
public class AppStatusUtil {

    /** status 为要核对的任务状态之外的来源标记，"0" 表示启动时。 */
    public static void checkStatus(Context context, String status) {
        for (DownloadInfo task : DownloadManager.getInstance().getTasks()) {
            // Tasks without a package name are skipped before any package manager lookup; tasks in
            // any other state are left as they are.
            if (task.getStatevalue() == DownloadState.FINISHED.value()
                    && EmptyUtils.isNotEmpty(task.getPackagename())
                    && DensityUtil.isInstalled(task.getPackagename(), context)) {
                DownloadManager.markInstalled(task.getPackagename());
            }
        }
    }
}
