/*
 * Shows an image in a PopupWindow centred on a parent view. showToasShort closes it after a delay
 * unless canceldismiss is set when the delay ends. Sending message 0 to hand also closes it.
 */
package com.aj.module.traffic.ridersnews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.aj.frame.daemon.R;

/**
 * 录音提示: 在窗口中间浮出一张图片. showToasShort在给定时间后自动关闭, canceldismiss为true时不自动关闭;
 * hand收到消息0时关闭.
 */
public class Traf_AJToas {

	/**
	 * Checked when the delay runs out, not when it is scheduled.
	 */
	public boolean canceldismiss;

	private final PopupWindow popup;

	private final ImageView image;

	/**
	 * Built with the no-argument Handler, so it uses the Looper of the constructing thread.
	 * Construct on the main thread.
	 */
	public Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			if (msg.what == 0 && popup.isShowing()) {
				popup.dismiss();
			}
		}
	};

	public Traf_AJToas(Context context) {
		// No parent is given, so the layout's root layout params are not applied. The popup's size
		// comes from showToas.
		View view = LayoutInflater.from(context).inflate(R.layout.traf_toas, null);
		image = (ImageView) view.findViewById(R.id.traf_toas);
		popup = new PopupWindow(view);
	}

	public void showToas(View parent, int drawable, int width, int height) {
		image.setImageResource(drawable);
		popup.setWidth(width);
		popup.setHeight(height);
		// A popup already showing keeps its place and gets the new image and size.
		if (!popup.isShowing()) {
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void showToasShort(View parent, int drawable, int millis, int width, int height) {
		showToas(parent, drawable, width, height);
		// Each call schedules its own delayed close.
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!canceldismiss) {
					hand.sendEmptyMessage(0);
				}
			}
		}, millis);
	}
}
