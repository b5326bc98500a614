/*
 * Wraps android.util.Log so that every call is gated by the UI_DEBUG switch. With the switch on,
 * each method forwards to the matching Log method and returns its result. With it off, nothing is
 * written and a neutral value is returned.
 */
package com.dorvotia;

import android.util.Log;

/**
 * 日志输出
 *
 */
public final class NLog {
	/**
	 * Public and mutable, so any code can turn logging off or back on at runtime; it starts as
	 * true.
	 */
	public static boolean UI_DEBUG = true;

    public static int v(String tag, String msg) {
    	return UI_DEBUG ? Log.v(tag, msg) : 0;
    }
    
    public static int v(String tag, String msg, Throwable tr) {
    	return UI_DEBUG ? Log.v(tag, msg, tr) : 0;
    }

    public static int d(String tag, String msg) {
    	return UI_DEBUG ? Log.d(tag, msg) : 0;
    }
    
    public static int d(String tag, String msg, Throwable tr) {
    	return UI_DEBUG ? Log.d(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
    	return UI_DEBUG ? Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
    	return UI_DEBUG ? Log.i(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg) {
    	return UI_DEBUG ? Log.w(tag, msg) : 0;
    }
    
    public static int w(String tag, String msg, Throwable tr) {
    	return UI_DEBUG ? Log.w(tag, msg, tr) : 0;
    }
    
    public static boolean isLoggable(String tag, int level) {
    	// When logging is off, this reports false for every tag and level.
    	return UI_DEBUG ? Log.isLoggable(tag, level) : false;
    }
    
    public static int w(String tag, Throwable tr) {
    	return UI_DEBUG ? Log.w(tag, tr) : 0;
    }

    public static int e(String tag, String msg) {
    	return UI_DEBUG ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
    	return UI_DEBUG ? Log.e(tag, msg, tr) : 0;
    }

    public static String getStackTraceString(Throwable tr) {
    	// Returns null rather than an empty string when logging is off, so callers must check for
    	// null.
    	return UI_DEBUG ? Log.getStackTraceString(tr) : null;
    }

    public static int println(int priority, String tag, String msg) {
    	return UI_DEBUG ? Log.println(priority, tag, msg) : 0;
    }
}
