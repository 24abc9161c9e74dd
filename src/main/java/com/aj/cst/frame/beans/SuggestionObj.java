/*
 * Serializable feedback holding one content string, which can be both read and set.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class SuggestionObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
