/*
 * Adds user, sim and tid to SessionDataBase; each has a setter and no getter in this class, and
 * serialVersionUID is fixed at 1.
 */
package com.aj.frame.ps;

import com.aj.frame.beans.SessionDataBase;

/**
 * 发布系统会话: 用户(软件包名)、SIM标识和终端标识.
 */
public class PublishSystemSessionData extends SessionDataBase {

	private static final long serialVersionUID = 1L;
	private String user;
	private String sim;
	private String tid;

	public void setUser(String user) {
		this.user = user;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
