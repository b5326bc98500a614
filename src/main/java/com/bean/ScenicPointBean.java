/*
 * Mutable holder for one scenic point: id, names, details and voice-intro fields in five numbered
 * language slots each, two image fields, coordinates, a video address, an add time and the owning
 * scenic area's id. Every field is a String, including latitude and longitude. An object can be
 * filled all at once through the 23-argument constructor, or field by field through the
 * no-argument constructor and the setters. toString renders every field.
 */
package com.bean;

/**
 * 景点
 */

public class ScenicPointBean {
	private String sp_id;// - 自增主键

	/**
	 * The numbered suffixes are parallel. The same number selects the same language across the
	 * name, content and sound fields, so code showing one language reads the matching suffix from
	 * all three groups.
	 */
	private String sp_name1;// - 景点名称，默认语言
	private String sp_name2;// - 景点名称，法语
	private String sp_name3;// - 景点名称，西班牙语
	private String sp_name4;// - 景点名称，日语
	private String sp_name5;// - 景点名称，中文

	/**
	 * sp_logo and sp_img are separate image fields; the full constructor sets them from its
	 * seventh and eighth arguments.
	 */
	private String sp_logo;// 图片

	private String sp_img;// 图片

	private String sp_content1;// - 景点详细，默认语言
	private String sp_content2;// - 景点详细，法语
	private String sp_content3;// - 景点详细，西班牙语
	private String sp_content4;// - 景点详细，日语
	private String sp_content5;// - 景点详细，中文

	/**
	 * Coordinates are kept as text with no parsing or range check, so callers must convert them,
	 * e.g. "39.9" to a double, before any arithmetic.
	 */
	private String sp_lat;// - 纬度
	private String sp_lng;// - 经度

	private String sp_sound1;// - 语音介绍，默认语言
	private String sp_sound2;// - 语音介绍，法语
	private String sp_sound3;// - 语音介绍，西班牙语
	private String sp_sound4;// - 语音介绍，日语
	private String sp_sound5;// - 语音介绍，中文
	private String sp_vodeo;// - 视频网址
	private String sp_addtime;// - 添加时间
	/**
	 * Stored as text like sp_id; nothing here checks that it refers to an existing record.
	 */
	private String sp_ssid;// - 所属景区

	public String getSp_id() {
		return sp_id;
	}

	/**
	 * Setters store values as given, with no trimming, null check or validation.
	 */
	public void setSp_id(String sp_id) {
		this.sp_id = sp_id;
	}

	public String getSp_name1() {
		return sp_name1;
	}

	public void setSp_name1(String sp_name1) {
		this.sp_name1 = sp_name1;
	}

	public String getSp_name2() {
		return sp_name2;
	}

	public void setSp_name2(String sp_name2) {
		this.sp_name2 = sp_name2;
	}

	public String getSp_name3() {
		return sp_name3;
	}

	public void setSp_name3(String sp_name3) {
		this.sp_name3 = sp_name3;
	}

	public String getSp_name4() {
		return sp_name4;
	}

	public void setSp_name4(String sp_name4) {
		this.sp_name4 = sp_name4;
	}

	public String getSp_name5() {
		return sp_name5;
	}

	public void setSp_name5(String sp_name5) {
		this.sp_name5 = sp_name5;
	}

	public String getSp_logo() {
		return sp_logo;
	}

	public void setSp_logo(String sp_logo) {
		this.sp_logo = sp_logo;
	}

	public String getSp_img() {
		return sp_img;
	}

	public void setSp_img(String sp_img) {
		this.sp_img = sp_img;
	}

	public String getSp_content1() {
		return sp_content1;
	}

	public void setSp_content1(String sp_content1) {
		this.sp_content1 = sp_content1;
	}

	public String getSp_content2() {
		return sp_content2;
	}

	public void setSp_content2(String sp_content2) {
		this.sp_content2 = sp_content2;
	}

	public String getSp_content3() {
		return sp_content3;
	}

	public void setSp_content3(String sp_content3) {
		this.sp_content3 = sp_content3;
	}

	public String getSp_content4() {
		return sp_content4;
	}

	public void setSp_content4(String sp_content4) {
		this.sp_content4 = sp_content4;
	}

	public String getSp_content5() {
		return sp_content5;
	}

	public void setSp_content5(String sp_content5) {
		this.sp_content5 = sp_content5;
	}

	public String getSp_lat() {
		return sp_lat;
	}

	public void setSp_lat(String sp_lat) {
		this.sp_lat = sp_lat;
	}

	public String getSp_lng() {
		return sp_lng;
	}

	public void setSp_lng(String sp_lng) {
		this.sp_lng = sp_lng;
	}

	public String getSp_sound1() {
		return sp_sound1;
	}

	public void setSp_sound1(String sp_sound1) {
		this.sp_sound1 = sp_sound1;
	}

	public String getSp_sound2() {
		return sp_sound2;
	}

	public void setSp_sound2(String sp_sound2) {
		this.sp_sound2 = sp_sound2;
	}

	public String getSp_sound3() {
		return sp_sound3;
	}

	public void setSp_sound3(String sp_sound3) {
		this.sp_sound3 = sp_sound3;
	}

	public String getSp_sound4() {
		return sp_sound4;
	}

	public void setSp_sound4(String sp_sound4) {
		this.sp_sound4 = sp_sound4;
	}

	public String getSp_sound5() {
		return sp_sound5;
	}

	public void setSp_sound5(String sp_sound5) {
		this.sp_sound5 = sp_sound5;
	}

	public String getSp_vodeo() {
		return sp_vodeo;
	}

	public void setSp_vodeo(String sp_vodeo) {
		this.sp_vodeo = sp_vodeo;
	}

	public String getSp_addtime() {
		return sp_addtime;
	}

	public void setSp_addtime(String sp_addtime) {
		this.sp_addtime = sp_addtime;
	}

	public String getSp_ssid() {
		return sp_ssid;
	}

	public void setSp_ssid(String sp_ssid) {
		this.sp_ssid = sp_ssid;
	}

	/**
	 * Arguments are assigned in the same order the fields are declared. Because all 23 are
	 * Strings, swapping two of them, such as sp_lat and sp_lng, still compiles and must be caught
	 * by reading the call site carefully.
	 */
	public ScenicPointBean(String sp_id, String sp_name1, String sp_name2,
			String sp_name3, String sp_name4, String sp_name5, String sp_logo, String sp_img,
			String sp_content1, String sp_content2, String sp_content3,
			String sp_content4, String sp_content5, String sp_lat,
			String sp_lng, String sp_sound1, String sp_sound2,
			String sp_sound3, String sp_sound4, String sp_sound5,
			String sp_vodeo, String sp_addtime, String sp_ssid) {
		super();
		this.sp_id = sp_id;
		this.sp_name1 = sp_name1;
		this.sp_name2 = sp_name2;
		this.sp_name3 = sp_name3;
		this.sp_name4 = sp_name4;
		this.sp_name5 = sp_name5;
		this.sp_logo = sp_logo;
		this.sp_img = sp_img;
		this.sp_content1 = sp_content1;
		this.sp_content2 = sp_content2;
		this.sp_content3 = sp_content3;
		this.sp_content4 = sp_content4;
		this.sp_content5 = sp_content5;
		this.sp_lat = sp_lat;
		this.sp_lng = sp_lng;
		this.sp_sound1 = sp_sound1;
		this.sp_sound2 = sp_sound2;
		this.sp_sound3 = sp_sound3;
		this.sp_sound4 = sp_sound4;
		this.sp_sound5 = sp_sound5;
		this.sp_vodeo = sp_vodeo;
		this.sp_addtime = sp_addtime;
		this.sp_ssid = sp_ssid;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public ScenicPointBean() {
		super();
	}

	@Override
	public String toString() {
		// Concatenation turns unset fields into the text null, e.g. sp_vodeo=null, so the result
		// itself is never null.
		return "ScenicPointBean [sp_id=" + sp_id + ", sp_name1=" + sp_name1
				+ ", sp_name2=" + sp_name2 + ", sp_name3=" + sp_name3
				+ ", sp_name4=" + sp_name4 + ", sp_name5=" + sp_name5 
				+ ", sp_logo=" + sp_logo + ", sp_img=" + sp_img
				+ ", sp_content1=" + sp_content1 + ", sp_content2="
				+ sp_content2 + ", sp_content3=" + sp_content3
				+ ", sp_content4=" + sp_content4 + ", sp_content5="
				+ sp_content5 + ", sp_lat=" + sp_lat + ", sp_lng=" + sp_lng
				+ ", sp_sound1=" + sp_sound1 + ", sp_sound2=" + sp_sound2
				+ ", sp_sound3=" + sp_sound3 + ", sp_sound4=" + sp_sound4
				+ ", sp_sound5=" + sp_sound5 + ", sp_vodeo=" + sp_vodeo
				+ ", sp_addtime=" + sp_addtime + ", sp_ssid=" + sp_ssid + "]";
	}

}
