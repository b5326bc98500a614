/*
 * Contract for adjusting a platform's share parameters before the share is sent.
 */
package com.brirolin.share;

import cn.sharesdk.framework.Platform;

/**
 * 此接口为分享回调
 *
 */

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
