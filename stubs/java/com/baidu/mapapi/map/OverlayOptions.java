// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
