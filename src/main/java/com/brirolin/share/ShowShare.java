package com.brirolin.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.utils.T;

import java.util.HashMap;

/**
 * 分享到指定平台
 */
public class ShowShare {
	public void showShare(final Context context, String title, String text, String url, String imagePath,
			String platformName, ShareContentCustomizeCallback callback) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		sp.setImagePath(imagePath);
		if (callback != null) {
			callback.onShare(platform, sp);
		}
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				T.showShort(context, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				T.showShort(context, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				T.showShort(context, "分享已取消");
			}
		});
		platform.share(sp);
	}
}
