/*
 * Changes the user's password. The new password is typed twice and checked on length and match.
 * Then the old and new values, each passed through MD5andKL.MD5, go to the server as a
 * ModifyPasswordObj. setData closes the wait dialog and finishes the screen on code 0, or shows
 * the server's message.
 */
package com.aj.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.aj.cst.frame.beans.ModifyPasswordObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.util.MD5andKL;
import com.aj.module.ClearableEditText;
import com.aj.module.myroute.AJToast;

/**
 * 	修改密码
 */
public class Abo_UpdatePassword extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the second entry of the new password; the first entry is read from R.id.regf_pass1
	 * only during checkPass.
	 */
	private ClearableEditText newpass;
	private EditText oldpass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_updatepassword);
		setTitle("修改密码");
		setLeftBtnImg(R.drawable.btn_back_normal);
		initView();
	}

	private void initView() {
		oldpass = (EditText) findViewById(R.id.regf_phone);
		newpass = (ClearableEditText) findViewById(R.id.regf_pass2);
	}

	/**
	 * return true 检验成功
	 */
	private boolean checkPass() {
		String pass1 = ((ClearableEditText) findViewById(R.id.regf_pass1))
				.getText().toString();
		String pass2 = newpass.getText().toString();
		// The trimmed length must be 6 to 18, so 'abc12' with 5 characters fails. The match
		// compares untrimmed text, though, so a trailing space on one entry makes it fail.
		if (pass1.trim().length() > 5&&pass1.trim().length()<19) {
			if (pass1.equals(pass2)) {
				return true;
			} else {
				AJToast.makeText(this, "您输入的密码不一致，请重试").show();
			}
		} else {
			AJToast.makeText(this, "密码长度6~18位数字字母组成").show();
		}
		return false;
	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		closeWait();
		if (outdata.getCode() == 0) {
			finish();
			AJToast.makeText(this, "密码修改完成").show();
		} else
			AJToast.makeText(this, " message " + outdata.getMessage()).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regf_update:
			if (checkPass()) {
				request();
			}
			break;
		}
	}

	private void request() {
		showWait();
		ModifyPasswordObj obj = new ModifyPasswordObj();
		obj.setOldPassword(MD5andKL.MD5(oldpass.getText().toString()));
		// The second entry is sent; it equals the first once checkPass has passed.
		obj.setNewPassword(MD5andKL.MD5(newpass.getText().toString()));
		AJInData ajInData = new AJInData(
				AndroidProcessorFactory.ProcessorId.修改密码.name(), obj);
		callProcessor(ajInData);
	}

	@Override
	protected void leftBtnAction() {
		finish();
	}

	@Override
	protected void rightBtnAction() {

	}
}
