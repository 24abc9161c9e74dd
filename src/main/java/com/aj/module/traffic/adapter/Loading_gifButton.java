/*
 * A LinearLayout holding one ImageView that plays the GIF decoded from the refresh_loading
 * drawable; the constructor calls init, so the view is filled as soon as it is created.
 */
package com.aj.module.traffic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aj.frame.daemon.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class Loading_gifButton extends LinearLayout {

	private GifDrawable gifdrawable;

	/**
	 * 在Java代码中创建时使用
	 * 
	 * @param context
	 */
	public Loading_gifButton(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {

		// If the resource is missing or unreadable the error is only printed, gifdrawable stays
		// null and an empty ImageView is still added.
		try {
			gifdrawable = new GifDrawable(context.getResources(),
					R.drawable.refresh_loading);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImageView iv = new ImageView(context);
		iv.setImageDrawable(gifdrawable);
		addView(iv);

	}
}
