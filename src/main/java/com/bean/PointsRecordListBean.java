/*
 * Parses a points response into three top-level strings plus the inOuts and cities arrays, turning
 * each array element into a PointsRecordBean. Both lists are created before parsing, so they are
 * never null. A missing or non-array value leaves its list empty.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsRecordListBean {

	private String point;
	private String code;
	private String message;
	private List<PointsRecordBean> inOuts;
	private List<PointsRecordBean> cities;

	public PointsRecordListBean(JSONObject json) {

		point = json.optString("point");
		code = json.optString("code");
		message = json.optString("message");

		inOuts = new ArrayList<PointsRecordBean>();
		cities = new ArrayList<PointsRecordBean>();

		// 解析inOuts
		JSONArray inOutArray = json.optJSONArray("inOuts");
		if (null != inOutArray)
			for (int i = 0; i < inOutArray.length(); i++) {
				JSONObject listJsonObj = inOutArray.optJSONObject(i);
				// optJSONObject gives null for entries that are not objects, such as a bare
				// number, so those entries are skipped and later items move up one index.
				if (null != listJsonObj)
					inOuts.add(new PointsRecordBean(listJsonObj));
			}

		// 解析cities
		JSONArray citiesArray = json.optJSONArray("cities");
		if (null != citiesArray)
			for (int i = 0; i < citiesArray.length(); i++) {
				JSONObject listJsonObj = citiesArray.optJSONObject(i);
				if (null != listJsonObj)
					cities.add(new PointsRecordBean(listJsonObj));
			}
	}

	public String getPoint() {
		return point;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this bean.
	 */
	public List<PointsRecordBean> getInOuts() {
		return inOuts;
	}

	public List<PointsRecordBean> getCities() {
		return cities;
	}

}
