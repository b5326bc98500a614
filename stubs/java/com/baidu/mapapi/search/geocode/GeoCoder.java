// Stand-in for the Baidu map SDK (renderer, location device and geocoding service, not served here):
// reverse geocoding answers, on the main thread, with the province whose capital is nearest to the
// point (a small table of provincial capitals, names spelled as the app's province list spells them);
// after destroy() no answer is given.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private static final String[] PROVINCES = { "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海",
			"江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州",
			"云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾" };
	// Latitude, longitude of each capital, in the order above.
	private static final double[] CAPITALS = { 39.904, 116.407, 39.084, 117.201, 38.042, 114.515, 37.870, 112.549,
			40.842, 111.749, 41.805, 123.432, 43.817, 125.324, 45.803, 126.535, 31.230, 121.474, 32.060, 118.797,
			30.274, 120.155, 31.821, 117.227, 26.075, 119.296, 28.682, 115.858, 36.651, 117.120, 34.747, 113.625,
			30.593, 114.305, 28.228, 112.939, 23.129, 113.264, 22.817, 108.367, 20.044, 110.199, 29.563, 106.551,
			30.573, 104.066, 26.647, 106.630, 25.038, 102.718, 29.652, 91.172, 34.342, 108.940, 36.061, 103.834,
			36.617, 101.778, 38.487, 106.231, 43.826, 87.617, 25.033, 121.565 };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < PROVINCES.length; i++) {
			double d = DistanceUtil.getDistance(option.location, new LatLng(CAPITALS[2 * i], CAPITALS[2 * i + 1]));
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.NO_ERROR;
		result.getAddressDetail().province = PROVINCES[nearest];
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
