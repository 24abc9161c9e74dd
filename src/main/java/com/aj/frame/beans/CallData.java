/*
 * Each instance gets a fresh random UUID as its cid when constructed. setCid overwrites it, so a
 * reply can carry the id of its request.
 */
package com.aj.frame.beans;

import java.io.Serializable;
import java.util.UUID;

/**
 * 调用数据: 请求和回复用同一个调用ID对应.
 */
public class CallData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cid = UUID.randomUUID().toString();

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
