// Stand-in for xUtils 2 (not served by any registry here): loads an image (http(s) URL or file path)
// on a background thread, decodes it with BitmapFactory and, on the main thread, sets it into the
// ImageView or hands it to the BitmapLoadCallBack. No cache. When a view is given a newer uri before
// an older load ends (recycled list rows), the older result is dropped.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private final Handler main = new Handler(Looper.getMainLooper());
	/** The last uri asked for each view (touched on the main thread only). */
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
	}

	public void display(ImageView container, String uri) {
		display(container, uri, new BitmapLoadCallBack<ImageView>() {
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				container.setImageBitmap(bitmap);
			}

			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			}
		});
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapLoadCallBack<T> callBack) {
		pending.put(container, uri);
		Thread worker = new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					public void run() {
						if (uri != pending.get(container))
							return; // the view has been given another image since
						pending.remove(container);
						if (bitmap != null)
							callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(),
									BitmapLoadFrom.URI);
						else
							callBack.onLoadFailed(container, uri, null);
					}
				});
			}
		}, "BitmapUtils");
		worker.setDaemon(true);
		worker.start();
	}

	/** The decoded image, or null when it can't be read or decoded. */
	private static Bitmap load(String uri) {
		try {
			if (!uri.startsWith("http://") && !uri.startsWith("https://"))
				return BitmapFactory.decodeFile(uri);
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() >= 400)
					return null;
				InputStream in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
