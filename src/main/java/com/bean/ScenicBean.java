package com.bean;

import java.util.List;

/**
 * 景区包的说明（从 scenic XML 读出）
 */
public class ScenicBean {
	private String province;
	private String city;
	private String name;
	private String sounds;
	private String logo;
	private String img;
	private String map;// 导览图
	private String introduction;// 简介
	private String description;// 详细介绍
	/**
	 * 导览图四个角的坐标
	 */
	private String leftup;
	private String leftdown;
	private String rightup;
	private String rightdown;
	private int beishu;// 地图最大缩放级别
	private int maptype;
	private int isShowPoi;
	private List<VideosBean> videos;

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSounds(String sounds) {
		this.sounds = sounds;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLeftup() {
		return leftup;
	}

	public void setLeftup(String leftup) {
		this.leftup = leftup;
	}

	public String getLeftdown() {
		return leftdown;
	}

	public void setLeftdown(String leftdown) {
		this.leftdown = leftdown;
	}

	public String getRightup() {
		return rightup;
	}

	public void setRightup(String rightup) {
		this.rightup = rightup;
	}

	public String getRightdown() {
		return rightdown;
	}

	public void setRightdown(String rightdown) {
		this.rightdown = rightdown;
	}

	public int getBeishu() {
		return beishu;
	}

	public void setBeishu(int beishu) {
		this.beishu = beishu;
	}

	public int getMaptype() {
		return maptype;
	}

	public void setMaptype(int maptype) {
		this.maptype = maptype;
	}

	public int getIsShowPoi() {
		return isShowPoi;
	}

	public void setIsShowPoi(int isShowPoi) {
		this.isShowPoi = isShowPoi;
	}

	public List<VideosBean> getVideos() {
		return videos;
	}

	public void setVideos(List<VideosBean> videos) {
		this.videos = videos;
	}

}
