package com.dorvotia;

import android.os.Environment;

/**
 * 存储路径
 */
public class Contants {

	/**
	 * SD卡根目录，不以"/"结尾
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * 景区包的下载目录（&lt;SD卡&gt;/downdemo/），以"/"结尾，调用处直接接文件名
	 */
	public static String getDownLoadSavePath() {
		return getSDPath() + "/downdemo/";
	}
}
