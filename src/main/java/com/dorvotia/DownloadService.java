package com.dorvotia;

import android.content.Context;

/**
 * 提供应用唯一的下载管理器
 */
public class DownloadService {
	private static DownloadManager downloadManager;

	public static DownloadManager getDownloadManager(Context appContext) {
		Context context = appContext.getApplicationContext();
		// 应用重新创建时（新的Application）换一个管理器
		if (downloadManager == null || downloadManager.context != context) {
			downloadManager = new DownloadManager(context);
		}
		return downloadManager;
	}
}
