package com.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 常用工具
 */
public class CommonUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 换行转成 HTML 的 &lt;br/&gt;，给 Html.fromHtml 用
	 */
	public static String nl2br(String text) {
		return text.replace("\n", "<br/>");
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 有SD卡时为SD卡根目录，否则为 /data/data/；以"/"结尾
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
