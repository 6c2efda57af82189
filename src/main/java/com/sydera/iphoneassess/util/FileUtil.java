package com.sydera.iphoneassess.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * 删除文件, 不存在时什么也不做
	 */
	public static void delete(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
