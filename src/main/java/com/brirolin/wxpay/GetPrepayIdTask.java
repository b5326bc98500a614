package com.brirolin.wxpay;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.T;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付：生成签名后的支付请求并发给微信
 */
public class GetPrepayIdTask extends AsyncTask<Void, Void, PayReq> {
	private Context context;
	private String orderId;
	private String money;
	private String apiKey;
	private String body;
	private String mchId;
	private String notifyUrl;

	public GetPrepayIdTask(Context context, String orderId, String money, String apiKey, String body, String mchId,
			String notifyUrl) {
		this.context = context;
		this.orderId = orderId;
		this.money = money;
		this.apiKey = apiKey;
		this.body = body;
		this.mchId = mchId;
		this.notifyUrl = notifyUrl;
	}

	@Override
	protected PayReq doInBackground(Void... params) {
		PayReq req = new PayReq();
		req.partnerId = mchId;
		req.outTradeNo = orderId;
		req.totalFee = money;
		req.body = body;
		req.notifyUrl = notifyUrl;
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("body", req.body);
		map.put("mch_id", req.partnerId);
		map.put("nonce_str", req.nonceStr);
		map.put("notify_url", req.notifyUrl);
		map.put("out_trade_no", req.outTradeNo);
		map.put("timestamp", req.timeStamp);
		map.put("total_fee", req.totalFee);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(apiKey);
		req.sign = md5(sb.toString()).toUpperCase();
		return req;
	}

	@Override
	protected void onPostExecute(PayReq req) {
		if (!WXAPIFactory.createWXAPI(context, null).sendReq(req)) {
			T.showShort(context, "支付失败");
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
