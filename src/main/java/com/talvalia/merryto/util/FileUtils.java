/*
 * Recursively deletes a file or directory tree, children first, because a non-empty directory
 * cannot be removed.
 */
package com.talvalia.merryto.util;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

	/**
	 * 删除文件, 或删除文件夹及其中的全部内容
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
