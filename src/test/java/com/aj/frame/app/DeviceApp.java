package com.aj.frame.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app on a device that has an IMEI, a SIM and a memory card, as a phone does. Each test starts
 * it as a new process would: its frame is initialised anew.
 */
public class DeviceApp extends CurrentApp {

	@Override
	public void onCreate() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The fake device id and SIM are set before super.onCreate, so the frame's initialisation
		// reads them.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clearing the static ai makes super.onCreate initialise the frame anew instead of reusing
		// one from an earlier test.
		ai = null;
		super.onCreate();
	}
}
