// Stand-in for xUtils 2 (not served by any registry here): the handle of a running request made by
// HttpUtils; stop() cancels it (the callback then gets onCancelled instead of a result).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {

	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public void stop() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
