/*
 * Helpers for images. One of them is a button drawable that darkens while pressed.
 */
package com.aj.frame.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * 图片工具.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** 按钮图片: 按下时加一层暗色 */
	public static class LayerButtonDrawable extends LayerDrawable {

		public LayerButtonDrawable(Drawable drawable) {
			super(new Drawable[] { drawable });
		}

		/**
		 * Returning true makes views pass their state changes to onStateChange.
		 */
		@Override
		public boolean isStateful() {
			return true;
		}

		@Override
		protected boolean onStateChange(int[] states) {
			// The pressed flag is set if any entry in the state set equals state_pressed.
			boolean pressed = false;
			for (int state : states) {
				pressed |= state == android.R.attr.state_pressed;
			}
			if (pressed) {
				// Multiplying by gray scales each color channel down, which darkens the image.
				setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				clearColorFilter();
			}
			// Redraws with the new filter. The super call forwards the state to the wrapped layer.
			invalidateSelf();
			return super.onStateChange(states);
		}
	}
}
