/*
 * Serializable record that links a primitive id to optional wid and pid values, a sequence value
 * xh, an attached MonitorObj and an action flag. The public string constants hold the field-name
 * keys "id", "wid", "pid" and "wsx".
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

public class MyRouteMonitorObj implements Serializable {

	public static final String ID = "id";
	public static final String WID = "wid";
	public static final String PID = "pid";
	
	public static final String WSX = "wsx";

	private static final long serialVersionUID = -9010027844258173837L;

	private long id;

	/**
	 * wid and pid are boxed Long so they can be null, unlike id; the no-argument constructor
	 * leaves both null and id at 0.
	 */
	private Long wid;

	private int xh;

	private Long pid;

	private MonitorObj monitorObj;

	/**
	 * Starts true whichever constructor is used, and changes only through setAction.
	 */
	private boolean action = true;

	public MyRouteMonitorObj() {

	}

	public MyRouteMonitorObj(long id, Long wid, Long pid) {

		this.id = id;
		this.wid = wid;
		this.pid = pid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getWid() {
		return wid;
	}

	public void setWid(Long wid) {
		this.wid = wid;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public MonitorObj getMonitorObj() {
		return monitorObj;
	}

	public void setMonitorObj(MonitorObj monitorObj) {
		this.monitorObj = monitorObj;
	}

	public int getXh() {
		return xh;
	}

	public void setXh(int xh) {
		this.xh = xh;
	}

	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}
}
