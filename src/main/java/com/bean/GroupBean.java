package com.bean;

import java.io.Serializable;

/**
 * 讲解点的一段讲解（一页）：名称、文字、图片、声音
 */
public class GroupBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String text;
	private String img;
	private String sounds;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSounds() {
		return sounds;
	}

	public void setSounds(String sounds) {
		this.sounds = sounds;
	}

}
