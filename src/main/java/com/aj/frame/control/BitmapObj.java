/*
 * Immutable triple of a drawable resource id and a width and height, which callers pass straight
 * into layout params as pixels.
 */
package com.aj.frame.control;

/**
 * 图片资源及其显示宽高.
 */
public class BitmapObj {

	public final int resId;

	public final int width;

	public final int height;

	public BitmapObj(int resId, int width, int height) {
		this.resId = resId;
		this.width = width;
		this.height = height;
	}
}
