/*
 * Serializable series record that links to its VerProject through bbxm. bbxm and bbxid can be set,
 * bbxmc is read-only, and the installer follows bbxm to the project rjid.
 */
package com.aj.frame.ps.beans;

import java.io.Serializable;

/**
 * 版本系列: 所属项目、系列ID和版本项名称.
 */
public class VerSeries implements Serializable {

	private static final long serialVersionUID = 1L;
	private VerProject bbxm;
	private String bbxid;
	private String bbxmc;

	public VerProject getBbxm() {
		return bbxm;
	}

	public void setBbxm(VerProject bbxm) {
		this.bbxm = bbxm;
	}

	public String getBbxid() {
		return bbxid;
	}

	public void setBbxid(String bbxid) {
		this.bbxid = bbxid;
	}

	public String getBbxmc() {
		return bbxmc;
	}
}
