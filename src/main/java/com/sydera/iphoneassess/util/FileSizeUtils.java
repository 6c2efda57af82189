/*
 * Checks a package size in MB against the usable space of the download directory, or of its
 * nearest existing parent if the directory itself does not exist yet.
 */
package com.sydera.iphoneassess.util;

import com.sydera.iphoneassess.constant.ApiUrls;

import java.io.File;

/**
 * 下载前比较安装包大小 (MB) 与下载目录所在存储的剩余空间
 */
public class FileSizeUtils {

	/**
	 * 剩余空间放不下
	 */
	public static boolean isExtraLarge(int sizeMB) {
		return sizeMB >= getFreeMB();
	}

	/**
	 * 下载后剩余空间不足安装包大小 (安装还要同样大小的空间)
	 */
	public static boolean isLarge(int sizeMB) {
		// Example: 300 MB with 500 MB free gives 600 ≥ 500, so the package counts as large.
		return sizeMB * 2 >= getFreeMB();
	}

	private static long getFreeMB() {
		File dir = new File(ApiUrls.downloadDir);
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		// If no ancestor exists, free space counts as 0 and both checks report true.
		return dir == null ? 0 : dir.getUsableSpace() / (1024 * 1024);
	}
}
