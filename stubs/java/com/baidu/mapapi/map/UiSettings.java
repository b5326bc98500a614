// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// gesture and compass switches; there are no gestures or compass here.
package com.baidu.mapapi.map;

public final class UiSettings {
	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
