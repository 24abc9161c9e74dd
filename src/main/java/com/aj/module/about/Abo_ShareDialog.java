/*
 * Shows a bottom-anchored, full-width sheet of share targets and routes each tap to a sharing
 * action. The constructor builds one row per label, then sizes the window, then initialises
 * ShareSDK. Each row's id is its index plus one, which is the value the click listener switches
 * on. The listener dismisses the dialog before acting.
 */
package com.aj.module.about;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.frame.util.Util;
import com.aj.module.myroute.AJToast;
import com.aj.module.share.ShareFactory;
import com.aj.module.share.ShareHelp_WX;

import java.util.HashMap;

public class Abo_ShareDialog extends Dialog {

	private Context context;
	/**
	 * Icons line up with the first five labels; the sixth label, cancel, has none.
	 */
	private int[] pic;
	private String[] text;

	public Abo_ShareDialog(Context context) {
		super(context, R.style.DialogNoTransparent);
		this.context = context;
		pic = new int[] { R.drawable.wxhy, R.drawable.wxpyq, R.drawable.qqhy,
				R.drawable.xlwb, R.drawable.fzlj };
		text = new String[] { "微信好友", "微信朋友圈", "QQ好友", "新浪微博", "复制链接",
				"      取消      " };
		this.setContentView(getRootView());
		initListMenuDialog();

		ShareSDK.initSDK(context);
	}

	public View getRootView() {
		LinearLayout group = new LinearLayout(context);
		group.setOrientation(LinearLayout.VERTICAL);
		// The loop runs over labels, not icons, so here getItemView always gets an index in range
		// and never returns null.
		for (int i = 0; i < text.length; i++) {
			View item = getItemView(i);
			group.addView(item);
		}
		return group;
	}

	public void initListMenuDialog() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// The width comes from CurrentApp.device_w, so the sheet spans the device width as stored
		// there.
		lp.width = CurrentApp.device_w;
		dialogWindow.setAttributes(lp);
	}

	public View getItemView(int index) {

		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(context);
		if (pic.length > index) {
			ImageView image = new ImageView(context);
			image.setImageResource(pic[index]);
			item.addView(image);
		}

		if (text.length > index) {
			tv.setText(text[index]);
			tv.setTextColor(context.getResources().getColor(R.color.base_blue));
			item.addView(tv);
			tv.setTextSize(18);
			// This read must follow addView, which gives the TextView a LinearLayout.LayoutParams;
			// before that it has none.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
			lp.width = 5 * Util.sp2px(context, 18);
			lp.leftMargin = (int) (10 * CurrentApp.density);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundResource(R.drawable.input_dialogbutton);
			// Ids 1 to 6 match the switch cases in itemClickListener; for example, the QQ row at
			// index 2 gets id 3.
			item.setId(index + 1);
			item.setOnClickListener(itemClickListener);
		} else {
			item = null;
		}
		return item;
	}

	/** 对话框点击监听 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			Platform p;
			ShareFactory factory = new ShareFactory(context);
			// The dialog is dismissed before the chosen action runs, so case 6 only repeats the
			// dismissal.
			dismiss();
			switch (v.getId()) {
			case 1:// 微信好友
				ShareHelp_WX helpwx = new ShareHelp_WX(context);
				helpwx.shareWXHY();
				break;
			case 2:// 微信朋友圈
				ShareHelp_WX helpwx2 = new ShareHelp_WX(context);
				helpwx2.shareWXPYQ();
				break;
			case 3:// QQ
				p = ShareSDK.getPlatform(context, QQ.NAME);
				Platform.ShareParams qqhy;
				qqhy = factory.getShareParamsqqhy();
				// A null parameter object from ShareFactory skips sharing without any message.
				if (qqhy != null) {
					p.share(qqhy);
					p.setPlatformActionListener(platformActionListener);
				}
				break;
			case 4:// weibo
				p = ShareSDK.getPlatform(context, SinaWeibo.NAME);
				SinaWeibo.ShareParams xlwb;
				xlwb = factory.getShareParamsxlwb();
				if (xlwb != null) {
					p.share(xlwb);
					p.setPlatformActionListener(platformActionListener);
				}
				break;
			case 5:// 复制链接
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the web link from ShareFactory's share data to the clipboard and confirms
				// with a toast.
				cmb.setText(new ShareFactory(context).getshareDateBean().getWeburl());
				AJToast.makeText(context, "复制链接").show();
				break;
			case 6:
				dismiss();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Share results are only logged; the user sees no feedback.
	 */
	PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Log.e("yung", "onError");
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.e("yung", "onCancel");
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Log.e("yung", "onComplete");
		}

	};
}
