// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// a marker kept by BaiduMap: position and icon(s).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {
	private final LatLng position;
	private BitmapDescriptor icon;
	private ArrayList<BitmapDescriptor> icons;

	Marker(LatLng position, BitmapDescriptor icon, ArrayList<BitmapDescriptor> icons) {
		this.position = position;
		this.icon = icon;
		this.icons = icons;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public ArrayList<BitmapDescriptor> getIcons() {
		return icons;
	}
}
