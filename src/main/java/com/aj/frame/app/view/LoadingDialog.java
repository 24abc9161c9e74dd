/*
 * Dialog built from the dialog_loading layout with the DialogNoTransparent style; touches outside
 * the dialog do not dismiss it.
 */
package com.aj.frame.app.view;

import android.app.Dialog;
import android.content.Context;

import com.aj.frame.daemon.R;

/**
 * 等待对话框: 转圈和"加载中"文字.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.DialogNoTransparent);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
