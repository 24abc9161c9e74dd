package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 驾驶证状态
 */
public class UserDriverObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String state;
	private String qfrq;
	private String inspection;
	private int integral;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getQfrq() {
		return qfrq;
	}

	public void setQfrq(String qfrq) {
		this.qfrq = qfrq;
	}

	public String getInspection() {
		return inspection;
	}

	public void setInspection(String inspection) {
		this.inspection = inspection;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
