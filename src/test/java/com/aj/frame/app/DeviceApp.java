package com.aj.frame.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The app on a device that has an IMEI and a SIM, as a phone does. */
public class DeviceApp extends CurrentApp {

	@Override
	public void onCreate() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		super.onCreate();
	}
}
