/*
 * Builds the app's four-tab home screen, where a RadioGroup at the bottom switches the TabHost by
 * tab tag. Intent extras choose the starting tab and the sub-page index handed to the traffic tab.
 * The sign flag records that the traffic tab was opened. Leaving that tab for another one sends an
 * asynchronous processor request with the session and resets CurrentApp.list.
 */
package com.aj.frame.app.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.module.about.Abo_MeBaseAct;
import com.aj.module.businessoutlets.Businessoutlets;
import com.aj.module.traffic.TrafficViewPage;
import com.aj.module.traffic.ridersnews.RequestNewsList;

import java.util.ArrayList;

/**
 * 启动主页面，包含“首页”、“交通资讯”、“办事网点”、“我”四个标签页，默认显示首页
 */
public class MainActivity extends TabActivity  implements ProcessorCallback {
	private TabHost tabHost;
	private TextView main_tab_new_message;
	/**
	 * True only after the traffic tab has been chosen through the radio group; cleared once the
	 * close request is sent.
	 */
	boolean sign = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity);
				// An item of 1 opens on the traffic tab; any other value, including the default
				// -1, keeps the first tab.
				int item = getIntent().getIntExtra("item", -1);
		int current_item=getIntent().getIntExtra("current_item", -1);
		tabHost = getTabHost();
		
		TabHost.TabSpec spec;
		Intent intent;
		intent = new Intent().setClass(this, Cst_HomeActivity.class);
		spec = tabHost.newTabSpec("首页").setIndicator("首页").setContent(intent);
		tabHost.addTab(spec);
		Bundle b=new Bundle();
		//保存当前要显示的子页面（第几个子页面）
		if(current_item==-1) current_item=1;
		b.putInt("current_item", current_item);
		// The same Intent object, now carrying current_item, is retargeted just below for the
		// traffic tab, so that tab receives the sub-page index (1 when the extra is absent).
		intent.putExtras(b);
	
		// Initialize a TabSpec for each tab and add it to the TabHost
		intent.setClass(this, TrafficViewPage.class);
		spec = tabHost.newTabSpec("交通资讯").setIndicator("交通资讯").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Businessoutlets.class);
		spec = tabHost.newTabSpec("办事网点").setIndicator("办事网点").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Abo_MeBaseAct.class);
		spec = tabHost.newTabSpec("我").setIndicator("我").setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
		// The change listener is attached only after this, so checking the button here neither
		// requests news nor sets sign.
		if(item==1){
			tabHost.setCurrentTab(item);
			RadioButton radio1=(RadioButton)findViewById(R.id.main_tab_txl);
			radio1.setChecked(true);
		}
		// Tabs are switched by tag, so each case's tag must match a spec added above exactly.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.main_tab_home:
					tabHost.setCurrentTabByTag("首页");
					//如果启动了自动接单功能，点击其他菜单后，自动关闭
					if(sign){
						requestCloseAutoAccpet();
						sign=false;
						CurrentApp.list=new ArrayList<>();
					}
					break;
				case R.id.main_tab_txl:
					tabHost.setCurrentTabByTag("交通资讯");
					// Every selection of this tab asks for the news list again.
					RequestNewsList.getinstance().requestNews(MainActivity.this,true);
					sign=true;
					break;
				case R.id.main_tab_me:
					tabHost.setCurrentTabByTag("办事网点");
					if(sign){
						requestCloseAutoAccpet();
						sign=false;
						CurrentApp.list=new ArrayList<>();
					}
					break;
				case R.id.main_tab_settings:
					tabHost.setCurrentTabByTag("我");
					if(sign){
						requestCloseAutoAccpet();
						sign=false;
						CurrentApp.list=new ArrayList<>();
					}
					break;
					
				default:
					break;
				}

			}

		});
				
	}
	
	private void requestCloseAutoAccpet() {
			// The request carries a single argument of 0 and the current session; with the
			// asynchronous call, the reply comes back to setData on this activity as the callback.
			AJInData aj=new AJInData(AndroidProcessorFactory.ProcessorId.拒绝接收报料.name(),new Object[] {Long.valueOf(0L)});
			aj.setSessionData(CurrentApp.session);
			Processor processor = F.processorFactory()
					.createProcessor(AndroidProcessorFactory.ProcessorId.拒绝接收报料.name());
			processor.setAsynchronousCall(true);
			processor.call(aj, this);
		
	}

	@Override
	public void setData(AJOutData aj, Processor p) {
			if(aj.getCode()==0){
			}
	}

	
}
