/*
 * Stand-in for ShareSDK (sign-in and share service, not served here): the signed-in account of a platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;
	private String userName;

	PlatformDb(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
