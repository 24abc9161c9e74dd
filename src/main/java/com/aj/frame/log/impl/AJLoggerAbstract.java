/*
 * Base logger that routes every level method through one filter into write(). The self-referencing
 * T lets setLevel and setRecordEnable chain calls while still returning the concrete subclass.
 */
package com.aj.frame.log.impl;

import android.util.Log;

import com.aj.frame.log.AJLogger;

/**
 * 日志公共部分: 级别取android.util.Log的常量, 低于level的不记录, recordEnable为false时都不记录.
 */
public abstract class AJLoggerAbstract<T extends AJLoggerAbstract<T>> implements AJLogger {

	/**
	 * The DEBUG default lets debug, info, warning and error through. For example,
	 * setLevel(Log.WARN) drops d() and i() calls, because their levels are lower.
	 */
	private int level = Log.DEBUG;

	private boolean recordEnable = true;

	protected abstract void write(int level, String msg, Throwable t);

	@SuppressWarnings("unchecked")
	public T setLevel(int level) {
		this.level = level;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setRecordEnable(boolean recordEnable) {
		this.recordEnable = recordEnable;
		return (T) this;
	}

	private void log(int l, String msg, Throwable t) {
		if (recordEnable && l >= level) {
			write(l, msg, t);
		}
	}

	@Override
	public void d(String msg) {
		log(Log.DEBUG, msg, null);
	}

	@Override
	public void d(String msg, Throwable t) {
		log(Log.DEBUG, msg, t);
	}

	@Override
	public void i(String msg) {
		log(Log.INFO, msg, null);
	}

	@Override
	public void w(String msg) {
		log(Log.WARN, msg, null);
	}

	@Override
	public void w(String msg, Throwable t) {
		log(Log.WARN, msg, t);
	}

	@Override
	public void e(String msg) {
		log(Log.ERROR, msg, null);
	}

	@Override
	public void e(String msg, Throwable t) {
		log(Log.ERROR, msg, t);
	}
}
