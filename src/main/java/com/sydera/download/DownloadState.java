package com.sydera.download;

/**
 * 下载状态。INIT、WAITING、STARTED 小于 FINISHED, 为未完成的任务; ERROR 为 4。
 */
public enum DownloadState {
	INIT(0), //未下载
	WAITING(1), //等待中
	STARTED(2), //下载中
	FINISHED(3), //下载完成
	ERROR(4), //下载出错
	STOPPED(5), //暂停
	INSTALLED(6), //已安装
	UPDATA(7); //更新

	private final int value;

	DownloadState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	public static DownloadState valueOf(int value) {
		for (DownloadState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return INIT;
	}
}
