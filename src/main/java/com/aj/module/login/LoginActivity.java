/*
 * Shows the phone-and-password sign-in screen, checks the input locally, and sends an asynchronous
 * login request whose reply arrives later in setData. onClick validates the form and calls
 * requsetlogin, which builds a UserObj with a hashed password plus a session carrying the SIM
 * value, starts the processor with this activity as callback, and shows a wait indicator. setData
 * closes the wait. On success it stores the user and session on the app, saves the gid and phone
 * number, registers push messaging and closes the page; otherwise it toasts the server message.
 */
package com.aj.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.api.F;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory.ProcessorId;
import com.aj.frame.processor.Processor;
import com.aj.frame.util.MD5andKL;
import com.aj.module.CstUnitTools;
import com.aj.module.myroute.AJToast;
import com.aj.module.regist.Reg_ForgetPassword;
import com.aj.module.regist.Reg_Protocol;

import org.androidpn.client.xxtsClient;

public class LoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	// 登录

	private TextView phonetext;// 手机号码输入框

	private TextView passtext;// 密码输入框

	/**
	 * Kept as a field because setData runs later and saves this number as the user name; it is
	 * only updated when the login button is pressed.
	 */
	private String phone;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_login);
		setTitle("登      录");
		setLeftBtnImg(R.drawable.btn_back_normal);
		initView();

	}

	private void initView() {
		this.phonetext = (TextView) this.findViewById(R.id.logphonetext);
		this.passtext = (TextView) this.findViewById(R.id.logpasstext);
		Button regist = (Button) this.findViewById(R.id.logregistlink);
		regist.setText(Html.fromHtml("<u>" + "免费注册" + "</u>"));
		Button forget = (Button) this.findViewById(R.id.logforgetlink);
		forget.setText(Html.fromHtml("<u>" + "忘记密码" + "</u>"));
	}

	protected void leftBtnAction() {
		finish();
	}

	protected void rightBtnAction() {

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logloginbutt:// 登录按钮
			this.phone = this.phonetext.getText().toString();
			String pass = this.passtext.getText().toString();
			// matches() tests the whole string: 11 digits, a leading 1, second digit 3–9. For
			// example, "13812345678" passes, while "12812345678" fails on the second digit and a
			// 10-digit entry fails on length.
			if (!phone.matches("1[3-9]\\d{9}")) {// 验证手机号码合法性
				AJToast.makeText(this, "手机号码格式不正确").show();
				break;
			} else if (pass.length() < 6 || pass.length() > 16) {
				// Length is counted in characters, 6 to 16 inclusive, so "12345" is rejected here
				// and no request is sent.
				AJToast.makeText(this, "请输入6~16位密码").show();
				break;
			} else // 后台核对登录获取返回信息，保存用户信息到当前全局变量中
				requsetlogin();
			break;
		case R.id.logregistlink:// 免费注册按钮
			Intent intent = new Intent(this, Reg_Protocol.class);
			this.startActivity(intent);
			break;
		case R.id.logforgetlink:// 忘记密码按钮
			Intent in = new Intent(this, Reg_ForgetPassword.class);
			// Hands the static Reg_ForgetPassword.result_forget to the next screen under the key
			// "obj".
			in.putExtra("obj", Reg_ForgetPassword.result_forget);
			this.startActivity(in);
			break;
		default:
			break;
		}

	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		closeWait();
		// Code 0 is the only success path; any other code just shows the server's message, and the
		// page stays open.
		if (outdata.getCode() == 0) {
			CstSessionData cstsessiondata = (CstSessionData) outdata
					.getSessionData();
			// Casts the first data item to UserObj, so a success reply must carry the user object
			// first.
			this.app.userinfo = (UserObj) outdata.getFirstData();//记录用户对象
			this.app.session = cstsessiondata;//记录会话对象
			CstUnitTools.saveGid(this, cstsessiondata.getGid(),1);
			CstUnitTools.saveUserName(this, phone);
			xxtsClient client = new xxtsClient();
			
			//绑定消息推送
			client.Registration(this, CurrentApp.sim);
			//关闭登录页面
			finish();
		} else {
			AJToast.makeText(this, outdata.getMessage()).show();
		}
	}

	private void requsetlogin() {
		UserObj obj = new UserObj();
		// The password is read again from the field and hashed with MD5andKL.MD5; only the hash is
		// put on the UserObj.
		obj.setPassWord(MD5andKL.MD5(passtext.getText().toString()));
		obj.setPhone(phone);
		obj.setSim(CurrentApp.sim);
		AJInData ajInData = new AJInData(ProcessorId.用户登录.name(), obj);
		CstSessionData session = new CstSessionData();
		session.setSim(CurrentApp.sim);
		session.setType("1");
		ajInData.setSessionData(session);
		Processor processor = F.processorFactory().createProcessor(
				ProcessorId.用户登录.name());
		// With asynchronous calls, call() returns at once and the reply is delivered to this
		// activity's setData, where the wait shown next is closed on both outcomes.
		processor.setAsynchronousCall(true);
		processor.call(ajInData, this);
		showWait();
	}

}
