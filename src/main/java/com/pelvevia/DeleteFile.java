package com.pelvevia;

import java.io.File;

/**
 * 删除文件或文件夹
 */
public class DeleteFile {

	/**
	 * 删除文件；是文件夹时先删除里面的内容再删除它本身。不存在时什么也不做
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (File f : childFiles) {
					RecursionDeleteFile(f);
				}
			}
		}
		file.delete();
	}
}
