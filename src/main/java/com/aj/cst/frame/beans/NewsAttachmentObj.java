package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 报料附件
 */
public class NewsAttachmentObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private byte[] attachment;
	private String suffix;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public byte[] getAttachment() {
		return attachment;
	}

	public void setAttachment(byte[] attachment) {
		this.attachment = attachment;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
