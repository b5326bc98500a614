// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// an image laid over an area of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlay extends Overlay {
	private final LatLngBounds bounds;
	private final BitmapDescriptor image;

	GroundOverlay(LatLngBounds bounds, BitmapDescriptor image) {
		this.bounds = bounds;
		this.image = image;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public BitmapDescriptor getImage() {
		return image;
	}
}
