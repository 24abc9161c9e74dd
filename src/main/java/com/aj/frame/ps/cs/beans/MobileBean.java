/*
 * Collects phone details for the publish system. The model and three TelephonyManager values are
 * read once in the constructor. The OS name and version are read on each call.
 */
package com.aj.frame.ps.cs.beans;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息: 型号、手机串号(imsi, 设备号)、sim卡串号(imei, SIM卡序列号)、运营商、操作系统及版本.
 */
public class MobileBean {

	private final String sjxh;
	private final String imsi;
	private final String imei;
	private final String yys;

	public MobileBean(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		sjxh = Build.MODEL;
		// Holds TelephonyManager.getDeviceId, despite the field name.
		imsi = tm.getDeviceId();
		// Holds the SIM serial number.
		imei = tm.getSimSerialNumber();
		// The SIM operator code, which VerQueryFilterFactory sends as the operator.
		yys = tm.getSimOperator();
	}

	public String getSjxh() {
		return sjxh;
	}

	public String getImsi() {
		return imsi;
	}

	public String getImei() {
		return imei;
	}

	public String getYys() {
		return yys;
	}

	public String getCzxt() {
		return "Android";
	}

	public String getXtbb() {
		return Build.VERSION.RELEASE;
	}
}
