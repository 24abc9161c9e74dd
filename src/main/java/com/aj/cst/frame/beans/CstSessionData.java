/*
 * Adds the device sim, the device type and a gid to the base session. sim and type can only be
 * set, while gid can be both set and read back.
 */
package com.aj.cst.frame.beans;

import com.aj.frame.beans.SessionDataBase;

/**
 * 会话: 设备标识、类型和服务器分配的gid.
 */
public class CstSessionData extends SessionDataBase {

	private static final long serialVersionUID = 1L;
	private String sim;
	private String type;
	private String gid;

	public void setSim(String sim) {
		this.sim = sim;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}
}
