/*
 * Stand-in for ShareSDK (sign-in and share service, not served here): showUser signs in with the device's
 * own account (user id = platform name + ANDROID_ID); share logs what it is given and reports completion.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

/**
 * showUser and share never reach a platform, unlike ShareSDK: sign-in makes an account from
 * ANDROID_ID, and sharing only logs its parameters, then calls onComplete at once on the caller's
 * thread.
 */
public class Platform {
	private Context context;
	private String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount(boolean removeCookie) {
		db = null;
	}

	public void showUser(String account) {
		String userId = name + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		db = new PlatformDb(userId, name + "用户" + userId.substring(Math.max(name.length(), userId.length() - 4)));
		if (listener != null) {
			listener.onComplete(this, 8, new HashMap<String, Object>());
		}
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", "share on " + name + ": " + params.title + " | " + params.text + " | " + params.url
				+ " | " + params.imagePath);
		if (listener != null) {
			listener.onComplete(this, 9, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imagePath;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
