// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// a point of interest of the base map; the base map is not drawn here, so none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
