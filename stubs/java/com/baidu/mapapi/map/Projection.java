// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// screen pixels <-> map points, linear around the map view's centre for the status it was made with
// (256 * 2^zoom pixels per 360 degrees); each direction is the inverse of the other.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final MapStatus status;
	private final int centerX, centerY;
	private final double pixelsPerDegree;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.centerX = width / 2;
		this.centerY = height / 2;
		this.pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round(centerX + (p.longitude - status.target.longitude) * pixelsPerDegree),
				(int) Math.round(centerY - (p.latitude - status.target.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point p) {
		return new LatLng(status.target.latitude - (p.y - centerY) / pixelsPerDegree,
				status.target.longitude + (p.x - centerX) / pixelsPerDegree);
	}
}
