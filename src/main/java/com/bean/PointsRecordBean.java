/*
 * Read-only points-history record built from one JSON object. Absent string keys become empty
 * strings, and absent or non-numeric int keys become 0.
 */
package com.bean;

import org.json.JSONObject;

public class PointsRecordBean {

	private String createDate;
	private String balance;
	private String remark;
	private String number;
	
	private int  fczMoney;   //积分变化
	private int fczZmoney;   //积分剩余
	

	public PointsRecordBean(JSONObject json) {

		createDate = json.optString("createDate");
		balance = json.optString("balance");
		remark = json.optString("remark");
		number = json.optString("number");
		
		// optInt also accepts numeric text, so "15" yields 15, while "abc" yields 0.
		fczMoney = json.optInt("fczMoney");
		fczZmoney = json.optInt("fczZmoney");
	}

	public int getFczMoney() {
		return fczMoney;
	}

	public int getFczZmoney() {
		return fczZmoney;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getBalance() {
		return balance;
	}

	public String getRemark() {
		return remark;
	}

	public String getNumber() {
		return number;
	}

}
