/*
 * Read-only serializable record made of place, act and time strings, two ints (faction and
 * section) and three picture strings, pic1 to pic3. Unset ints read as 0.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 一条违法记录
 */
public class QueryCarDetailObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String place;
	private String act;
	private String time;
	private int faction;
	private int section;
	private String pic1;
	private String pic2;
	private String pic3;

	public String getPlace() {
		return place;
	}

	public String getAct() {
		return act;
	}

	public String getTime() {
		return time;
	}

	public int getFaction() {
		return faction;
	}

	public int getSection() {
		return section;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}
}
