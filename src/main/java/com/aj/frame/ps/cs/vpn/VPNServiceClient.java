/*
 * Eagerly created singleton. init does nothing. start only sets the started flag that isStarted
 * reports, and this class never clears it.
 */
package com.aj.frame.ps.cs.vpn;

import android.content.Context;
import android.os.Handler;

/**
 * VPN客户端 (本应用未启用VPN: 只记录启动状态).
 */
public final class VPNServiceClient {

	private static final VPNServiceClient instance = new VPNServiceClient();

	/**
	 * Read and written without synchronization, so use it from one thread.
	 */
	private boolean started;

	private VPNServiceClient() {
	}

	public static VPNServiceClient getInstance() {
		return instance;
	}

	public void init(Context context, Handler handler, ServiceMon monitor) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}
}
