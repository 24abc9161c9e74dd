/*
 * Shows the details of one version package, passed as a serialized "package" extra, and hands it
 * back to the caller when the user chooses to upgrade. onCreate finishes the activity when the
 * extra is missing, wires both buttons, registers a package broadcast receiver and then fills the
 * views. onDestroy unregisters that receiver. The upgrade button sets RESULT_OK with the pack in a
 * "package" extra, and a click on either button finishes the activity.
 */
package com.aj.frame.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.frame.daemon.R;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerProject;
import com.aj.frame.ps.beans.VerSeries;
import com.aj.frame.util.PackageManagerHelper;

public class UpgradeDetailActivity extends Activity implements View.OnClickListener {
	Button Button_cancel;
	Button Button_up;
	VerPack pack;
	ImageView image_title;
	EditText showVersion;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.versiondetail);
		Intent intent = getIntent();
		if (intent.getSerializableExtra("package") != null) {
			pack = (VerPack) intent.getSerializableExtra("package");
		} else {
			finish();
		}
		showVersion = (EditText) findViewById(R.id.showVersion);
		Button_up = (Button) findViewById(R.id.Button_up);
		Button_cancel = (Button) findViewById(R.id.Button_cancel);
		image_title = (ImageView) findViewById(R.id.image_title);
		title = (TextView) findViewById(R.id.title);
		Button_up.setOnClickListener(this);
		Button_cancel.setOnClickListener(this);
		// The receiver is registered before the null-pack return, so the unregister call in
		// onDestroy always matches a registration.
		registerSDCardListener();
		// no package passed: the activity is already finishing
		if (pack == null) {
			return;
		}
		fillData(pack);
	}

	/**
	 * Builds one HTML string with headed sections for new features, version number, vendor,
	 * technical support and user agreement, and marks each feature with a green "$". A null
	 * feature list leaves that heading with no entries, and null text fields appear as "null"
	 * through string concatenation.
	 */
	private void fillData(VerPack pack) {
		VerSeries series = pack.getBbx();
		VerProject project = series.getBbxm();
		String versionname = series.getBbxmc();
		String versioncode = pack.getBbh();
		String support = project.getJszcxx();
		String rjcs = project.getRjcs();
		String yhsyxy = project.getYhsyxy();
		String[] wsxh = pack.getXtxlb();
		StringBuffer buff = new StringBuffer();
		buff.append("<h4><b>" + "版本新特性:" + "</b></h4>");
		if (wsxh != null) {
			for (String value : wsxh) {
				buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font size='2' color='green'>$</font><font  size='2'>"
						+ value + "</font><br>");
			}
		}
		buff.append("<h4><b>" + "版本号:" + "</b></h4> ");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>" + versioncode
				+ "</font><br>");
		buff.append("<h4><b>" + "软件厂商:" + "</b></h4> ");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>" + rjcs
				+ "</font><br>");
		buff.append("<h4><b>" + "技术支持:" + "</b></h4> ");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>" + support
				+ "</font><br>");
		buff.append("<h4><b>" + "用户协议:" + "</b></h4>");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>" + yhsyxy
				+ "</font><br>");
		image_title.setImageResource(R.drawable.icon);
		title.setText(versionname);
		showVersion.setText(Html.fromHtml(buff.toString()));
		PackageManagerHelper packmanager = new PackageManagerHelper(this);
		// The installed version is looked up by the project's application id. When the result is
		// blank after trimming, the button takes the download-and-install label; otherwise it
		// keeps the label from the layout.
		String bbh = packmanager.checkVerionByApplicationName(pack.getBbx()
				.getBbxm().getRjid());
		if(bbh.trim().length()==0)
			Button_up.setText("下载安装");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Button_up) {
			Intent intent = new Intent();
			intent.putExtra("package", pack);
			setResult(RESULT_OK, intent);
		}
		// Cancel also lands here without setting a result.
		this.finish();
	}

	/**
	 * Shows a toast for each added, removed or replaced package; a replacement also clears
	 * CurrentApp.updatetag.
	 */
	private final BroadcastReceiver apkInstallListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				Toast.makeText(context, "有应用被添加", Toast.LENGTH_LONG).show();
			} else if (Intent.ACTION_PACKAGE_REMOVED
					.equals(intent.getAction())) {
				System.out.println("*****应用被删除");
				Toast.makeText(context, "有应用被删除", Toast.LENGTH_LONG).show();
			} else if (Intent.ACTION_PACKAGE_REPLACED
					.equals(intent.getAction())) {
				System.out.println("****应用被替换");
				CurrentApp.updatetag=false;
				Toast.makeText(context, "有应用被替换", Toast.LENGTH_LONG).show();
			}
		}
	};
    private void registerSDCardListener(){
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addDataScheme("package");
		registerReceiver(apkInstallListener, intentFilter);
    }
    @Override
    			protected void onDestroy() {
    				super.onDestroy();
    				unregisterReceiver(apkInstallListener);
    			}
}
