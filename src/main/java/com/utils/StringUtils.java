/*
 * Whole-string regex checks for phone numbers and passwords.
 */
package com.utils;

/**
 * 输入格式检查
 */
public class StringUtils {

	/**
	 * 11位大陆手机号
	 */
	public static boolean isPhoneNumber(String phone) {
		// 13800138000 passes; 12345678901 fails because the second digit must be 3-9.
		return phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码：6-20位字母、数字或下划线
	 */
	public static boolean isPwd(String pwd) {
		return pwd.matches("^[A-Za-z0-9_]{6,20}$");
	}
}
