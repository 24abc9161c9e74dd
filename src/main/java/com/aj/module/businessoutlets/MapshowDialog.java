/*
 * Shows an outlet's name, address and one tappable row per phone number in a borderless dialog
 * pinned to the bottom of the screen at full device width. The constructor stores the context and
 * number list, builds the view tree in code, and then sizes and positions the window. Tapping a
 * number row closes this dialog and opens a CallphoneDialog for that number. That dialog is
 * created on the first tap and reused afterwards.
 */
package com.aj.module.businessoutlets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.frame.util.Util;

import java.util.List;

public class MapshowDialog extends Dialog {

	public Context context;

	/**
	 * Created on the first number tap and kept, so later taps only swap its number through
	 * setnumber before showing it again.
	 */
	public CallphoneDialog calldialog;


	public List<String> list;
	/**
	 * The list must be assigned before initView runs, because initView loops over it. The context
	 * must be a Businessoutlets activity, because each row's height is computed from its density.
	 */
	public MapshowDialog(Context context,String name,String address, List<String> list) {

		super(context, R.style.DialogNoBorder);
		this.context = context;
		this.list = list;
		initView(name,address);
		setAttributes();
		getWindow().setWindowAnimations(R.style.AnimBottom);// 添加动画
	}

	public void initView(String name,String address) {
		// Root vertical column holding the name, then the address, then the number rows in list
		// order. It becomes the whole dialog content at the end of this method.
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(android.view.Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.bg_listcontent);

/* 店面名称 */
		TextView tvname = new TextView(context);
		tvname.setText(name);
		tvname.setTextSize(18);
		tvname.setTextColor(Color.BLACK);
		layout.addView(tvname);

/* 店面地址*/
		TextView tvaddress = new TextView(context);
		tvaddress.setText(address);
		tvaddress.setTextSize(16);
		tvaddress.setTextColor(Color.GRAY);
		layout.addView(tvaddress);

/*电话列表*/
		for(int i = 0;i<list.size();i++) {
			if(i==list.size()-1){
			LinearLayout layoutcall = new LinearLayout(context);
			layoutcall.setGravity(android.view.Gravity.CENTER);
			layoutcall.setBackgroundResource(R.drawable.bg_calllastitems);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, Util.dip2px(48,
					((Businessoutlets)context).density));
			layoutcall.setLayoutParams(params);


			final TextView tv = new TextView(context);
			Drawable draw= context.getResources().getDrawable(R.drawable.icon_call);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			tv.setCompoundDrawables(draw, null, null, null);
			tv.setTextSize(18);
			tv.setTextColor(context.getResources().getColor(R.color.ldbule));
			tv.setText(list.get(i));
			layoutcall.addView(tv);
			layoutcall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This dialog is dismissed before the call dialog is shown, so only one of the
					// two is on screen at a time.
					dismiss();
					if (calldialog == null) {
						calldialog = new CallphoneDialog(context,
								(String) tv.getText());
					}
					calldialog.setnumber((String) tv.getText());
					calldialog.show();
				}
			});
			layout.addView(layoutcall);
		}else {
				LinearLayout layoutcall = new LinearLayout(context);
				layoutcall.setGravity(android.view.Gravity.CENTER);
				layoutcall.setBackgroundResource(R.drawable.bg_callmiddleitems);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, Util.dip2px(48,
						((Businessoutlets)context).density));
				layoutcall.setLayoutParams(params);


				final TextView tv = new TextView(context);
				Drawable draw= context.getResources().getDrawable(R.drawable.icon_call);
				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				tv.setCompoundDrawables(draw, null, null, null);
				tv.setTextSize(18);
				tv.setTextColor(context.getResources().getColor(R.color.ldbule));
				tv.setText(list.get(i));
				layoutcall.addView(tv);
				layoutcall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (calldialog == null) {
							calldialog = new CallphoneDialog(context,
									(String) tv.getText());
						}
						calldialog.setnumber((String) tv.getText());
						calldialog.show();
					}
				});
				layout.addView(layoutcall);
		}
		}
		setContentView(layout);
	}
	/**
	 * Width comes from CurrentApp.device_w rather than MATCH_PARENT, and height wraps the rows.
	 * Bottom gravity together with the AnimBottom animation makes the dialog rise from the screen
	 * edge.
	 */
	public void setAttributes(){
		//点击边界取消
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = CurrentApp.device_w;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}
}
