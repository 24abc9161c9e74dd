/*
 * Shows the menu list from a MenulistAdapter in a dialog anchored at the bottom at full device
 * width, which closes on an outside touch. Item taps go to the supplied
 * Businessoutlets.MenuOnitemClick.
 */
package com.aj.module.businessoutlets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;

public class MenuDialog extends Dialog {

	ListView listview;

	public MenuDialog(Context context,MenulistAdapter adapter,Businessoutlets.MenuOnitemClick onitemc) {

		super(context, R.style.DialogNoTransparent);
		initView(adapter,onitemc);
		setAttributes();
		getWindow().setWindowAnimations(R.style.AnimBottom);// 添加动画
	}


	public void initView(MenulistAdapter adapter, Businessoutlets.MenuOnitemClick onitemc) {

		setContentView(R.layout.pop_menulist);
		listview = (ListView) findViewById(R.id.listView_popmenulist);
		// Marks the first entry as selected every time the dialog is built, so the adapter draws
		// row 0 highlighted.
		adapter.setSelectd(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onitemc);

	}

	public void setAttributes(){
		//点击边界取消
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Same sizing as MapshowDialog: width from CurrentApp.device_w and height wrapping the
		// list.
		lp.width = CurrentApp.device_w;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}
	
}
