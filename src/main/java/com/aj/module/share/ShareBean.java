/*
 * Serializable holder for share content: title, description, web URL, image URI and image path,
 * plus string key constants. Title, description and web URL start as empty strings, while the
 * image fields start as null.
 */
package com.aj.module.share;

import java.io.Serializable;

public class ShareBean implements Serializable{
	public static final String  WEBURL = "weburl";
	public static final String SHARE = "share";
	public static final String DESCRIPTION = "description";
	public static final String TITLE = "title";
	public static final String IMGURI = "imguri";
	public static final String IMGDATA = "imgdata";
	/**
	 * Because of these empty defaults, concatenation in ShareFactory never yields the literal text
	 * "null" for these three fields.
	 */
	private String title = "";
	private String description = "";
	private String weburl = "";
	
	
	private String imguri;
	private String titleurl;
	private String imagepath;

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getImguri() {
		return imguri;
	}

	public  void setImguri(String imguri) {
		this.imguri = imguri;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String url) {
		this.weburl = url;
	}
}
