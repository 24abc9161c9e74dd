/*
 * Shows a borderless dialog asking whether to dial one phone number. Its cancel button closes it,
 * and its call button starts a direct call.
 */
package com.aj.module.businessoutlets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;

public class CallphoneDialog extends Dialog {
	public TextView tv_number;
	public LinearLayout buttonleft;
	public LinearLayout buttonright;
	Context context;
	String strtel;
	/**
	 * Builds the views with the given number, then sizes the window, so the constructor leaves a
	 * dialog ready to show.
	 */
	public CallphoneDialog(Context context,String strnumber) {
		super(context, R.style.DialogNoBorder);
		this.context=context;
		strtel=strnumber;
		initview();
		setAttributes();
	}
	public void initview(){
		this.setContentView(R.layout.dialog_callphone);
		tv_number=(TextView)findViewById(R.id.textView_callnumber);
		tv_number.setText(Html.fromHtml("<font color=\"#000000\">是否拨打&nbsp</font><font color=\"#75B4EB\">"+strtel+"</font><font color=\"#000000\">&nbsp?</font>"));
		buttonleft =(LinearLayout)findViewById(R.id.layout_button_callgiveup);
		buttonright =(LinearLayout)findViewById(R.id.layout_button_callcall);
		buttonleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		buttonright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the number held at click time, so a later setnumber changes which number
				// is dialed. The dialog stays open after the call starts.
				Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+strtel));//直接拨打电话 需申请权限
				context.startActivity(i);
			}
		});
	}
	/**
	 * Lets one dialog be reused for another number by updating both the stored number and the
	 * shown text.
	 */
	public void setnumber(String str){
		strtel=str;
		tv_number.setText(Html.fromHtml("<font color=\"#000000\">是否拨打&nbsp</font><font color=\"#75B4EB\">"+str+"</font><font color=\"#000000\">&nbsp?</font>"));

	}
	public void setAttributes(){
		this.setCanceledOnTouchOutside(true);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Multiplies before dividing so integer rounding happens once: a 1080-pixel-wide device
		// gives 810.
		lp.width = CurrentApp.device_w*3/4; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.gravity=Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
}
