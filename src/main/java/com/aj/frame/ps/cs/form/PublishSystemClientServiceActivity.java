/*
 * Entry screen that starts PublishSystemClientService through its handler. It then opens the main
 * window and finishes, or finishes at once when the launching intent carries the page extra.
 */
package com.aj.frame.ps.cs.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.aj.frame.daemon.R;
import com.aj.frame.ps.cs.service.PublishSystemClientService;

public class PublishSystemClientServiceActivity extends Activity{
	/**
	 * @功能说明 公共变量定义
	 */
	/**************************************************************/
	//第一个带过来的参数
	public static final String Page = "page";

	private static final int StartService = 10001;
	private static final int Start_MainWindow = 10002;
	
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_mainlist);
        
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){	
					
					case StartService:
						startService(new Intent(PublishSystemClientServiceActivity.this,PublishSystemClientService.class));
						break;
					case Start_MainWindow:
						startActivity(new Intent(PublishSystemClientServiceActivity.this,PublishSystemClientServiceMainActivity.class));
						PublishSystemClientServiceActivity.this.finish();
						break;
					default:
						break;
				}
			}
			
		};
		//========先开启服务========
		Message msg=new Message();
		msg.what=StartService;
        // Messages go to the main looper and run only after onCreate returns, so the service start
        // is queued even on the path that calls finish().
        handler.sendMessage(msg);
        //========主页面=============
        Intent intent = getIntent();
        if(intent!=null){
        	String pageFlag=intent.getStringExtra(Page);
        	// Any value for the page extra, even an empty one, skips the main window.
        	if(pageFlag!=null){
        		finish();//直接关闭
        	}else{
        		msg=new Message();
        		msg.what=Start_MainWindow;
                handler.sendMessage(msg);
        	}
        }
	}
}
