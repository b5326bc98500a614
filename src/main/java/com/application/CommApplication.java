/*
 * Initializes the Baidu map SDK once, when the app process starts.
 */
package com.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class CommApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
	}
}
