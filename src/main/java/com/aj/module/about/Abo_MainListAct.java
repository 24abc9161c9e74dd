/*
 * Shows the "更多" screen: an Abo_ListView with six fixed rows and a text field with the app's
 * version. When CurrentApp.updatetag is set, a "new" badge appears over the version-update row and
 * tapping that row starts the version check. Otherwise tapping it shows that the app is already up
 * to date.
 */
package com.aj.module.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aj.frame.app.BaseCheckVersionForm;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.module.myroute.AJToast;

public class Abo_MainListAct extends BaseCheckVersionForm implements View.OnClickListener{
	Abo_ListView listview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_mainlist);
		setTitle("更多");
		setLeftBtnImg(R.drawable.btn_back_normal);
		listview=(Abo_ListView) findViewById(R.id.abolistview);
		final int ids[]={Abo_ListView.bbgx,Abo_ListView.cpxx,Abo_ListView.xzgn,Abo_ListView.fwzc,Abo_ListView.bqxx,Abo_ListView.yjfg};
		listview.setData(ids);
		// Runs after the list has laid out its rows, so the row with ID bbgx can be found and has
		// a real size for placing the badge.
		listview.post(new Runnable() {	
			@Override
			public void run() {
				View v=listview.findViewById(Abo_ListView.bbgx);
				if(CurrentApp.updatetag){
					Abo_MainListAct.this.showPopuaWindow(v);
				}
				// Replaces the list's own click listener for this row, since onClick in the list
				// has no case for bbgx.
				v.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(CurrentApp.updatetag){
							Abo_MainListAct.this.CheckVersion(false);
						}else{
							AJToast.makeText(Abo_MainListAct.this, "当前已经是最新版本",AJToast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			// For example versionName "2.1" with versionCode 5 displays "2.1.5".
			String str = packInfo.versionName + "." + packInfo.versionCode;
			((TextView)findViewById(R.id.abo)).setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showPopuaWindow(View view){
		ImageView IMAG=new ImageView(this);
		IMAG.setImageResource(R.drawable.new1);
		// The badge size is scaled by the device density factors kept in CurrentApp.
		int w=(int) (126*CurrentApp.device_densityw);
		int h=(int) (46*CurrentApp.device_densityh);
		PopupWindow pop=new PopupWindow(IMAG, w, h);
		// showAsDropDown places the popup below the row. Moving it up by (row height + h)/2
		// centres it vertically on the row: a 100-pixel row and h 46 give y 73, so the badge spans
		// from 73 to 27 pixels above the row's bottom edge.
		int y=(view.getHeight()+h)/2;
		int x=view.getWidth()/3;
		pop.showAsDropDown(view, x, -y);
	}
	@Override
	protected void leftBtnAction() {
		finish();
	}

	@Override
	protected void rightBtnAction() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the web address in an external viewer through ACTION_VIEW.
		case R.id.aboweb:
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse("http://www.portal.example");   
			intent.setData(content_url);  
			this.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
