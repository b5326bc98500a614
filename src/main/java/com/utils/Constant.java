package com.utils;

/**
 * 常量
 */
public class Constant {
	/**
	 * 服务器地址（系统属性 server.url 可改）
	 */
	public static final String SERVER_URL = System.getProperty("server.url", "http://203.0.113.10:8080/lybl");

	/**
	 * 支付成功的广播
	 */
	public static final String PAYACTION = "com.brirolin.PAYACTION";

	/**
	 * 地图缩放级别：全国 5，省（显示城市）PROVINCEN_ZOOM，市（显示景区）CITY_ZOOM
	 */
	public static final int PROVINCEN_ZOOM = 7;
	public static final int CITY_ZOOM = 11;

	/**
	 * 景区包里各语言的景区说明文件
	 */
	public static final String CHINESE = "scenicChinese.xml";
	public static final String ENGLISH = "scenicEnglish.xml";
	public static final String JAPANESE = "scenicJapanese.xml";
	public static final String KOREAN = "scenicKorean.xml";
	public static final String SPANISH = "scenicSpanish.xml";

	/**
	 * 景区包里各语言的讲解点文件
	 */
	public static final String CHINESE_POINT = "pointChinese.xml";
	public static final String ENGLISH_POINT = "pointEnglish.xml";
	public static final String JAPANESE_POINT = "pointJapanese.xml";
	public static final String KOREAN_POINT = "pointKorean.xml";
	public static final String SPANISH_POINT = "pointSpanish.xml";
}
