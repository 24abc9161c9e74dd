/*
 * Writes each accepted entry to the Android log under the tag AJFrame, adding the stack trace
 * after a newline when a Throwable is given.
 */
package com.aj.frame.log.impl;

import android.util.Log;

/**
 * 写到Android日志.
 */
public class AndroidLogger extends AJLoggerAbstract<AndroidLogger> {

	private static final String TAG = "AJFrame";

	@Override
	protected void write(int level, String msg, Throwable t) {
		Log.println(level, TAG, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
	}
}
