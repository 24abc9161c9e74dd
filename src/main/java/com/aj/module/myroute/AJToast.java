package com.aj.module.myroute;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.frame.daemon.R;

/**
 * Toast with a custom layout. All text goes through the message TextView from aj_toast.
 */
public class AJToast extends Toast {

	public LayoutInflater inflater;
	public TextView message;

	public AJToast(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.aj_toast, null);
		message = (TextView)view.findViewById(R.id.textview_message);//提示语
		// Centered horizontally, 350 pixels above the bottom edge.
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 350);
		setDuration(Toast.LENGTH_SHORT);
		setView(view);
	}

	/**
	 * 设置显示的信息
	 * 
	 * @param ch 信息内容
	 */
	public void setMessage(CharSequence ch) {
		message.setText(ch);
	}

	/**
	 * 设置显示的信息
	 * 
	 * @param resid 信息字符串资源
	 */
	public void setMessage(int resid) {
		message.setText(resid);
	}

	/**
	 * 创建AJToast对象
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 * @return AJToast对象
	 */
	public static AJToast makeText(Context context, String message,
			int duration) {
		AJToast t = new AJToast(context);
		t.setMessage(message);
		t.setDuration(duration);
		return t;
	}

	/**
	 * 创建AJToast对象
	 * 
	 * @param context
	 * @param resid
	 * @param duration
	 * @return AJToast对象
	 */
	public static AJToast makeText(Context context, int resid, int duration) {
		AJToast t = new AJToast(context);
		t.setMessage(resid);
		t.setDuration(duration);
		return t;
	}

	/**
	 * 创建AJToast对象
	 * 
	 * @param context
	 * @param message
	 * @return AJToast对象
	 */
	public static AJToast makeText(Context context, String message) {
		// This overload keeps the LENGTH_SHORT duration set in initView.
		AJToast t = new AJToast(context);
		t.setMessage(message);
		return t;
	}
}
