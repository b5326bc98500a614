// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// the map of a MapView. Nothing is drawn; it keeps what the app gives it (overlays, info window,
// status within the zoom and area limits, my-location data, listeners) so that it can be observed.
// animateMapStatus moves the map: the status listener gets start, change, finish; setMapStatus jumps
// there: change, finish. A status that does not change calls nothing.
// Test hooks: getOverlays(), getInfoWindow(), performMarkerClick(Marker), performMapClick(LatLng).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	// The SDK's first view: Beijing at zoom 12.
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
	private float maxZoom = 21, minZoom = 3;
	private LatLngBounds limits;
	private InfoWindow infoWindow;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;
	private OnMapClickListener mapClickListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public void setMapStatusLimits(LatLngBounds bounds) {
		limits = bounds;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update, false);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update, true);
	}

	private void changeStatus(MapStatusUpdate update, boolean animate) {
		LatLng target = update.target != null ? update.target : status.target;
		if (limits != null) {
			target = new LatLng(Math.max(limits.southwest.latitude, Math.min(limits.northeast.latitude, target.latitude)),
					Math.max(limits.southwest.longitude, Math.min(limits.northeast.longitude, target.longitude)));
		}
		float zoom = Float.isNaN(update.zoom) ? status.zoom + update.zoomBy : update.zoom;
		zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
		if (zoom == status.zoom && target.latitude == status.target.latitude
				&& target.longitude == status.target.longitude) {
			return;
		}
		MapStatus old = status;
		status = new MapStatus(target, zoom);
		if (statusListener != null) {
			if (animate) {
				statusListener.onMapStatusChangeStart(old);
			}
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void showMapPoi(boolean show) {
	}

	public void showMapIndoorPoi(boolean show) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	/** A tap on the marker: the marker click listener runs. */
	public boolean performMarkerClick(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}

	/** A tap on the map away from markers and the info window. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	void onLoaded() {
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}
}
