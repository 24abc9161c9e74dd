/*
 * Builds the "更多" (more) screen and handles its taps. getMainListView inflates a base layout, sets
 * its title, and fills its content area with the list layout. It shows an update marker and the
 * app version, and registers this object as the click listener for each list row. onClick either
 * reports the update state or opens the page matching the tapped row: a group page, the feedback
 * screen, the share dialog or the website. getMainListView must run first, because it is the only
 * place the listener is attached.
 */
package com.aj.module.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.app.home.Cst_HomeActivity;
import com.aj.frame.daemon.R;
import com.aj.module.myroute.AJToast;

// 主界面

public class Abo_MainListView implements View.OnClickListener {
	Abo_MainListView view;
	Context c;

	public Abo_MainListView(Context c) {
		this.c = c;
	}

	public View getMainListView() {
		// 界面
		View viewgroup = LayoutInflater.from(c).inflate(R.layout.act_base, null);
		// 标题
		TextView texttitle = (TextView) viewgroup.findViewById(R.id.text_title);
		texttitle.setText("更多");
		// 内容
		ViewGroup layout = (ViewGroup) viewgroup.findViewById(R.id.activity_content);
		View view = LayoutInflater.from(c).inflate(R.layout.abo_mainlist, null);
		View checkup = view.findViewById(R.id.abocheckup);
		// The update marker is shown only while the app-wide update flag is set; otherwise it is
		// removed from layout entirely.
		if (CurrentApp.updatetag) {
			checkup.setVisibility(View.VISIBLE);
		} else {
			checkup.setVisibility(View.GONE);
		}

		// 版本
		PackageManager packageManager = c.getPackageManager();
		// If the package lookup fails, the stack trace is printed and the version TextView keeps
		// whatever text the layout gave it.
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
			String appver = packInfo.versionName;
			int ver = packInfo.versionCode;
			// The version name and code are joined with a dot, so versionName "2.1" with
			// versionCode 15 displays "2.1.15".
			String all = appver + "." + ver;
			TextView tv = (TextView) view.findViewById(R.id.abo);
			tv.setText(all);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only these eight ids reach onClick, so any new row needs its own registration here.
		view.findViewById(R.id.abo1).setOnClickListener(this);
		view.findViewById(R.id.abo2).setOnClickListener(this);
		view.findViewById(R.id.abo3).setOnClickListener(this);
		view.findViewById(R.id.abo4).setOnClickListener(this);
		view.findViewById(R.id.abo5).setOnClickListener(this);
		view.findViewById(R.id.abo6).setOnClickListener(this);
		view.findViewById(R.id.abo0).setOnClickListener(this);

		view.findViewById(R.id.aboweb).setOnClickListener(this);

		layout.addView(view);
		return viewgroup;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.abo1) {
			View checkup = v.findViewById(R.id.abocheckup);
			// When the flag is set, the context is cast to Cst_HomeActivity, so this view must be
			// built with that activity or the cast throws.
			if (CurrentApp.updatetag) {
				((Cst_HomeActivity) c).CheckVersion(false);
				AJToast.makeText(c, "有新版本", Toast.LENGTH_LONG).show();
			} else {
				AJToast.makeText(c, "当前已经是最新版本", Toast.LENGTH_LONG).show();
			}
		} else {
			// Every row other than abo1, including abo0, abo6 and aboweb, is cast to TextView
			// before the switch, so each must be a TextView. Its label becomes the opened page's
			// title.
			String title = ((TextView) v).getText().toString();
			Intent intent = new Intent(c, Abo_GroupActivity.class);
			intent.putExtra("title", title);
			switch (v.getId()) {
			// The four group rows share one activity and differ only in the RESULT code they pass.
			case R.id.abo2:
				intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_CPXX);
				c.startActivity(intent);
				break;
			case R.id.abo3:
				intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_XZGN);
				c.startActivity(intent);
				break;
			case R.id.abo4:
				intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_FWZC);
				c.startActivity(intent);
				break;
			case R.id.abo5:
				intent.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_BQXX);
				c.startActivity(intent);
				break;
			case R.id.abo6:
				c.startActivity(new Intent(c, Abo_OpinionBack.class));
				break;
			case R.id.abo0:
				// Type 100 makes the dialog's cancel row only close the dialog, because it opens
				// the home screen only for type 101.
				Abo_Sharepop pop = new Abo_Sharepop(c, 100);
				pop.show();
				break;
			case R.id.aboweb:
				// A plain VIEW action with a web URI lets the system choose which app opens the
				// site.
				Intent intent1 = new Intent();
				intent1.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.hn122.com");
				intent1.setData(content_url);
				c.startActivity(intent1);
				break;
			}
		}

	}

}
