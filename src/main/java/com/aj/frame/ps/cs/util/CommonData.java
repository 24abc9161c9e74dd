/*
 * Process-wide shared state kept in static fields: region and user-group codes, phone details and
 * the session. Callers must run getInstance(Context) once to create the instance and read the
 * phone. Until then getCommonData and mobile are null.
 */
package com.aj.frame.ps.cs.util;

import android.content.Context;

import com.aj.frame.ps.PublishSystemSessionData;
import com.aj.frame.ps.cs.beans.MobileBean;

/**
 * 发布系统共用数据: 手机信息、会话、使用地区和使用人群.
 */
public final class CommonData {

	/** 使用地区代码 */
	public static String Region = "430100";
	/** 使用人群代码 */
	public static String Syrq = "01";
	public static MobileBean mobile;
	public static PublishSystemSessionData sessiondata;
	private static CommonData instance;

	private CommonData() {
	}

	/** 第一次调用时读取手机信息 */
	public static synchronized CommonData getInstance(Context context) {
		// Synchronized, so concurrent first calls build one MobileBean. Later calls ignore their
		// context.
		if (instance == null) {
			instance = new CommonData();
			mobile = new MobileBean(context);
		}
		return instance;
	}

	public static CommonData getCommonData() {
		return instance;
	}

	/**
	 * An instance method that writes a static field, so the value is seen through every reference.
	 */
	public void setSessionDataBase(PublishSystemSessionData data) {
		sessiondata = data;
	}
}
