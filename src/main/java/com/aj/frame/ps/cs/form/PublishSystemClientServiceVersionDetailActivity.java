/*
 * Shows the details of one version package passed in the "package" extra and lets the user confirm
 * or cancel its download. onCreate closes the screen at once if the extra is missing. Otherwise it
 * binds the views and calls fillData, which renders the package fields as HTML and relabels the
 * confirm button when the software is not installed. onClick returns the package with RESULT_OK
 * only from the confirm button, and every click then finishes the screen.
 */
package com.aj.frame.ps.cs.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aj.frame.daemon.R;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerProject;
import com.aj.frame.ps.beans.VerSeries;
import com.aj.frame.util.PackageManagerHelper;

public class PublishSystemClientServiceVersionDetailActivity extends Activity implements View.OnClickListener {

	EditText showVersion;
	TextView title;
	ImageView image_title;
	Button Button_up;
	Button Button_cancel;
	VerPack pack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_productinfor);
		Intent intent = getIntent();
		// A missing extra finishes and returns before any view lookup, so fillData never receives
		// a null pack.
		if(null!=intent.getSerializableExtra("package")){
			 pack = (VerPack) intent.getSerializableExtra("package");
		}else{
			finish();
			return;
		}
		
		showVersion = (EditText)findViewById(R.color.base_black);
		Button_up = (Button)findViewById(R.color.base_black1);
		Button_cancel = (Button)findViewById(R.color.base_black2);
		image_title = (ImageView)findViewById(R.color.base_red);
		title = (TextView)findViewById(R.color.base_red1);
		
		Button_up.setOnClickListener(this);
		Button_cancel.setOnClickListener(this);
		
		fillData(pack);
	}
	
	/**
	 * 填充版本包各项数据
	 * @param pack
	 */
	
	private void fillData(VerPack pack){
		VerSeries series = pack.getBbx();
		VerProject project = series.getBbxm();
		String versionname = series.getBbxmc();  		                                   //  版本项名称
		String versioncode = pack.getBbh();				                                    //	 版本号
		String support = project.getJszcxx();                                              //	 技术支持
		String rjcs= project.getRjcs();                                                     //		软件厂商
		String yhsyxy= project.getYhsyxy();                                                 //		用户使用协议
		// The feature array may be null and is then skipped; the other fields are concatenated as
		// they are, so a null one appears as the text "null".
		String[] Updatecontent = pack.getXtxlb();											//		细则  数组
		
		StringBuffer buff = new StringBuffer();
		buff.append("<h4><b>版本新特性:</b></h4>");
		if(Updatecontent!=null){
			for(String s : Updatecontent){
				buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font size='2' color='green'>$</font><font  size='2'>"+s+"</font><br>");
			}
		}
		
		buff.append("<h4><b>版本号:</b></h4> ");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>"+versioncode+"</font><br>");
		buff.append("<h4><b>软件厂商:</b></h4> ");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>"+rjcs+"</font><br>");
		buff.append("<h4><b>技术支持:</b></h4> ");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>"+support+"</font><br>");
		buff.append("<h4><b>用户协议:</b></h4>");
		buff.append("&nbsp;&nbsp;&nbsp;&nbsp;<font  size='2'>"+yhsyxy+"</font><br>");
		image_title.setImageResource(R.drawable.abo_arrow1);
		title.setText(versionname);
		showVersion.setText(Html.fromHtml(buff.toString()));
		
		PackageManagerHelper packmanager = new PackageManagerHelper(this);
		// The installed version is looked up by the project's rjid; a result that is blank after
		// trim counts as not installed, and the button then reads download-and-install instead of
		// its layout text.
		String bbh = packmanager.checkVerionByApplicationName(pack.getBbx().getBbxm().getRjid());
		if (bbh.trim().length() == 0){
			Button_up.setText("下载安装");
		}
		
	}

	public void onClick(View v) {
		int id = v.getId();
		if(id ==R.color.base_black1){
			Intent intent = new Intent();
			intent.putExtra("package", pack);
			// The cancel button sets no result, so the caller gets the default cancelled result
			// and starts no download.
			setResult(Activity.RESULT_OK,intent);
		}
		finish();
	}

}
