/*
 * On each broadcast it receives, checks connectivity and, only when online, sends the attachment
 * broadcast so pending uploads resume; offline events do nothing.
 */
package com.aj.module.scan_uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aj.frame.debug.GD;
import com.aj.frame.util.Util;

/**
 * 监听网络变化，网络可用时发送广播，通知上传线程继续上传附件
 * **/
public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Util.isOnline(context)) {
			AttchTool.notifyAttachChanged(context);
			GD.i("通知发送广播AttchReceiver");
		}
	}
}
