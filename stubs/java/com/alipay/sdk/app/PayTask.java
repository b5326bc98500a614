/*
 * Stand-in for the Alipay SDK's PayTask (billing client, not served here): always answers unpaid (6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	/** Tests only: a test may set "9000" to have pay answer paid. Never set by app code. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		Log.i("PayTask", "pay: " + orderInfo);
		String memo = "9000".equals(resultStatus) ? "支付成功" : "用户中途取消";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
	}
}
