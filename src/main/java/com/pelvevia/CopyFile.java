package com.pelvevia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 复制文件夹
 */
public class CopyFile {

	/**
	 * 把 oldPath 文件夹里的全部内容（含子文件夹）复制到 newPath；出错只打印
	 */
	public void copyFolder(String oldPath, String newPath) {
		new File(newPath).mkdirs();
		File[] files = new File(oldPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String target = newPath + "/" + file.getName();
			if (file.isDirectory()) {
				copyFolder(file.getPath(), target);
			} else {
				try {
					InputStream in = new FileInputStream(file);
					OutputStream out = new FileOutputStream(target);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
