// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// keeps the application context, from which BitmapDescriptorFactory loads resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
