/*
 * Scenic area record holding names and summaries in five numbered language slots, a cover image, a
 * second image, a ticket price, one point's latitude and longitude, and the longitude and latitude
 * of four corners. It is built either from a JSON object, where each key read equals the field
 * name, or through the no-argument constructor and setters. Every value, including price and
 * coordinates, stays a string.
 */
package com.bean;

import org.json.JSONObject;

/**
 * 景区
 */

public class ScenicSpotBean {
	private String ss_id;// - 自增主键

	private String ss_name1;// - 景区名称，默认语言
	private String ss_name2;// - 景区名称，法语
	private String ss_name3;// - 景区名称，西班牙语
	private String ss_name4;// - 景区名称，日语
	private String ss_name5;// - 景区名称，中文

	private String ss_logo;// - 封面图

	private String ss_summary1;// - 景区简介，默认语言
	private String ss_summary2;// - 景区简介，法语
	private String ss_summary3;// - 景区简介，西班牙语
	private String ss_summary4;// - 景区简介，日语
	private String ss_summary5;// - 景区简介，中文

	/**
	 * Price is kept as text, so any arithmetic on it needs parsing by the caller.
	 */
	private String ss_price;// - 门票价格
	/**
	 * Each corner is stored as a separate longitude and latitude string. A corner's point is the
	 * pair sharing the same position words, e.g. ss_left_down_lng with ss_left_down_lat, so a
	 * change to one side of a pair usually needs the other.
	 */
	private String ss_left_down_lng;// - 左下角经度
	private String ss_left_up_lng;// - 左上角经度
	private String ss_right_up_lng;// - 右上角经度
	private String ss_right_down_lng;// - 右下角经度
	private String ss_left_down_lat;// - 左下角纬度
	private String ss_left_up_lat;// - 左上角纬度
	private String ss_right_up_lat;// - 右上角纬度
	private String ss_right_down_lat;// - 右下角纬度

	/**
	 * ss_lat and ss_lng form one point, separate from the four corner pairs above.
	 */
	private String ss_lat;// - 纬度
	private String ss_lng;// - 经度
	/**
	 * ss_img has a getter but no setter, so only the JSON constructor can fill it.
	 */
	private String ss_img;

	public String getSs_img() {
		return ss_img;
	}

	public String getSs_id() {
		return ss_id;
	}

	public String getSs_name1() {
		return ss_name1;
	}

	public String getSs_name2() {
		return ss_name2;
	}

	public String getSs_name3() {
		return ss_name3;
	}

	public String getSs_name4() {
		return ss_name4;
	}

	public String getSs_name5() {
		return ss_name5;
	}

	public String getSs_logo() {
		return ss_logo;
	}

	public String getSs_summary1() {
		return ss_summary1;
	}

	public String getSs_summary2() {
		return ss_summary2;
	}

	public String getSs_summary3() {
		return ss_summary3;
	}

	public String getSs_summary4() {
		return ss_summary4;
	}

	public String getSs_summary5() {
		return ss_summary5;
	}

	public String getSs_price() {
		return ss_price;
	}

	public String getSs_left_down_lng() {
		return ss_left_down_lng;
	}

	public String getSs_left_up_lng() {
		return ss_left_up_lng;
	}

	public String getSs_right_up_lng() {
		return ss_right_up_lng;
	}

	public String getSs_right_down_lng() {
		return ss_right_down_lng;
	}

	public String getSs_left_down_lat() {
		return ss_left_down_lat;
	}

	public String getSs_left_up_lat() {
		return ss_left_up_lat;
	}

	public String getSs_right_up_lat() {
		return ss_right_up_lat;
	}

	public String getSs_right_down_lat() {
		return ss_right_down_lat;
	}

	public String getSs_lat() {
		return ss_lat;
	}

	public String getSs_lng() {
		return ss_lng;
	}

	/**
	 * Setters store values unchanged, without trimming or validation.
	 */
	public void setSs_id(String ss_id) {
		this.ss_id = ss_id;
	}

	public void setSs_name1(String ss_name1) {
		this.ss_name1 = ss_name1;
	}

	public void setSs_name2(String ss_name2) {
		this.ss_name2 = ss_name2;
	}

	public void setSs_name3(String ss_name3) {
		this.ss_name3 = ss_name3;
	}

	public void setSs_name4(String ss_name4) {
		this.ss_name4 = ss_name4;
	}

	public void setSs_name5(String ss_name5) {
		this.ss_name5 = ss_name5;
	}

	public void setSs_logo(String ss_logo) {
		this.ss_logo = ss_logo;
	}

	public void setSs_summary1(String ss_summary1) {
		this.ss_summary1 = ss_summary1;
	}

	public void setSs_summary2(String ss_summary2) {
		this.ss_summary2 = ss_summary2;
	}

	public void setSs_summary3(String ss_summary3) {
		this.ss_summary3 = ss_summary3;
	}

	public void setSs_summary4(String ss_summary4) {
		this.ss_summary4 = ss_summary4;
	}

	public void setSs_summary5(String ss_summary5) {
		this.ss_summary5 = ss_summary5;
	}

	public void setSs_price(String ss_price) {
		this.ss_price = ss_price;
	}

	public void setSs_left_down_lng(String ss_left_down_lng) {
		this.ss_left_down_lng = ss_left_down_lng;
	}

	public void setSs_left_up_lng(String ss_left_up_lng) {
		this.ss_left_up_lng = ss_left_up_lng;
	}

	public void setSs_right_up_lng(String ss_right_up_lng) {
		this.ss_right_up_lng = ss_right_up_lng;
	}

	public void setSs_right_down_lng(String ss_right_down_lng) {
		this.ss_right_down_lng = ss_right_down_lng;
	}

	public void setSs_left_down_lat(String ss_left_down_lat) {
		this.ss_left_down_lat = ss_left_down_lat;
	}

	public void setSs_left_up_lat(String ss_left_up_lat) {
		this.ss_left_up_lat = ss_left_up_lat;
	}

	public void setSs_right_up_lat(String ss_right_up_lat) {
		this.ss_right_up_lat = ss_right_up_lat;
	}

	public void setSs_right_down_lat(String ss_right_down_lat) {
		this.ss_right_down_lat = ss_right_down_lat;
	}

	public void setSs_lat(String ss_lat) {
		this.ss_lat = ss_lat;
	}

	public void setSs_lng(String ss_lng) {
		this.ss_lng = ss_lng;
	}

	/**
	 * Leaves every field null, unlike the JSON constructor, where an absent key becomes an empty
	 * string.
	 */
	public ScenicSpotBean() {
		super();
	}

	/**
	 * Every field is read with optString, so an absent key yields "" rather than null. A JSON
	 * number such as 12.5 under ss_price becomes the text "12.5". Each read is independent, so the
	 * order of these lines does not matter.
	 */
	public ScenicSpotBean(JSONObject json) {

		ss_id = json.optString("ss_id");
		ss_name1 = json.optString("ss_name1");
		ss_name2 = json.optString("ss_name2");
		ss_name3 = json.optString("ss_name3");
		ss_name4 = json.optString("ss_name4");
		ss_name5 = json.optString("ss_name5");
		ss_logo = json.optString("ss_logo");
		ss_img = json.optString("ss_img");
		ss_summary1 = json.optString("ss_summary1");
		ss_summary2 = json.optString("ss_summary2");
		ss_summary3 = json.optString("ss_summary3");
		ss_summary4 = json.optString("ss_summary4");
		ss_summary5 = json.optString("ss_summary5");
		ss_price = json.optString("ss_price");
		ss_left_down_lng = json.optString("ss_left_down_lng");
		ss_left_up_lng = json.optString("ss_left_up_lng");
		ss_right_up_lng = json.optString("ss_right_up_lng");
		ss_right_down_lng = json.optString("ss_right_down_lng");
		ss_left_down_lat = json.optString("ss_left_down_lat");
		ss_left_up_lat = json.optString("ss_left_up_lat");
		ss_right_up_lat = json.optString("ss_right_up_lat");
		ss_right_down_lat = json.optString("ss_right_down_lat");
		ss_lat = json.optString("ss_lat");
		ss_lng = json.optString("ss_lng");
	}

}
