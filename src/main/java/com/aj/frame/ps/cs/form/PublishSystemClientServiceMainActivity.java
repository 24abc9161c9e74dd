/*
 * Shows the main screen as a single tab whose content is the version list activity, and hides an
 * options menu behind repeated taps on that tab's title. onCreate takes the TabHost and builds the
 * tab. Title taps reach onClick, which passes them to the tap counter in showSystemSettings; that
 * counter keeps its state in starttime and clicknum. When the count qualifies, showSystemDialog
 * opens a list whose choice is handled by mylistener, which reads device data from CommonData and
 * the package version from getVersion.
 */
package com.aj.frame.ps.cs.form;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.aj.frame.api.F;
import com.aj.frame.daemon.R;
import com.aj.frame.ps.cs.beans.MobileBean;
import com.aj.frame.ps.cs.util.CommonData;

public class PublishSystemClientServiceMainActivity extends TabActivity implements View.OnClickListener{

	TabHost tabHost;
	
	long starttime= 0;
	
	int clicknum = 0;

	/**
	 * Handles the options list: index 0 builds a device-info alert from CommonData.mobile and
	 * index 1 opens the parameter screen; when CommonData.mobile is null, index 0 shows nothing.
	 */
	DialogInterface.OnClickListener mylistener =new DialogInterface.OnClickListener(){

		public void onClick(DialogInterface dialog, int which) {
			if(which == 0){
				StringBuffer message = new StringBuffer();
				MobileBean model = CommonData.mobile;
				if(null!=model){
					message.append("\n  手机型号："+model.getSjxh()+"\n");
					message.append("  手机串号：\n    "+model.getImsi()+"\n");
					message.append("  sim卡串号：\n    "+model.getImei()+"\n");
					message.append("  运营商代号："+model.getYys()+"\n");
					message.append("  操作系统："+model.getCzxt()+model.getXtbb()+"\n");
					message.append("  软件版本：\n    "+getVersion()+" "+CommonData.Region+"_"+CommonData.Syrq+"\n");
					AlertDialog.Builder bd = new AlertDialog.Builder(PublishSystemClientServiceMainActivity.this);
					bd.setTitle("手机信息");
					bd.setMessage(message.toString());
					bd.setPositiveButton("确定", null);
					bd.create().show();
				}
			}else if(which == 1){
				Intent intent = new Intent(PublishSystemClientServiceMainActivity.this,PublishSystemClientServiceSetParameterActivity.class);
				PublishSystemClientServiceMainActivity.this.startActivity(intent);
			}
		}
		
	};
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabHost = getTabHost();
		initSetParamentForm();
	}
	
	
	private void initSetParamentForm(){
		
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.abo_meact, tabHost.getTabContentView());

		View view1 = View.inflate(this,
				R.layout.abo_newlyfunctions, null);
		
		// The indicator's title view is the click target for the hidden gesture, and its button is
		// hidden so only the title shows.
		TextView tab_item_textview = (TextView)view1.findViewById(R.color.dyellow);
		tab_item_textview.setText("最新应用");
		Button oraBut =(Button)view1.findViewById(R.color.orange);
		oraBut.setVisibility(View.GONE);
		tab_item_textview.setOnClickListener(this);
		Intent intent = new Intent(this,PublishSystemClientServiceVersionListActivity.class);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("最新应用");
		tabSpec.setIndicator(view1);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);
	}

	public void onClick(View v) {
		
		int vid = v.getId();
		
		if(vid == R.color.dyellow){
			showSystemSettings();
		}
	}
	
	
	/**
	 * 得到版本名和版本号
	 * @return
	 */
	private String getVersion(){
 		PackageManager manager = this.getPackageManager();  
 		  PackageInfo info = null;  
 		  try {  
 		   info = manager.getPackageInfo(this.getPackageName(), 0);  
 		  } catch (Exception e) {  
 		   Log.e("getVersion", e.toString());
            return "";
 		  }  
 		  // Result is versionName and versionCode joined by an underscore, e.g. "2.1_7"; if the
 		  // package lookup throws, an empty string is returned instead.
 		  return info.versionName+"_"+info.versionCode;
	}
	
	
	
	//选项
	private void showSystemSettings(){
		// The first tap (starttime 0, so the gap is huge) takes the five-minute branch and sets
		// clicknum to 1 with a fresh starttime; taps 2 to 10 raise it to 10; the 11th tap opens
		// the dialog only if it comes within 8000 ms of starttime, and both fields are then zeroed
		// so counting starts over.
		long endtime = System.currentTimeMillis();
		F.log().i("time:"+(endtime-starttime)+" clicknum:"+clicknum+" starttime:"+starttime+" endtime:"+endtime);
		if((endtime - starttime)<=8000&&(clicknum==10)){
			clicknum = 0 ;
			starttime = 0L;
			showSystemDialog();
		}else if((endtime - starttime)>=300000){
			//5分钟后重新计算
			clicknum =0;
			starttime =  System.currentTimeMillis();clicknum++;
		}else{
			if(clicknum ==0)
				starttime =  System.currentTimeMillis();
			clicknum++;
		}
			
		
	}
	
	
	private void showSystemDialog(){
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle("选项");
		CharSequence[] items = new CharSequence[] { "显示手机信息" };
		bd.setItems(items, mylistener );
		bd.create().show();
	}
	
	
}
