// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// the position comes from Android's LocationManager (GPS provider). While started, the client gives
// its listeners, on the main thread, the last known fix on start() and requestLocation(), and each new
// fix; no fix, no call. Positions are converted to the map's BD-09 coordinates, as the SDK's client
// gives them for this map.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixListener, Looper.getMainLooper());
		requestLocation();
	}

	public void stop() {
		started = false;
		manager.removeUpdates(fixListener);
	}

	public void requestLocation() {
		if (started) {
			deliver(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		}
	}

	private void deliver(Location fix) {
		if (fix == null) {
			return;
		}
		LatLng p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
		final BDLocation location = new BDLocation(p.latitude, p.longitude, fix.getAccuracy());
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
