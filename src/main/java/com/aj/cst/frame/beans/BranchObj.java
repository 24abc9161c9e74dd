/*
 * Serializable record of one branch: a name, an address, a list of phone strings, and latitude and
 * longitude kept as strings. It has getters only; no field has a setter.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 办事网点
 */
public class BranchObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private List<String> phones;
	private String lat;
	private String lon;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public List<String> getPhones() {
		return phones;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
