/*
 * Read-only serializable status made of three strings (state, qfrq and inspection) plus an int
 * integral that defaults to 0.
 */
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

	public String getQfrq() {
		return qfrq;
	}

	public String getInspection() {
		return inspection;
	}

	public int getIntegral() {
		return integral;
	}
}
