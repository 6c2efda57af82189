/*
 * Deletes the file or empty directory at path and ignores the boolean result.
 */
package com.sydera.iphoneassess.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

	public static void delete(String path) {
		new File(path).delete();
	}
}
