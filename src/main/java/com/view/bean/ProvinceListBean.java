/*
 * Parses a JSON object whose "city" array lists provinces into a list of inner ProvinceBean
 * objects. Each holds five names, an id, and a longitude and latitude kept as strings. The list is
 * filled once in the constructor, and the getter returns that same list.
 */
package com.view.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份列表对应的Bean,用来封装Json字符串里面的相关数据
 */
public class ProvinceListBean {
	private List<ProvinceBean> procinces;
	
	public ProvinceListBean(JSONObject jobj){
		procinces = new ArrayList<>();
		// A missing or non-array "city" key yields null, which leaves the list empty instead of
		// throwing.
		JSONArray jArray = jobj.optJSONArray("city");
		if(jArray!=null){
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject itemObj = jArray.optJSONObject(i);
				// Elements that are not JSON objects are skipped; an array of three items where
				// one is a number gives two entries.
				if(itemObj!=null){
					ProvinceBean provinceBean = new ProvinceBean(itemObj);
					procinces.add(provinceBean);
				}
			}
		}
	}
	
	public List<ProvinceBean> getProcinces() {
		return procinces;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing ProvinceListBean.
	 */
	public class ProvinceBean{
		private String name1;
		private String name2;
		private String name3;
		private String name4;
		private String name5;
		private String lng;
		private String lat;
		private String id;
		
		public ProvinceBean(JSONObject itemObj){
			this.name1 = itemObj.optString("name1");
			this.name2 = itemObj.optString("name2");
			this.name3 = itemObj.optString("name3");
			this.name4 = itemObj.optString("name4");
			this.name5 = itemObj.optString("name5");
			this.id = itemObj.optString("id");
			// Coordinates stay strings here, so callers must parse them before any numeric use.
			this.lng = itemObj.optString("lng");
			this.lat = itemObj.optString("lat");
		}
		
		public String getLng() {
			return lng;
		}
		public String getLat() {
			return lat;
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
	
}
