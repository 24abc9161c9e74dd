/*
 * A two-button dialog with a content text. Each constructor stores its strings and callback before
 * calling initView, which reads them. initView fills the views and hides the left button for the
 * one-button form. Clicks go to the OnDialogClick, and a dismiss-only default is used when none is
 * given.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aj.frame.daemon.R;

public class Traf_dialog extends Dialog {

	/**
	 * Leaves button and content texts as the layout defines them.
	 */
	public Traf_dialog(Context context,OnDialogClick onclick) {
		super(context, R.style.DialogNoTransparent);
		setContentView(R.layout.traf_dialog);
		this.onclick=onclick;
		initView(false);
	}
	public Traf_dialog(Context context, String content, String left,String right,OnDialogClick onclick) {
		super(context, R.style.DialogNoTransparent);
		setContentView(R.layout.traf_dialog);
		leftstr = left;
		rightstr = right;
		contentstr = content;
		this.onclick=onclick;
		initView(false);
	}
	/**
	 * One-button form: initView(true) hides the left button.
	 */
	public Traf_dialog(Context context, String content,String rightstr,OnDialogClick onclick) {
		super(context, R.style.DialogNoTransparent);
		setContentView(R.layout.traf_dialog);
		this.rightstr = rightstr;
		this.contentstr = content;
		this.onclick = onclick;
		initView(true);
	}
	
	public OnDialogClick onclick;
	private String leftstr;
	private String rightstr;
	private String contentstr;
	public TextView text_title;
	public TextView text_content;
	public Button left;
	public Button right;
	/**
	 * Null strings leave the layout's text in place.
	 */
	void initView(boolean isone) {
		left = (Button) findViewById(R.id.traf_escleft);
		if(leftstr!=null)
		left.setText(leftstr);
		if(isone)
		left.setVisibility(View.GONE);
		
		right = (Button) findViewById(R.id.traf_escright);
		if(rightstr!=null)
		right.setText(rightstr);

		text_content = (TextView) findViewById(R.id.traf_esccontent);
		if(contentstr!=null)
		text_content.setText(contentstr);
		// The default callback dismisses the dialog from either button.
		if(onclick==null){
			onclick=new OnDialogClick() {
				@Override
				public void right(View butt) {
					dismiss();
				}
				@Override
				public void left(View butt) {
						dismiss();
					
				}
			};
		}
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclick.left(v);
				
				
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclick.right(v);
			}
		});
	}

}
