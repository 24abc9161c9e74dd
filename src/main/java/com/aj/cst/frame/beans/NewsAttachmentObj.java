/*
 * Write-only serializable attachment holding a numeric id, the raw bytes and a file suffix. The
 * byte array is kept by reference, not copied.
 */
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

	public void setId(long id) {
		this.id = id;
	}

	public void setAttachment(byte[] attachment) {
		this.attachment = attachment;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
