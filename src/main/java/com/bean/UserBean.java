/*
 * Mutable user record holding id, logo, phone, password, status, language, add time and a point
 * balance. It is filled through the all-field constructor or the setters.
 */
package com.bean;

public class UserBean {

	private String u_id;
	private String u_logo;
	private String u_phone;
	private String u_pwd;
	private String u_status;
	private String u_language;
	private String u_addtime;
	/**
	 * Boxed Double, so it stays null until set; unboxing it while null, as in double p =
	 * getU_point(), throws NullPointerException.
	 */
	private Double u_point;

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_logo() {
		return u_logo;
	}

	public void setU_logo(String u_logo) {
		this.u_logo = u_logo;
	}

	public String getU_phone() {
		return u_phone;
	}

	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}

	public String getU_pwd() {
		return u_pwd;
	}

	public void setU_pwd(String u_pwd) {
		this.u_pwd = u_pwd;
	}

	public String getU_status() {
		return u_status;
	}

	public void setU_status(String u_status) {
		this.u_status = u_status;
	}

	public String getU_language() {
		return u_language;
	}

	public void setU_language(String u_language) {
		this.u_language = u_language;
	}

	public String getU_addtime() {
		return u_addtime;
	}

	public void setU_addtime(String u_addtime) {
		this.u_addtime = u_addtime;
	}

	
	public Double getU_point() {
		return u_point;
	}

	public void setU_point(Double u_point) {
		this.u_point = u_point;
	}

	/**
	 * Stores the arguments in declaration order without checks; u_point may be passed as null.
	 */
	public UserBean(String u_id, String u_logo, String u_phone, String u_pwd,
			String u_status, String u_language, String u_addtime, Double u_point) {
		super();
		this.u_id = u_id;
		this.u_logo = u_logo;
		this.u_phone = u_phone;
		this.u_pwd = u_pwd;
		this.u_status = u_status;
		this.u_language = u_language;
		this.u_addtime = u_addtime;
		this.u_point = u_point;
	}

	/**
	 * Leaves all fields null, u_point included.
	 */
	public UserBean() {
		super();
	}

	@Override
	public String toString() {
		// Every field is concatenated, so unset ones print as null, e.g. u_point=null.
		return "UserBean [u_id=" + u_id + ", u_logo=" + u_logo + ", u_phone="
				+ u_phone + ", u_pwd=" + u_pwd + ", u_status=" + u_status
				+ ", u_language=" + u_language + ", u_addtime=" + u_addtime
				+ ", u_point=" + u_point + "]";
	}

}
