/*
 * Builds the logged-in view of the me page from CurrentApp.driverobj, filling four text fields and
 * a menu list. Two date fields are parsed as yyyy-MM-dd. Each gets a small red marker beside it
 * when its date is under DAY days away or already past. The marker is posted to the field's queue
 * so it is drawn after layout has given the field a size.
 */
package com.aj.module.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 登陆了的
 */
public class Abo_MeLoginView {
	private Context context;
	private TextView kfqlTextView;
	private TextView zjyxqTextView;
	private TextView jzkfTextView;
	private TextView jzztTextView;
	public View onCreateView(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.abo_meloginact, null);
		jzkfTextView = (TextView) rootView.findViewById(R.id.abomlkf);
		jzztTextView = (TextView) rootView.findViewById(R.id.abomlzt);
		kfqlTextView = (TextView) rootView.findViewById(R.id.abomlkfql);
		zjyxqTextView = (TextView) rootView.findViewById(R.id.abomlyxq);
		// With no cached driver object, the four fields are left unset and only the menu list is
		// filled.
		if (CurrentApp.driverobj != null) {
			jzztTextView.setText(CurrentApp.driverobj.getState()+"");
			String kf = CurrentApp.driverobj.getQfrq();
			kfqlTextView
					.setText(kf);
			if (isShowPopuaWindow(kf)) {
				kfqlTextView.post(new Runnable() {
					public void run() {
						showPopuaWindow(kfqlTextView);
					}
				});
			}
			String yxq = CurrentApp.driverobj.getInspection();
			zjyxqTextView.setText(""+yxq);
			if (isShowPopuaWindow(yxq)) {
				zjyxqTextView.post(new Runnable() {
					public void run() {
						showPopuaWindow(zjyxqTextView);
					}
				});
			}
			jzkfTextView
					.setText(""+CurrentApp.driverobj.getIntegral());
		}
		Abo_ListView listview = (Abo_ListView) rootView
				.findViewById(R.id.abomllistview1);
		listview.setData(new int[]{Abo_ListView.xgjszxx,Abo_ListView.xgmm,Abo_ListView.fx,Abo_ListView.gycst,Abo_ListView.tc});

		return rootView;
	}
	@SuppressLint("SimpleDateFormat")
	private boolean isShowPopuaWindow(String text){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
		try {
			long  mil = sdf.parse(text).getTime();
			long cur = System.currentTimeMillis();
			// Division truncates toward zero. A date 20 days ahead gives 20 and no marker, and 10
			// days ahead gives 10 and a marker. Past dates give zero or less, so they are marked
			// too.
			int days = (int) ((mil-cur)/(1000*60*60*24));
			return days<DAY;
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return false;
	}
	int DAY = 15;
	public void showPopuaWindow(View v) {
		ImageView IMAG = new ImageView(context);
		IMAG.setImageResource(R.drawable.casred);
		// The marker is a square one third of the field's height. showAsDropDown anchors below the
		// field's left edge, so offsetting by the width and by minus the height puts the marker at
		// the field's top right corner.
		int h = v.getHeight()/3;
		PopupWindow pop = new PopupWindow(IMAG, h,h);
		int y = v.getHeight();
		int x = v.getWidth();
		pop.showAsDropDown(v, x, -y);
	}
	@Deprecated
	private void addExit(View v){
		TextView text = new TextView(context);
		text.setText("退出登录");
		text.setTextColor(context.getResources().getColor(R.color.base_blue));
		text.setTextSize(16);
		int h = v.getHeight();
		PopupWindow pop = new PopupWindow(text, h,h);
		int x = v.getWidth();
		pop.showAsDropDown(v, x, -h);
	}
}
