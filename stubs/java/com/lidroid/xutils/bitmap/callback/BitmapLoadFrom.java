// Stand-in for xUtils 2 (not served by any registry here): where a bitmap came from. BitmapUtils
// keeps no cache, so every bitmap comes from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
