/*
 * Serializable query record of ten string fields, each with a setter and no getter in this class.
 * A caller fills the fields it knows, and any field left unset stays null.
 */
package com.aj.frame.ps.beans;

import java.io.Serializable;

/**
 * 适用版本查询条件: 版本号、软件ID、系列ID, 以及终端型号、运营商、操作系统、终端号、使用地区和使用人群.
 */
public class VerQuery implements Serializable {

	/**
	 * Kept fixed so serialized forms stay readable across builds that keep the same fields.
	 */
	private static final long serialVersionUID = 1L;
	private String bbh;
	private String rjid;
	private String bbxid;
	private String zdxh;
	private String yysdm;
	private String czxtdm;
	private String czxtbb;
	private String zdch;
	private String sydqdm;
	private String syrq;

	public void setBbh(String bbh) {
		this.bbh = bbh;
	}

	public void setRjid(String rjid) {
		this.rjid = rjid;
	}

	public void setBbxid(String bbxid) {
		this.bbxid = bbxid;
	}

	public void setZdxh(String zdxh) {
		this.zdxh = zdxh;
	}

	public void setYysdm(String yysdm) {
		this.yysdm = yysdm;
	}

	public void setCzxtdm(String czxtdm) {
		this.czxtdm = czxtdm;
	}

	public void setCzxtbb(String czxtbb) {
		this.czxtbb = czxtbb;
	}

	public void setZdch(String zdch) {
		this.zdch = zdch;
	}

	public void setSydqdm(String sydqdm) {
		this.sydqdm = sydqdm;
	}

	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
}
