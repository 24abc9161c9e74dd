package com.aj.frame.log;

/**
 * 框架日志接口.
 */
public interface AJLogger {

	/**
	 * Any level filtering is left to the implementations.
	 */
	public void d(String msg);

	public void d(String msg, Throwable t);

	public void i(String msg);

	public void w(String msg);

	public void w(String msg, Throwable t);

	public void e(String msg);

	public void e(String msg, Throwable t);
}
