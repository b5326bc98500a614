package com.application;

import com.baidu.location.LocationClient;

/**
 * 应用入口: 全局唯一的定位客户端
 */
public class LocationApplication extends CommApplication {
	private static LocationApplication instance;
	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 定位客户端, 各页面共用
		mLocationClient = new LocationClient(getApplicationContext());
	}

	public static LocationApplication getInstance() {
		return instance;
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}
}
