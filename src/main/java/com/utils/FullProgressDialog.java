package com.utils;

import android.app.Dialog;

/**
 * 全屏进度框
 */
public class FullProgressDialog {
	private static Dialog dialog;

	public static void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
