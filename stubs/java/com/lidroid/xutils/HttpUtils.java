// Stand-in for xUtils 2 (not served by any registry here): real HTTP over HttpURLConnection, one
// background thread per request. The callback is called on the main thread: onStart, then (downloads)
// onLoading as bytes arrive, then onSuccess, or onFailure on an I/O error or an HTTP status >= 400, or
// onCancelled once the returned handler has been stopped. Cookies go through the store given to
// configCookieStore (Set-Cookie kept, Cookie sent).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	private final Handler main = new Handler(Looper.getMainLooper());
	private CookieManager cookies;

	public void configCookieStore(CookieStore store) {
		cookies = new CookieManager(store, CookiePolicy.ACCEPT_ALL);
	}

	/** The body text (UTF-8) is the result. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** As above; the params are sent as a form-encoded UTF-8 body. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(method, url, params, null, false, callBack);
	}

	/**
	 * Streams the body into target (parent folders made) and gives that file as the result. With
	 * autoResume an existing partial file is continued when the server answers the Range request
	 * with 206. autoRename (taking the server's file name) is not done: every caller passes false.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callBack) {
		return start(HttpMethod.GET, url, null, new File(target), autoResume, callBack);
	}

	private <T> HttpHandler<T> start(final HttpMethod method, final String url,
			final RequestParams params, final File target, final boolean autoResume,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>(callBack);
		main.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled())
					callBack.onStart();
			}
		});
		Thread worker = new Thread(new Runnable() {
			public void run() {
				Runnable end;
				try {
					final Object result = fetch(method, url, params, target, autoResume, handler);
					end = new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						}
					};
				} catch (final Exception e) {
					end = new Runnable() {
						public void run() {
							callBack.onFailure(e instanceof HttpException ? (HttpException) e
									: new HttpException(e), e.toString());
						}
					};
				}
				final Runnable last = end;
				main.post(new Runnable() {
					public void run() {
						if (handler.isCancelled())
							callBack.onCancelled();
						else
							last.run();
					}
				});
			}
		}, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
		return handler;
	}

	/** Runs on the worker thread: returns the body text, or the written file when target is set. */
	private Object fetch(HttpMethod method, String url, RequestParams params, File target,
			boolean autoResume, final HttpHandler<?> handler) throws Exception {
		// Callers put raw (e.g. Chinese) query values in the URL; send them percent-encoded.
		HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method.name());
			URI uri = conn.getURL().toURI();
			if (cookies != null)
				for (Map.Entry<String, List<String>> h : cookies.get(uri,
						new HashMap<String, List<String>>()).entrySet())
					for (String value : h.getValue())
						conn.addRequestProperty(h.getKey(), value);
			long done = 0;
			if (target != null && autoResume && target.exists()) {
				done = target.length();
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			if (params != null) {
				byte[] body = params.toFormBody().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (cookies != null)
				cookies.put(uri, conn.getHeaderFields());
			if (status >= 400)
				throw new HttpException("HTTP " + status + " " + conn.getResponseMessage());
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			if (target == null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				while ((n = in.read(buf)) != -1)
					bytes.write(buf, 0, n);
				return new String(bytes.toByteArray(), "UTF-8");
			}
			if (status != 206)
				done = 0; // the server sent the whole file: start it afresh
			final long total = conn.getContentLengthLong() < 0 ? -1 : done + conn.getContentLengthLong();
			if (target.getParentFile() != null)
				target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target, done > 0);
			try {
				long reported = done;
				while ((n = in.read(buf)) != -1) {
					if (handler.isCancelled())
						throw new HttpException("cancelled");
					out.write(buf, 0, n);
					done += n;
					if (done - reported >= buf.length) { // one progress report per 8 KB at most
						reported = done;
						postLoading(handler, total, done);
					}
				}
				if (done != reported)
					postLoading(handler, total, done);
			} finally {
				out.close();
			}
			return target;
		} finally {
			conn.disconnect();
		}
	}

	private void postLoading(final HttpHandler<?> handler, final long total, final long current) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled())
					handler.getRequestCallBack().onLoading(total, current, false);
			}
		});
	}
}
