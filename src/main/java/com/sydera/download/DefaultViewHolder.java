/*
 * Receives download events for a download with no visible view. Every event does nothing except
 * success, which passes the holder's task to InstallUtils.install.
 */
package com.sydera.download;

import com.sydera.iphoneassess.util.InstallUtils;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 没有界面的下载使用的回调: 只在下载完成时安装
 */
public class DefaultViewHolder extends DownloadViewHolder {

	@Override
	public void onStarted() {
	}

	@Override
	public void onProgress(long total, long current) {
	}

	@Override
	public void onSuccess(File result) {
		// Subclasses such as BaseListLayoutAdapter reach this install by calling super.onSuccess
		// after their own drawing.
		InstallUtils.install(task);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
