/*
 * A bottom-docked dialog keyboard that edits the TextView given to its constructor: digit and x
 * keys append their own label, delete removes one character and a long press on delete clears the
 * text. onCreate wires all twelve keys to onClick, and show sets full width and bottom gravity
 * before the window appears.
 */
package com.aj.module.regist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aj.frame.daemon.R;
import com.aj.module.myroute.AJToast;

/**
 * 自定义键盘
 *
 */
public class Reg_KeyBoard extends Dialog implements View.OnClickListener{

	private Context context;
	private TextView tv;
	public Reg_KeyBoard(Context context, TextView tv) {
		super(context,R.style.Dialogkeyb);
		this.context=context;
		this.tv=tv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_keyboard);
		findViewById(R.id.regi_key0).setOnClickListener(this);
		findViewById(R.id.regi_key1).setOnClickListener(this);
		findViewById(R.id.regi_key2).setOnClickListener(this);
		findViewById(R.id.regi_key3).setOnClickListener(this);
		findViewById(R.id.regi_key4).setOnClickListener(this);
		findViewById(R.id.regi_key5).setOnClickListener(this);
		findViewById(R.id.regi_key6).setOnClickListener(this);
		findViewById(R.id.regi_key7).setOnClickListener(this);
		findViewById(R.id.regi_key8).setOnClickListener(this);
		findViewById(R.id.regi_key9).setOnClickListener(this);
		findViewById(R.id.regi_keyx).setOnClickListener(this);
		findViewById(R.id.regi_keydelet).setOnClickListener(this);
		
		// Long press clears the whole text and returns false, so the press is not reported as
		// consumed.
		findViewById(R.id.regi_keydelet).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				tv.setText("");
				return false;
			}
		});
		
	}


	@Override
	public void show() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width and gravity are set on the window before super.show, so the keyboard spans the
		// screen width at the bottom.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		super.show();
	}
	
	
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.regi_keydelet:
			Log.e("yung", "delete");
			String temp=tv.getText().toString();
			// Deleting from "123" leaves "12"; text of one character or none becomes empty.
			if(temp.length()>=2){
				tv.setText(temp.substring(0,temp.length()-1));
			}else{
				tv.setText("");
			}
			break;
		default:
			// The check runs before appending, so at 18 characters the key is refused with a toast
			// and these keys never grow the text past 18.
			if(tv.getText().length()>=18){
				AJToast.makeText(context.getApplicationContext(), "身份证长度不能超出18位数").show();
				return;
			}
			// Every key other than delete must be a TextView, since its label is what gets
			// appended.
			String value=((TextView)v).getText().toString();
			tv.append(value);
			break;
		}
	}

	
}
