/*
 * Static debug logging to the Android log under the tag GD, with info and error levels plus a
 * method that logs a Throwable.
 */
package com.aj.frame.debug;

import android.util.Log;

/**
 * 调试日志: printf风格的信息和错误输出.
 */
public final class GD {

	private static final String TAG = "GD";

	private GD() {
	}

	private static String format(String fmt, Object... args) {
		// With no arguments the text is logged as it stands, so a lone % in it never reaches
		// String.format.
		return args == null || args.length == 0 ? fmt : String.format(fmt, args);
	}

	public static void i(String fmt, Object... args) {
		Log.i(TAG, format(fmt, args));
	}

	public static void e(String fmt, Object... args) {
		Log.e(TAG, format(fmt, args));
	}

	public static void error(Throwable t) {
		Log.e(TAG, "未捕获的异常", t);
	}
}
