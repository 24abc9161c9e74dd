/*
 * Write-only serializable query made of three strings, hpzl, hphm and fdjh, set by the caller. It
 * has no getters.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 违法快速查询条件: 号牌种类、号牌号码、发动机号
 */
public class QuickQueryObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String hpzl;
	private String hphm;
	private String fdjh;

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}
}
