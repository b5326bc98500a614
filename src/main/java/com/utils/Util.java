/*
 * Converts dp to pixels by delegating to CommonUtil.dpToPx.
 */
package com.utils;

import android.content.Context;

public class Util {

	public static int dip2px(Context context, float dpValue) {
		return CommonUtil.dpToPx(context, dpValue);
	}
}
