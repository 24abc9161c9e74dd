/*
 * Serializable pair of a title and a send time, both plain strings, so the time is carried as text
 * and never parsed here.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 路况播报
 */
public class EventObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String sendTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
