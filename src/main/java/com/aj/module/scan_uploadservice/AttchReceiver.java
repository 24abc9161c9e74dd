/*
 * Wakes the app-wide upload worker whenever the attachment broadcast arrives. The action and
 * permission constants are shared with AttchTool, which sends that broadcast.
 */
package com.aj.module.scan_uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aj.frame.app.CurrentApp;

public class AttchReceiver extends BroadcastReceiver {

	/** 收到广播后通知上传线程去取新附件 */
	public static final String RECEIVER_ACTION = "cst.client.android.receiver.AttchReceiver";
	public static final String RECEIVER_PERMISSION = "cst.client.android.permissions.SendScanTaskBroadcast";

	@Override
	public void onReceive(Context context, Intent intent) {
		CurrentApp.obtainApp(context).uploadWorker.notifyUpload();
	}

}
