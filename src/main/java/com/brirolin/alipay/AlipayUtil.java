package com.brirolin.alipay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：拼订单、签名、调起支付，结果在主线程回调
 */
public class AlipayUtil {
	private Activity activity;
	private String partner;
	private String seller;
	private String rsaPrivate;
	private String notifyUrl;

	public AlipayUtil(Activity activity, String partner, String seller, String rsaPrivate, String notifyUrl) {
		this.activity = activity;
		this.partner = partner;
		this.seller = seller;
		this.rsaPrivate = rsaPrivate;
		this.notifyUrl = notifyUrl;
	}

	public void pay(String subject, String body, String price, String orderId, final PayResultCallBack callBack) {
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&out_trade_no=\"" + orderId
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				String status = "";
				for (String part : result.split(";")) {
					if (part.startsWith("resultStatus={")) {
						status = part.substring("resultStatus={".length(), part.length() - 1);
					}
				}
				final String resultStatus = status;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBack.payResultCall(resultStatus);
					}
				});
			}
		}).start();
	}

	/** SHA1withRSA 签名（PKCS#8 私钥），Base64 后 URL 编码 */
	private String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public interface PayResultCallBack {
		void payResultCall(String resultStatus);
	}
}
