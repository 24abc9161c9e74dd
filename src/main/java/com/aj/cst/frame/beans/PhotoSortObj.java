/*
 * Read-only serializable category made of an int sid, a name and the list of PhotoObj entries it
 * groups.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 照片类别
 */
public class PhotoSortObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private int sid;
	private String name;
	private List<PhotoObj> photos;

	public int getSid() {
		return sid;
	}

	public String getName() {
		return name;
	}

	public List<PhotoObj> getPhotos() {
		return photos;
	}
}
