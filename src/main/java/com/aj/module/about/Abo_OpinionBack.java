/*
 * Collects a text suggestion and sends it to the server as a SuggestionObj. A click validates the
 * field, and request checks for a session before calling the processor. setData closes the wait
 * dialog, then on code 0 thanks the user and closes the screen; otherwise it shows the server's
 * message.
 */
package com.aj.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.aj.cst.frame.beans.SuggestionObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.myroute.AJToast;

public class Abo_OpinionBack extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_opinionback);
		setTitle("意见反馈");
		setLeftBtnImg(R.drawable.btn_back_normal);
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
		edi = (EditText) findViewById(R.id.aboopinionedit);
		// The trimmed length is tested, so a field holding only spaces is rejected, but request
		// sends the untrimmed text.
		if (edi.getText().toString().trim().length() < 1) {
			AJToast.makeText(this, "请输入您的建议，谢谢").show();

		} else {
			request();
			edi.clearComposingText();
		}
	}

	EditText edi;

	void request() {
		showWait();
		// The wait dialog is shown first and closed here, because no request goes out without a
		// session.
		if (CurrentApp.session == null) {
			closeWait();
			AJToast.makeText(this, "没有获取到用户信息").show();
		} else {
			SuggestionObj sug = new SuggestionObj();
			sug.setContent(edi.getText().toString());
			AJInData ajd = new AJInData(
					AndroidProcessorFactory.ProcessorId.提交意见反馈.name(),
					new Object[] { 20140829l, sug });
			callProcessor(ajd);
		}
	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		closeWait();
		if (outdata.getCode() == 0) {
			AJToast.makeText(this, "非常感谢您的建议").show();
			finish();
		} else {
			AJToast.makeText(this, outdata.getMessage()).show();
		}
	}
}
