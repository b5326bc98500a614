// Stand-in for xUtils 2 (not served by any registry here): only the HTTP method names the app passes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
