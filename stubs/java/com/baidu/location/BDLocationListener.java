// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// receives positions from the location client.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
