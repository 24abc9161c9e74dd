/*
 * Started service that sets the app's upload worker running. Work queued elsewhere can then upload
 * in the background.
 */
package com.aj.module.scan_uploadservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aj.frame.app.CurrentApp;

/**
 * 上传服务: 启动应用的上传线程, 使排队的附件在后台上传.
 */
public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UploadWorker worker = CurrentApp.obtainApp(this).uploadWorker;
		// Starts the worker only when it exists and is not running, so repeated start commands do
		// not start it again.
		if (worker != null && !worker.isAlive()) {
			worker.start();
		}
		// Asks Android to recreate the service after it is killed.
		return START_STICKY;
	}
}
