/*
 * Opens an APK with the system installer through an ACTION_VIEW intent. It takes either a task's
 * saved file path or, for an AppInfo, the file in the download directory named after the app id.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;

import java.io.File;

import org.xutils.x;

/**
 * 安装下载好的安装包
 */
public class InstallUtils {

	/**
	 * 下载完成的任务交给系统安装程序
	 */
	public static void install(DownloadInfo task) {
		// Starts from the application context, which is why open adds NEW_TASK.
		open(x.app(), new File(task.getFileSavePath()));
	}

	/**
	 * 应用的安装包已下载在下载目录时直接安装
	 */
	public static void install(AppInfo appInfo, Activity activity, Context context) {
		// The path is downloadDir followed directly by the id: for id 42 it is downloadDir +
		// "42.apk".
		File file = new File(ApiUrls.downloadDir + appInfo.getAppID() + ".apk");
		// When the file is missing nothing happens, and the caller gets no signal.
		if (file.exists()) {
			open(context, file);
		}
	}

	private static void open(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
