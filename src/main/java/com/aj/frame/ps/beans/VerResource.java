/*
 * Serializable resource entry exposing only wjcd, a long that defaults to 0.
 */
package com.aj.frame.ps.beans;

import java.io.Serializable;

/**
 * 版本包中的一个资源文件: 文件长度.
 */
public class VerResource implements Serializable {

	private static final long serialVersionUID = 1L;
	private long wjcd;

	public long getWjcd() {
		return wjcd;
	}
}
