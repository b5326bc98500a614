// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// the answer to a forward geocoding search (the app sends none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
