/*
 * Sends the attachment broadcast, limited to receivers holding RECEIVER_PERMISSION, so
 * AttchReceiver wakes the upload worker.
 */
package com.aj.module.scan_uploadservice;

import android.content.Context;
import android.content.Intent;

import com.aj.frame.debug.GD;

public class AttchTool {

	public static void notifyAttachChanged(Context context) {
		context.sendBroadcast(new Intent(AttchReceiver.RECEIVER_ACTION), AttchReceiver.RECEIVER_PERMISSION);
		GD.i("发送广播AttchReceiver");
	}

}
