/*
 * LinearLayout tab button that centres a single ImageView at a fixed width and height. The
 * constructor shows the selected resource only when selected is true and selectedImage is
 * non-null; otherwise it shows the normal image.
 */
package com.aj.frame.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 底部标签按钮: 居中显示一张图片; 选中的标签用color着色.
 */
public class IOSTabBarBtn extends LinearLayout {

	/** 选中标签的颜色 */
	public static final int color = Color.argb(255, 49, 120, 196);

	public ImageView iv;

	private final BitmapObj image;

	/**
	 * @param image 图片
	 * @param selectedImage 选中时的图片, 为null时只着色
	 * @param selected 是否选中
	 */
	public IOSTabBarBtn(Context context, BitmapObj image, BitmapObj selectedImage, int width, int height,
			boolean selected) {
		super(context);
		this.image = image;
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(width, height));
		iv = new ImageView(context);
		iv.setImageResource(selected && selectedImage != null ? selectedImage.resId : image.resId);
		// The ImageView is always sized from the normal image's width and height, even when the
		// selected resource is shown, so both images share one box.
		addView(iv, new LayoutParams(image.width, image.height));
	}

	public BitmapObj getImage() {
		return image;
	}
}
