package com.aj.frame.ps.cs.vpn;

import android.os.Handler;

/**
 * VPN服务状态监视 (VPN未启用, 只保存通知用的Handler).
 */
public class ServiceMon {

	final Handler handler;

	public ServiceMon(Handler handler) {
		this.handler = handler;
	}
}
