/*
 * Serializable notice with a title, a send time string and a content string. Only the title can be
 * set; sendTime and content are read-only.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 通告
 */
public class NoticeObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String sendTime;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getContent() {
		return content;
	}
}
