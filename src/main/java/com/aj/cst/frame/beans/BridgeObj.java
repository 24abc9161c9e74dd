/*
 * Serializable value with getters only: a name plus one string per direction, east and west.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 桥梁路况: 东西两向的颜色
 */
public class BridgeObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String east;
	private String west;

	public String getName() {
		return name;
	}

	public String getEast() {
		return east;
	}

	public String getWest() {
		return west;
	}
}
