// Stand-in for xUtils 2 (not served by any registry here): told on the main thread how
// BitmapUtils.display ended for a view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);

	/** drawable: the failure image to show; there is none here, so it is null. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
