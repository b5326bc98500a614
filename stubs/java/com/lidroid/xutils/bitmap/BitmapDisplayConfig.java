// Stand-in for xUtils 2 (not served by any registry here): the display settings handed to
// BitmapLoadCallBack.onLoadCompleted; BitmapUtils has none to offer, so it is empty.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
