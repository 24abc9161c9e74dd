/*
 * Each session gets a random UUID sid at construction. ci has no setter, so it stays null unless
 * set outside these accessors, for example by deserialization.
 */
package com.aj.frame.beans;

import java.io.Serializable;
import java.util.UUID;

/**
 * 会话数据基类: 会话ID和客户端标识.
 */
public class SessionDataBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sid = UUID.randomUUID().toString();

	private String ci;

	public String getSid() {
		return sid;
	}

	public String getCi() {
		return ci;
	}
}
