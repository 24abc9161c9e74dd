/*
 * Serializable version-pack record. bbx and bbh have getters and setters, while xtxlb, qzgx, zylb
 * and fbsj have getters only. The service factory builds install file names from bbh and from the
 * project rjid reached through bbx.
 */
package com.aj.frame.ps.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 版本包: 系列、版本号、更新细则、是否强制更新、资源列表和发布时间.
 */
public class VerPack implements Serializable {

	private static final long serialVersionUID = 1L;
	private VerSeries bbx;
	private String bbh;
	private String[] xtxlb;
	private boolean qzgx;
	private List<VerResource> zylb;
	private Date fbsj;

	public VerSeries getBbx() {
		return bbx;
	}

	public void setBbx(VerSeries bbx) {
		this.bbx = bbx;
	}

	public String getBbh() {
		return bbh;
	}

	public void setBbh(String bbh) {
		this.bbh = bbh;
	}

	public String[] getXtxlb() {
		return xtxlb;
	}

	public boolean isQzgx() {
		return qzgx;
	}

	public List<VerResource> getZylb() {
		return zylb;
	}

	public Date getFbsj() {
		return fbsj;
	}
}
