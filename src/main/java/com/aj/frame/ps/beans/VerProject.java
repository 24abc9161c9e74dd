/*
 * Serializable project record in which only rjid can be set; the installer puts rjid at the start
 * of each downloaded file name.
 */
package com.aj.frame.ps.beans;

import java.io.Serializable;

/**
 * 软件项目: 软件ID(包名)、技术支持、软件厂商和用户使用协议.
 */
public class VerProject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String rjid;
	private String jszcxx;
	private String rjcs;
	private String yhsyxy;

	public String getRjid() {
		return rjid;
	}

	public void setRjid(String rjid) {
		this.rjid = rjid;
	}

	public String getJszcxx() {
		return jszcxx;
	}

	public String getRjcs() {
		return rjcs;
	}

	public String getYhsyxy() {
		return yhsyxy;
	}
}
