/*
 * Stand-in for the WeChat SDK's factory (billing client, not served here): its API answers unpaid,
 * sendReq always returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				Log.i("IWXAPI", "sendReq: " + req.outTradeNo + " " + req.totalFee + " sign=" + req.sign);
				return false;
			}
		};
	}
}
