/*
 * A GradientDrawable rectangle with rounded corners, either filled with the colour or outlined in
 * it.
 */
package com.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 圆角背景：给定圆角半径(px)和颜色的矩形，isStroke 为 true 时只画边框
 */
public class RadiusUtil extends GradientDrawable {

	public RadiusUtil(float radius, boolean isStroke, int color) {
		setCornerRadius(radius);
		if (isStroke) {
			setStroke(1, color);
		} else {
			setColor(color);
		}
	}
}
