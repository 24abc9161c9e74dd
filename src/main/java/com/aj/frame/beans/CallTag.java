/*
 * Adds source and target processor ids, spid and tpid, to the call id. toString prints
 * cid,spid,tpid and shows an unset id as the text null.
 */
package com.aj.frame.beans;

/**
 * 请求的调用标记: 源处理器ID和目标处理器ID.
 */
public class CallTag extends CallData {

	private static final long serialVersionUID = 1L;

	private String spid;

	private String tpid;

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getTpid() {
		return tpid;
	}

	public void setTpid(String tpid) {
		this.tpid = tpid;
	}

	@Override
	public String toString() {
		return getCid() + "," + spid + "," + tpid;
	}
}
