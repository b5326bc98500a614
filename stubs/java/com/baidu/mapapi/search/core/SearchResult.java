// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
