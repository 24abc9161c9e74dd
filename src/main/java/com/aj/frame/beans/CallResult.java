/*
 * Adds an int code c and a message m to the call id. toString joins cid, c and m with commas, for
 * example abc,0,成功.
 */
package com.aj.frame.beans;

/**
 * 回复的调用结果: 返回码和提示信息.
 */
public class CallResult extends CallData {

	private static final long serialVersionUID = 1L;

	private int c;

	private String m;

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	@Override
	public String toString() {
		return getCid() + "," + c + "," + m;
	}
}
