package com.sydera.download;

/**
 * 下载管理器的监听器 (DownloadManager.setListener)
 */
public interface DownloadListener {
}
