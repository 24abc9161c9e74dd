/*
 * Shows the license agreement; the back button finishes it, while onClick opens Reg_ForgetPassword
 * with Reg_ForgetPassword.result_regist as the "obj" extra and finishes this screen so back does
 * not return to it.
 */
package com.aj.module.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aj.frame.app.BaseActivity;
import com.aj.frame.daemon.R;

public class Reg_Protocol extends BaseActivity implements View.OnClickListener{

	Button left, right;
	TextView text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_protocol);
		
		setTitle("许可协议");
		
		setLeftBtnImg(R.drawable.btn_back_normal);
		
	}
	@Override
	public void onClick(View v) {
		Intent in = new Intent(this, Reg_ForgetPassword.class);
		in.putExtra("obj", Reg_ForgetPassword.result_regist);
		startActivity(in);
		finish();
	}
	
	@Override
	protected void leftBtnAction() {
		finish();
	}
	
	@Override
	protected void rightBtnAction() {
		
	}

}
