/*
 * Static getters and setters over one private SharedPreferences file, so all callers of these
 * methods share one key space. Each put commits synchronously on the calling thread, so the value
 * is on disk when the call returns. Each get returns the given default when the key is missing.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置与登录信息（SharedPreferences "config"）
 */
public class SPUtil {
	private static final String FILE_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}
}
