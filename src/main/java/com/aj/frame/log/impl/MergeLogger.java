/*
 * Forwards each call to first and then to second; if first throws, second is not called. Each
 * logger applies its own filter, so one entry may reach only one of them.
 */
package com.aj.frame.log.impl;

import com.aj.frame.log.AJLogger;

/**
 * 同时写到两个日志.
 */
public class MergeLogger implements AJLogger {

	private final AJLogger first;

	private final AJLogger second;

	public MergeLogger(AJLogger first, AJLogger second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void d(String msg) {
		first.d(msg);
		second.d(msg);
	}

	@Override
	public void d(String msg, Throwable t) {
		first.d(msg, t);
		second.d(msg, t);
	}

	@Override
	public void i(String msg) {
		first.i(msg);
		second.i(msg);
	}

	@Override
	public void w(String msg) {
		first.w(msg);
		second.w(msg);
	}

	@Override
	public void w(String msg, Throwable t) {
		first.w(msg, t);
		second.w(msg, t);
	}

	@Override
	public void e(String msg) {
		first.e(msg);
		second.e(msg);
	}

	@Override
	public void e(String msg, Throwable t) {
		first.e(msg, t);
		second.e(msg, t);
	}
}
