/*
 * Wraps a scenic-spot list response, a code and message plus a "scenicspot" array, turned into
 * ScenicSpotBean objects in array order. Everything is read in the constructor.
 */
package com.view.bean;

import com.bean.ScenicSpotBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 景点列表json对应的Bean
 */
public class SecenicSpotListBean {
	private String code;
	private String message;
	private List<ScenicSpotBean> scenicspot;

	public SecenicSpotListBean(JSONObject jsonObject) {
		this.code = jsonObject.optString("code");
		this.message = jsonObject.optString("message");
		scenicspot=new ArrayList<ScenicSpotBean>();
		// A missing "scenicspot" array leaves the list empty, and non-object elements are skipped.
		JSONArray optJSONArray = jsonObject.optJSONArray("scenicspot");
		if(optJSONArray!=null){
			for(int i=0;i<optJSONArray.length();i++){
				JSONObject optJSONObject = optJSONArray.optJSONObject(i);
				if(optJSONObject!=null){
					ScenicSpotBean scenicSpotBean = new ScenicSpotBean(optJSONObject);
					scenicspot.add(scenicSpotBean);
				}
			}
		}
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<ScenicSpotBean> getScenicspot() {
		return scenicspot;
	}

	@Override
	public String toString() {
		// Printing the list calls toString on each ScenicSpotBean element.
		return "SecenicSpotListBean [code=" + code + ", message=" + message
				+ ", scenicspot=" + scenicspot + "]";
	}
	
}
