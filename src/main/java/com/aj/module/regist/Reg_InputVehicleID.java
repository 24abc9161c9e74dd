/*
 * Collects a six-character plate number and a five-character engine number, sends them as a
 * 用户行驶证绑定 processor request, and on result code 0 either goes on to MainActivity or simply closes,
 * depending on the "end" extra read in onCreate. onClick routes taps: skip, submit into request,
 * and a toggle for a help image inside the scroll view. request shows the wait indicator and
 * setData closes it when the result arrives. showpop builds a share dialog whose buttons go
 * through shareonclick, and the share paths post a message to han, which saves the shared flag and
 * dismisses the dialog.
 */
package com.aj.module.regist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.aj.cst.frame.beans.UserDrivingObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.home.Cst_HomeActivity;
import com.aj.frame.app.home.MainActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.ClearableEditText;
import com.aj.module.CstUnitTools;
import com.aj.module.myroute.AJToast;
import com.aj.module.share.ShareFactory;
import com.aj.module.share.ShareHelp_WX;
import com.aj.module.traffic.ridersnews.Traf_dialog;

import java.util.HashMap;

/**
 * 输入车牌号码
 *
 */
public class Reg_InputVehicleID extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_inputvehiclecar);
		
		setTitle("录入车辆行驶证号码");
		
		Intent intent = getIntent();
		// end is null when the extra is absent; both users handle that, since null differs from
		// "1" in initView and counts as empty in setData.
		end = intent.getStringExtra("end");

		initView();
	}

	String end = "";
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	private View imagepic;
	private ScrollView scroll;

	void initView(){
		Button regist = (Button) findViewById(R.id.reg_ignoreinput);
		// Only when end is exactly "1" does the button keep its layout text; otherwise it gets the
		// underlined skip label.
		if(!"1".equals(end)){
			regist.setText(Html.fromHtml("<u>跳 过>>></u>"));
		}
		imagepic = findViewById(R.id.reginputimage);
		scroll = (ScrollView) findViewById(R.id.reginputscrollv);
	}

	@Override
	protected void leftBtnAction() {
		
	}

	@Override
	protected void rightBtnAction() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_ignoreinput:
			// Skipping opens MainActivity without finishing, so this screen stays on the back
			// stack.
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.reginputvbutt:
			request();

			break;
		case R.id.reginputopen:
			// Toggles the help image; when showing it, the scroll view is scrolled to its bottom
			// so the newly visible image can be seen.
			if(imagepic.getVisibility()==View.VISIBLE){
				imagepic.setVisibility(View.GONE);
			}else{
				imagepic.setVisibility(View.VISIBLE);
				scroll.fullScroll(View.FOCUS_DOWN);
			}
			break;
		case R.id.reginputimage:
			// Tapping the image itself hides it again.
			imagepic.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		closeWait();
		// Code 0 means the bind succeeded: with no end extra the flow continues to MainActivity,
		// otherwise the activity just closes back to its caller. Any other code shows outdata's
		// message.
		if(outdata.getCode() == 0){
			AJToast.makeText(this, "绑定成功", 3001).show();
			if(end==null || end.equals("")){
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}else{
				finish();
			}
		}else{
			AJToast.makeText(this, outdata.getMessage()).show();
		}
	}

	private void request() {
		String cph = ((ClearableEditText)findViewById(R.id.inputcph)).getText().toString();	//车牌号
		// Only the character count is checked, so "A12345" passes and "A1234" is refused; the
		// value sent is cph as typed, not the upper-cased copy.
		if(cph.toUpperCase().length()!=6){
			AJToast.makeText(this, "请输入6位数车牌号").show();
			return ;
		}
		String fdj = ((ClearableEditText)findViewById(R.id.inputfdj)).getText().toString();	//机动车发动机
		if(fdj.length() !=5){
			AJToast.makeText(this, "请输入后5位数发动机号").show();
			return ;
		}
		UserDrivingObj obj = new  UserDrivingObj();
		// The engine number goes into setCjh and the plate gets a fixed "湘" prefix, so "A12345" is
		// sent as "湘A12345".
		obj.setCjh(fdj);
		obj.setCardid("湘"+cph);
		
		AJInData request = new AJInData(AndroidProcessorFactory.ProcessorId.用户行驶证绑定.name(), obj);
		// This showWait is balanced by the closeWait at the start of setData.
		showWait();
		callProcessor(request);
		
	}
	
	Traf_dialog dialog1;
	Dialog dialog;
	

	public void showpop(){
		// Only the first call builds and shows the dialog; while dialog is non-null, later calls
		// do nothing.
		if(dialog==null){
			dialog = new Dialog(this, R.style.DialogNoTransparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			LayoutInflater mInflater = LayoutInflater.from(this);
			View layou = mInflater.inflate(R.layout.sharepop, null);
			layou.findViewById(R.id.shareQQKJ).setOnClickListener(shareonclick);
			layou.findViewById(R.id.shareXLWB).setOnClickListener(shareonclick);
			layou.findViewById(R.id.shareWXPYQ).setOnClickListener(shareonclick);
			layou.findViewById(R.id.shareQX).setOnClickListener(shareonclick);
			dialog.addContentView(layou, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

			dialog.show();
			// Back while the dialog is showing opens Cst_HomeActivity and returns true, so the key
			// is consumed and the dialog is not cancelled by it; other keys return false.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean ret = false;
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						if(Reg_InputVehicleID.this.dialog!=null && Reg_InputVehicleID.this.dialog.isShowing()){
							startActivity(new Intent(Reg_InputVehicleID.this, Cst_HomeActivity.class));
							ret=true;
						}
					}
					return ret;
				}
			});
			// ShareSDK is initialised here, before any share button can call ShareSDK.getPlatform.
			ShareSDK.initSDK(this);
		}
	}
	
	/**
	 * Handles the four buttons of the share dialog built in showpop.
	 */
	View.OnClickListener shareonclick=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			ShareFactory sf = new ShareFactory(Reg_InputVehicleID.this);
			Platform plat;
			switch (v.getId()) {
			case R.id.shareWXPYQ:
				ShareHelp_WX sweixin =new ShareHelp_WX(Reg_InputVehicleID.this);
				sweixin.shareWXPYQ();
				han.sendEmptyMessage(0);
				break;
			case R.id.shareQQKJ:
				plat = ShareSDK.getPlatform(Reg_InputVehicleID.this, QZone.NAME);
				QZone.ShareParams spqd = sf.getShareParamsqqkj();
				// The listener is attached before sharing so platformListener gets QZone's
				// callbacks; with null params nothing is shared and the dialog stays.
				plat.setPlatformActionListener(platformListener); 
				if(spqd!=null){
					plat.share(spqd);	 
					han.sendEmptyMessage(0);
				 } 
				break;
			case R.id.shareXLWB:
				plat = ShareSDK.getPlatform(Reg_InputVehicleID.this, SinaWeibo.NAME);
				SinaWeibo.ShareParams sp = sf.getShareParamsxlwb();  
				// Sharing and the message to han only happen when getShareParamsxlwb returns
				// params.
				if(sp!=null){ 
					plat.share(sp); 
					plat.setPlatformActionListener(platformListener);
					han.sendEmptyMessage(0);
				}
				break; 
			// Cancel dismisses the dialog and opens Cst_HomeActivity, the same target as the back
			// key.
			case R.id.shareQX: 
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				startActivity( new Intent(Reg_InputVehicleID.this, Cst_HomeActivity.class));
				break;
			}
			
		}
		
	};
	
	PlatformActionListener platformListener=new PlatformActionListener(){

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			// Errors and cancels are only logged.
			Log.e("yung", "onError");

		}

		@Override
		public void onCancel(Platform platform, int action) {
			Log.e("yung", "onCancel");

		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> map) {
			Log.e("yung", "onComplete");
			// This can follow the message already sent from the click path; han checks isShowing
			// before dismissing, so a second message only repeats saveIsShare.
			han.sendEmptyMessage(0);
		}
		
	};
	
	/**
	 * Every message, whatever its what value, records the share through CstUnitTools.saveIsShare
	 * and closes the dialog if it is showing.
	 */
	Handler han=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			CstUnitTools.saveIsShare(Reg_InputVehicleID.this);
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
		
	};

}
