/*
 * Stand-in for the WeChat SDK's pay request (billing client, not served here): the fields GetPrepayIdTask sets.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String partnerId;
	public String outTradeNo;
	public String totalFee;
	public String body;
	public String notifyUrl;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
