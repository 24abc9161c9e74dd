/*
 * Write-only page request. pageNum and pageSize read as 0 until set, and values are stored exactly
 * as given.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 分页请求
 */
public class RequestListObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private int pageNum;
	private int pageSize;

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
