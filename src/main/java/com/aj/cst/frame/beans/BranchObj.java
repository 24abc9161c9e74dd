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

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
