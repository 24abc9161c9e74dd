/*
 * Serializable photo made of an int sid, a name, a url, a second string surl and an update time
 * string. Only name and url have setters; the other fields are read-only.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 监控照片
 */
public class PhotoObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private int sid;
	private String name;
	private String url;
	private String surl;
	private String updatetime;

	public int getSid() {
		return sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSurl() {
		return surl;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
