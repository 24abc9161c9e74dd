/*
 * Runnable that start() runs on a new thread named after the concrete class. Each start() replaces
 * the stored thread, so stop() interrupts only the most recent one.
 */
package com.aj.frame.api.util;

/**
 * 可启动、可停止的执行体. Android上Thread.stop()不可用, stop()以中断代替.
 */
public abstract class AppThread implements Runnable {

	private Thread thread;

	public AppThread() {
	}

	public synchronized void start() {
		thread = new Thread(this, getClass().getName());
		thread.start();
	}

	/** 中断正在执行的线程; 在调用者自己的线程中运行时不做任何事 */
	public synchronized void stop() {
		if (thread != null && thread != Thread.currentThread()) {
			thread.interrupt();
		}
	}
}
