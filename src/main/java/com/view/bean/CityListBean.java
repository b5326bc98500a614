/*
 * Holds one city entry read from a JSON object: five name strings and an id. They are copied once
 * in the constructor and exposed only through getters, so each instance is fixed after
 * construction.
 */
package com.view.bean;

import org.json.JSONObject;

/**
 * 城市列表的Bean,封装所有的属性
 */
public class CityListBean {
	private String name1;
	private String name2;
	private String name3;
	private String name4;
	private String name5;
	private String id;
	public CityListBean(JSONObject itemObj){
		// optString returns an empty string, not null or an exception, when a key is missing.
		name1 = itemObj.optString("name1");
		name2 = itemObj.optString("name2");
		name3 = itemObj.optString("name3");
		name4 = itemObj.optString("name4");
		name5 = itemObj.optString("name5");
		id = itemObj.optString("id");
	}
	public String getName1() {
		return name1;
	}
	public String getName2() {
		return name2;
	}
	public String getName3() {
		return name3;
	}
	public String getName4() {
		return name4;
	}
	public String getName5() {
		return name5;
	}
	public String getId() {
		return id;
	}
	
}
