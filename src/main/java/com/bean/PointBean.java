package com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 讲解点（从景区包的 point XML 读出），随 Intent 传给讲解页面
 */
public class PointBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String text;
	private String lng;// 经度
	private String lat;// 纬度
	private String logo;
	private String radius;// 触发讲解的半径（米）
	private List<GroupBean> grouplist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public List<GroupBean> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<GroupBean> grouplist) {
		this.grouplist = grouplist;
	}

}
