/*
 * Ignores the handler it is given and holds no state.
 */
package com.aj.frame.ps.cs.vpn;

import android.os.Handler;

/**
 * VPN服务状态监视 (VPN未启用, 不做任何事).
 */
public class ServiceMon {

	public ServiceMon(Handler handler) {
	}
}
