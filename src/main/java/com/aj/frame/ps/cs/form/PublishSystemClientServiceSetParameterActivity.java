/*
 * Shows the region and user-group codes from CommonData in one code-built TextView. The values are
 * read once at creation, so later changes need the screen to be reopened.
 */
package com.aj.frame.ps.cs.form;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.aj.frame.ps.cs.util.CommonData;

/**
 * 发布系统参数: 显示使用地区和使用人群.
 */
public class PublishSystemClientServiceSetParameterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("使用地区: " + CommonData.Region + "\n使用人群: " + CommonData.Syrq);
		setContentView(text);
	}
}
