// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// an image over an area; transparency and anchor only matter to drawing, which is not done here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlayOptions extends OverlayOptions {
	private LatLngBounds bounds;
	private BitmapDescriptor image;

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		return this;
	}

	public GroundOverlayOptions anchor(float x, float y) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new GroundOverlay(bounds, image);
	}
}
