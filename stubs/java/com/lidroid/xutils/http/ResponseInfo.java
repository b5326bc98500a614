// Stand-in for xUtils 2 (not served by any registry here): a finished request's result
// (the body text for send(), the written file for download()).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
