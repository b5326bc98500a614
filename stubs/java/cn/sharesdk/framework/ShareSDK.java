/*
 * Stand-in for ShareSDK (sign-in and share service, not served here): hands out the named platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
