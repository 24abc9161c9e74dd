/*
 * Stateless helpers. They check connectivity, record per-activity first launches in
 * SharedPreferences, convert dp and sp to pixels, and read the server host from the manifest's
 * meta-data.
 */
package com.aj.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * 常用工具: 网络状态、首次启动、尺寸换算和服务器地址.
 */
public final class Util {

	private Util() {
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 该Activity是否第一次打开; 调用后即记为已打开 */
	public static boolean isActivityFirstTimeLaunch(Activity activity) {
		// The activity's class name is the key, so every instance of a class shares one flag.
		SharedPreferences sp = activity.getSharedPreferences("first_launch", Context.MODE_PRIVATE);
		String key = activity.getClass().getName();
		boolean first = sp.getBoolean(key, true);
		if (first) {
			// commit writes at once, so a second call, even right after, returns false.
			sp.edit().putBoolean(key, false).commit();
		}
		return first;
	}

	public static int dip2px(int dip, float density) {
		// Adding 0.5 rounds to nearest. For example, 3 dip at density 1.5 gives 4.5 + 0.5, which
		// is 5 px.
		return (int) (dip * density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		// Uses scaledDensity, so the user's font-size setting is applied.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 交通服务器的主机地址: 清单中application的meta-data "server.host" */
	public static String serverHost(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// With no meta-data block, meta is null and this throws NullPointerException. A
			// missing key returns null.
			return meta.getString("server.host");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
