/*
 * Shows the "me" page in one of three views, chosen by login state and by the driver object cached
 * in CurrentApp.driverobj. Each onResume calls refContentView. A logged-out user gets view 101,
 * and a logged-in user with a cached driver object gets 202. A logged-in user without one triggers
 * a server request, whose reply in setData caches the driver object and picks 202, or 201 when the
 * object is absent or reading the reply fails.
 */
package com.aj.module.about;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.aj.cst.frame.beans.MainObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.CstUnitTools;

public class Abo_MeBaseAct extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_meloginact);
		setTitle("我");
		
	}

	@Override
	protected void leftBtnAction() {
	}

	@Override
	protected void rightBtnAction() {
	}
	/**
	 * The cache is checked first, so the server is asked only while CurrentApp.driverobj is null.
	 */
	public void refContentView(){
		if (CstUnitTools.getIsLogin(this)) {
			if (CurrentApp.driverobj == null) {
				requset();
			} else {
				setContentView(getContentView(202));
			}
		} else {
			setContentView(getContentView(101));
		}
		
	}
	private void requset() {
		showWait();
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.个人中心.name(),
				new Object[] { 0l }));

	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		closeWait();
		if (outdata.getCode() == 0) {
			try {
				MainObj obj = outdata.getData(MainObj.class);
				CurrentApp.driverobj = obj.getUserDriverObj();
				if(CurrentApp.driverobj==null){
					setContentView(getContentView(201));
				}else{
					setContentView(getContentView(202));
				}
			} catch (Exception e) {
				setContentView(getContentView(201));
			}
		} else
			Log.e("yung", outdata.getMessage());
	}
	@Override
	protected void onResume() {
		super.onResume();
		refContentView();
	}
	
	
	/**
	 * Any code other than 101, 201 or 202 yields null.
	 */
	private View getContentView(int contentViewType){
		return contentViewType==101?new Abo_MeNoLoginView().onCreateView(this):
			contentViewType==201?new Abo_MeNoDriverCarView().onCreateView(this):
				contentViewType==202?new Abo_MeLoginView().onCreateView(this):null;
	}
}
