/*
 * Serializable route made of a name and a list of PhotoObj entries. Both fields are settable, and
 * the list is stored and returned as the same reference.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的路线
 */
public class MyRouteObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private List<PhotoObj> photos;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PhotoObj> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoObj> photos) {
		this.photos = photos;
	}
}
