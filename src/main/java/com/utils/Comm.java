package com.utils;

import java.net.CookieManager;
import java.net.CookieStore;

/**
 * 请求之间共用的会话Cookie（验证码与设置密码是同一会话）
 */
public class Comm {
	public static CookieStore cookieStore = new CookieManager().getCookieStore();
}
