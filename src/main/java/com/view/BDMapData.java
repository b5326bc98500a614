/*
 * Serializable holder for one map marker: id, name, text, logo and a latitude and longitude pair,
 * set only through the constructors. The short constructor reorders its arguments into the long
 * one, and the getters only read the fields.
 */
package com.view;

import java.io.Serializable;

/**
 * 地图标记点的数据（景区或讲解点），放在 Marker 的 extra info 里，所以要能序列化
 */
public class BDMapData implements Serializable {

	/**
	 * Fixed id for the serialized form; changing it makes instances serialized with the old id
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String text;
	private String logo;
	private double latitude;
	private double longitude;

	/**
	 * Name and position come first here and the id fourth; they are passed on in the order id,
	 * name, text, logo, latitude, longitude.
	 */
	public BDMapData(String name, double latitude, double longitude, String id, String text, String logo) {
		this(id, name, text, logo, latitude, longitude, null, null, null);
	}

	/**
	 * Every caller passes null for the last three values, which are not kept.
	 */
	public BDMapData(String id, String name, String text, String logo, double latitude, double longitude,
			String extra1, String extra2, String extra3) {
		this.id = id;
		this.name = name;
		this.text = text;
		this.logo = logo;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getLogo() {
		return logo;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
