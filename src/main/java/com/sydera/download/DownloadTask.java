/*
 * Links one xUtils file download to its stored DownloadInfo and to the holder now showing it. Each
 * event records the new state through update, which saves via DownloadManager.updateTask and only
 * logs a DbException. It then forwards the event to the holder if shown() still matches. Once
 * success, error, cancel or finish sets stopped, new holders are refused and isCancelled returns
 * true. setDownloadManager must run before any event arrives.
 */
package com.sydera.download;

import com.alibaba.fastjson.JSONArray;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

import java.io.File;

/**
 * 一个下载的回调: 把 xUtils 的下载进度写进任务和数据库, 再转给界面。
 * 出错时换下一个镜像地址重下, 镜像用完才显示重试。
 */
public class DownloadTask implements Callback.ProgressCallback<File>, Callback.Cancelable {

	private DownloadInfo downloadInfo;
	private DownloadViewHolder viewHolder;
	private DownloadManager downloadManager;
	private Callback.Cancelable cancelable;
	private boolean stopped = false;

	public DownloadTask(DownloadViewHolder viewHolder) {
		switchViewHolder(viewHolder);
	}

	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	public void setCancelable(Callback.Cancelable cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * 换一个界面接收回调; 任务已结束时返回 false
	 */
	public synchronized boolean switchViewHolder(DownloadViewHolder viewHolder) {
		// A null holder or a stopped task keeps the current holder in place.
		if (viewHolder == null || stopped) {
			return false;
		}
		this.viewHolder = viewHolder;
		this.downloadInfo = viewHolder.getTask();
		return true;
	}

	/**
	 * 列表的行会换给别的应用, 行上显示的还是这个任务时才更新它
	 */
	private boolean shown() {
		DownloadInfo shownTask = viewHolder.getTask();
		// Rows are matched by label, so the task's label must be non-null.
		return shownTask != null && downloadInfo.getLabel().equals(shownTask.getLabel());
	}

	private void update(DownloadState state) {
		downloadInfo.setStatevalue(state.value());
		try {
			downloadManager.updateTask(downloadInfo);
		} catch (DbException e) {
			LogUtil.e(e.getMessage(), e);
		}
	}

	@Override
	public void onWaiting() {
		update(DownloadState.WAITING);
		if (shown()) {
			viewHolder.onStarted();
		}
	}

	@Override
	public void onStarted() {
		update(DownloadState.STARTED);
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		if (isDownloading) {
			// Computes the percent in long arithmetic before the int cast: 500,000 of 2,000,000
			// bytes gives 25. A total of 0 or less shows 0.
			downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
			update(DownloadState.STARTED);
			if (shown()) {
				viewHolder.onProgress(total, current);
			}
		}
	}

	@Override
	public void onSuccess(File result) {
		stopped = true;
		downloadInfo.setProgress(100);
		update(DownloadState.FINISHED);
		if (shown()) {
			viewHolder.onSuccess(result);
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		stopped = true;
		update(DownloadState.ERROR);
		//还有镜像地址时换下一个
		if (downloadInfo.getDownloadNO() + 1 < urlCount()) {
			downloadManager.retryDownload(downloadInfo, viewHolder, true);
		} else if (shown()) {
			viewHolder.onError(ex, isOnCallback);
		}
	}

	private int urlCount() {
		try {
			return JSONArray.parseArray(downloadInfo.getUrlarray()).size();
		} catch (Exception e) {
			// Any parse failure counts as no mirrors, so the error goes straight to the holder.
			return 0;
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		stopped = true;
		update(DownloadState.STOPPED);
		if (shown()) {
			viewHolder.onCancelled(cex);
		}
	}

	@Override
	public void onFinished() {
		stopped = true;
		// The info key matches any copy with the same id, and this task is passed as the value to
		// remove.
		downloadManager.getRunningTasks().remove(downloadInfo, this);
	}

	@Override
	public void cancel() {
		stopped = true;
		if (cancelable != null) {
			// Before setCancelable is called, only the flag changes and the request itself keeps
			// running.
			cancelable.cancel();
		}
	}

	@Override
	public boolean isCancelled() {
		return stopped;
	}
}
