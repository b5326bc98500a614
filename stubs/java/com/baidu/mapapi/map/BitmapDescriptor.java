// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// an image for markers, info windows and overlays (and the view it was drawn from, if any).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
	private final Bitmap bitmap;
	private final View view;

	BitmapDescriptor(Bitmap bitmap, View view) {
		this.bitmap = bitmap;
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public void recycle() {
		bitmap.recycle();
	}
}
