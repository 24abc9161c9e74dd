/*
 * Activity base with a confirm-exit dialog: confirming sets closeActviti and finishes the
 * activity, while cancelling only closes the dialog.
 */
package com.aj.frame.ps.cs.Baseform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;

/**
 * 发布系统窗口基类: 升级通知、关闭标记和退出确认.
 */
public class PscsBaseForm extends Activity {

	/** 升级通知标识 */
	public static final int notification_id = 10000;

	/**
	 * Never assigned in this class; a subclass must set it before using it.
	 */
	protected NotificationManager mm;

	/** 窗口已开始关闭 */
	protected boolean closeActviti;

	/** 确认后关闭窗口 */
	protected void showCancelDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeActviti = true;
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
