// Stand-in for xUtils 2 (not served by any registry here): debug log lines to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void d(String msg) {
		Log.d("xUtils", msg);
	}
}
