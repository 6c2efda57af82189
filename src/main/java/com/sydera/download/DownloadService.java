/*
 * Android Service that offers no binding, because onBind returns null. Its two static getters both
 * return DownloadManager.getInstance(), so either name reaches the same manager.
 */
package com.sydera.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务, 经它取得下载管理器
 */
public class DownloadService extends Service {

	public static DownloadManager getInstance() {
		return DownloadManager.getInstance();
	}

	public static DownloadManager getDownloadManager() {
		return DownloadManager.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
