/*
 * Shows a dialog anchored to the bottom of the screen, with one row per share target built in
 * code. Rows 1 to 6 are WeChat friend, WeChat moments, QQ, Sina Weibo, copy link and cancel. The
 * constructor fills the icon and label arrays, builds the rows from them, sizes the window and
 * initializes ShareSDK. A tap dismisses the dialog and dispatches on the row id: WeChat goes
 * through ShareHelp_WX, QQ and Weibo go through ShareSDK with parameters from ShareFactory, and
 * copy puts the factory's web URL on the clipboard.
 */
package com.aj.module.about;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.aj.frame.app.home.Cst_HomeActivity;
import com.aj.frame.daemon.R;
import com.aj.frame.util.Util;
import com.aj.module.myroute.AJToast;
import com.aj.module.share.ShareFactory;
import com.aj.module.share.ShareHelp_WX;

import java.util.HashMap;

@SuppressLint("NewApi")
public class Abo_Sharepop extends Dialog {

	private Context c;
	/**
	 * This field initializer runs before the constructor body, but it reads c and type only when a
	 * row is tapped, so by then they hold the constructor's values.
	 */
	View.OnClickListener onclick1 = new View.OnClickListener() {
		public void onClick(View v) {
			ShareFactory share = new ShareFactory(c);
			dismiss();
			// Row ids are the row index plus one (set in getItemView), so case 1 is the first row.
			switch (v.getId()) {
			case 1:
				new ShareHelp_WX(c).shareWXHY();
				break;
			case 2:
				new ShareHelp_WX(c).shareWXPYQ();
				break;
			case 3:
				Platform qq = ShareSDK.getPlatform(c, QQ.NAME);
				// 自定义分享参数
				QQ.ShareParams qqparams = share.getShareParamsqqhy();
				// If the factory returns no parameters, nothing is shared, but the dialog has
				// already been dismissed.
				if (qqparams != null) {
					qq.share(qqparams);
					// 设置分享事件回调
					qq.setPlatformActionListener(shareListener);
				}
				break;
			case 4:
				Platform xinlang = ShareSDK.getPlatform(c, SinaWeibo.NAME);
				// 自定义分享参数
				SinaWeibo.ShareParams xlwbparams = share.getShareParamsxlwb();
				if (xlwbparams != null) {
					xinlang.share(xlwbparams);
					// 设置分享事件回调
					xinlang.setPlatformActionListener(shareListener);
				}
				break;
			case 5:
				ClipboardManager cmb = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
				// A new ShareFactory is built here to read the web URL from its share data bean.
				cmb.setText(new ShareFactory(c).getshareDateBean().getWeburl());
				AJToast.makeText(c, "复制链接").show();
				break;
			case 6:
				dismiss();
				// Only type 101 continues to the home activity; other types, such as 100 from the
				// about screen, just close.
				if (type == 101) {
					c.startActivity(new Intent(c, Cst_HomeActivity.class));
				}
				break;
			}
		}
	};
	int[] pic;
	String[] text;
	int type;

	public Abo_Sharepop(Context c, int type) {
		super(c, R.style.DialogNoTransparent);
		this.c = c;
		this.type = type;
		// There are five icons but six labels, so the sixth row, cancel, has text and no image.
		pic = new int[] { R.drawable.wxhy, R.drawable.wxpyq, R.drawable.qqhy, R.drawable.xlwb, R.drawable.fzlj };
		text = new String[] { "微信好友", "微信朋友圈", "QQ好友", "新浪微博", "复制链接", "      取消      " };
		// The arrays must be assigned before this call, because getRootView reads them to build
		// the rows.
		setContentView(getRootView());
		initListMenuDialog();
		ShareSDK.initSDK(c);
	}

	// 获取各个选项界面
	public View getRootView() {
		LinearLayout group = new LinearLayout(c);
		group.setOrientation(LinearLayout.VERTICAL);
		// The number of rows comes from the label array, so every index passed to getItemView is
		// below text.length.
		for (int i = 0; i < text.length; i++) {
			View item = getItemView(i);
			group.addView(item);
		}
		return group;
	}

	// 初始化对话框数据
	public void initListMenuDialog() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog sits at the bottom and spans the full device width stored in CurrentApp.
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		lp.width = CurrentApp.device_w;
		dialogWindow.setAttributes(lp);
	}

	// 获取某个选项界面
	public View getItemView(int index) {
		LinearLayout item;

		item = new LinearLayout(c);

		item.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(c);
		if (pic.length > index) {
			ImageView image = new ImageView(c);
			image.setImageResource(pic[index]);
			item.addView(image);
		}
		if (text.length <= index) {
			item = null;
		} else {
			tv.setText(text[index]);
			tv.setTextColor(c.getResources().getColor(R.color.base_blue));
			item.addView(tv);
			tv.setTextSize(18);
			// The layout params exist only because addView above assigned LinearLayout defaults,
			// so these edits must follow addView.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
			// The label width is five 18sp character widths; for example, if sp2px returns 54 px,
			// the width is 270 px.
			lp.width = Util.sp2px(c, 18) * 5;
			// A 10dp left gap is converted with the stored density; for example, a density of 3.0
			// gives 30 px.
			lp.leftMargin = (int) (10 * CurrentApp.density);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundResource(R.drawable.input_dialogbutton);// 设置菜单子项目按下效果
			// The id is index plus one, which lines the rows up with the click switch cases 1 to
			// 6.
			item.setId(index + 1);
			item.setOnClickListener(onclick1);
		}

		return item;
	}

	/**
	 * Each share callback only logs its outcome; the user sees no result message.
	 */
	PlatformActionListener shareListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Log.e("yung", "onError");
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Log.e("yung", "onCancel");
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Log.e("yung", "onComplete");
		}

	};
}
