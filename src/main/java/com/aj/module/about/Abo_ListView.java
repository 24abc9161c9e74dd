/*
 * A ListView whose rows are Buttons built from integer item codes. Each code has a fixed Chinese
 * label in a map and also becomes the button's view ID. setData takes the codes to show and
 * attaches the adapter. onMeasure makes the list take its full content height. A click dispatches
 * on the button ID to an activity, the share dialog or logout. Logout sends an asynchronous
 * request, clears the stored login and CurrentApp state, and asks the hosting Abo_MeBaseAct to
 * refresh.
 */
package com.aj.module.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.module.CstUnitTools;
import com.aj.module.regist.Reg_InputDrivingID;

import java.util.HashMap;

public class Abo_ListView extends ListView implements View.OnClickListener {
	private Context c;
	/**
	 * Read by the adapter, so setData must run before the list asks for rows.
	 */
	private int[] ids;
	private HashMap<Integer, String> map;
	/**
	 * Each constant is both a key in map and the ID given to its row button, which is what onClick
	 * switches on. bbgx has no case in onClick and falls to default.
	 */
	public static final int xgmm = 1;
	public static final int fx = 2;
	public static final int gycst = 3;
	public static final int tc = 4;
	public static final int	xgjszxx = 5;
	public static final int	bbgx = 6;
	public static final int cpxx = 7;
	public static final int xzgn = 8;
	public static final int fwzc = 9;
	public static final int bqxx = 10;
	public static final int yjfg = 11;
	private int DividerHeight;
	@SuppressLint("UseSparseArrays")
	public Abo_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.c = context;
		// One density-independent pixel in pixels, for example 2 at density 2.0.
		DividerHeight = (int) (1 * CurrentApp.density);
		setDividerHeight(DividerHeight);

		map = new HashMap<Integer, String>();
		map.put(xgmm, "修改密码");
		map.put(fx, "分享一下");
		map.put(gycst, "关于长沙通");
		map.put(tc, "退出");
		map.put(xgjszxx, "修改驾驶证信息");
		map.put(bbgx, "版本更新");
		map.put(cpxx, "产品信息");
		map.put(xzgn, "新增功能");
		map.put(fwzc, "服务支持");
		map.put(bqxx,"版权信息");
		map.put(yjfg,"意见反馈");
	}

	public void setData(int[] ids) {
		this.ids = ids;
		setVerticalScrollBarEnabled(false);
		// The divider is transparent, so the divider height only leaves a gap between rows.
		setDivider(getResources().getDrawable(R.color.transparent));
		setDividerHeight(DividerHeight);
		setAdapter(adp);
	}

	BaseAdapter adp = new BaseAdapter() {

		public int getCount() {
			return ids.length;
		}

		public Object getItem(int position) {
			return ids[position];
		}

		public long getItemId(int position) {
			return position;
		}

		// A new Button is built for every call; convertView is not reused.
		public View getView(int position, View convertView, ViewGroup parent) {
			int id = ids[position];
			View view = getListViewItem(id);
			return view;
		}
	};

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让列表按全部内容高度测量，以便嵌在滚动视图中完整显示
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		Log.e("yung", expandSpec + "  " + DividerHeight);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

	public View getListViewItem(int id) {
		Button butt = new Button(c);
		butt.setBackgroundResource(R.drawable.abo_mainlistbutt);
		Drawable db = getResources().getDrawable(R.drawable.traf_aboarrow);
		int width = db.getMinimumWidth();
		int height = db.getMinimumHeight();
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow is given
		// its own minimum size first.
		db.setBounds(0, 0, width, height);
		butt.setCompoundDrawables(null, null, db, null);
		butt.setTextColor(this.getResources().getColor(R.color.base_blue));
		butt.setTextSize(16);
		butt.setGravity(Gravity.CENTER_VERTICAL);
		String text = map.get(id);


		
		// The ID carries the item code, which onClick reads back.
		butt.setId(id);
		
		if(id==Abo_ListView.tc){
			butt.setSingleLine(true);
			butt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			// The row shows the stored user name ahead of the logout label. Single-line mode with
			// middle ellipsizing cuts the middle when the text is too wide.
			butt.setText(CstUnitTools.getUserName(c)+"                            退出登录");
		}else{
			butt.setText(text);
		}
		
		butt.setOnClickListener(this);
		return butt;
	}

	public void onClick(View v) {
		// The cast requires the list's context to be an Activity; the logout case further requires
		// an Abo_MeBaseAct.
		Activity activity = (Activity) c;
		Intent intent = new Intent();
		switch (v.getId()) {
		case xgmm:
			activity.startActivity(new Intent(c, Abo_UpdatePassword.class));
			break;
		case fx:
			new Abo_ShareDialog(c).show();
			break;
		case gycst:
			intent.setClass(c, Abo_MainListAct.class);
			activity.startActivity(intent);
			break;
		case tc:
			// requestEsc captures CurrentApp.session before the lines below set it to null, so the
			// server still receives the old session.
			requestEsc();
			CstUnitTools.clearGid(c);
			CurrentApp.userinfo=null;
			CurrentApp.session=null;
			CurrentApp.driverobj=null;
			((Abo_MeBaseAct)c).refContentView();
			break;
		case xgjszxx:
			intent.setClass(c, Reg_InputDrivingID.class);
			intent.putExtra("obj", 1);
			activity.startActivity(intent);
			break;
		case cpxx:
			intent.setClass(c, Abo_GroupActivity.class);
			// The page title passed on is the text of the tapped button.
			intent.putExtra("title", ((TextView) v).getText());
			intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_CPXX);
			activity.startActivity(intent);
			break;
		case xzgn:
			intent.setClass(c, Abo_GroupActivity.class);
			intent.putExtra("title", ((TextView) v).getText());
			intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_XZGN);
			activity.startActivity(intent);
			break;
		case fwzc:
			intent.setClass(c, Abo_GroupActivity.class);
			intent.putExtra("title", ((TextView) v).getText());
			intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_FWZC);
			activity.startActivity(intent);
			break;
		case bqxx:
			intent.setClass(c, Abo_GroupActivity.class);
			intent.putExtra("title", ((TextView) v).getText());
			intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_BQXX);
			activity.startActivity(intent);
			break;
		case yjfg:
			intent.setClass(c, Abo_OpinionBack.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a logout request asynchronously; the result is only written to the log, and local
	 * state is cleared regardless.
	 */
	private void requestEsc() {
		AJInData ajInData = new AJInData(
				AndroidProcessorFactory.ProcessorId.退出登录.name());
		ajInData.setSessionData(CurrentApp.session);
		
		Processor processor = F.processorFactory().createProcessor(
				AndroidProcessorFactory.ProcessorId.退出登录.name());
		processor.setAsynchronousCall(true);
		processor.call(ajInData, new ProcessorCallback() {
			@Override
			public void setData(final AJOutData outdata,
					final Processor processorId) {
				if (outdata.getCode() == 0) {
					Log.e("yung", "帐号已经退出");
				} else {
					Log.e("yung", outdata.getMessage());
				}
			}
		});
	}
}
