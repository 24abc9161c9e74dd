/*
 * Static holder for the frame's initialization object. initialize() must run first, because
 * encoder(), processorFactory() and frameThreadPool() use init directly and throw
 * NullPointerException while it is null. log() and getSettingsValue() copy the field into a local
 * first and fall back to a new AndroidLogger or to null. uninitialize() shuts down the cached pool
 * and clears all three fields, so a later frameThreadPool() call fetches a fresh pool from the
 * next init.
 */
package com.aj.frame.api;

import com.aj.frame.FrameInitialization;
import com.aj.frame.encoder.Encoder;
import com.aj.frame.log.AJLogger;
import com.aj.frame.log.impl.AndroidLogger;
import com.aj.frame.processor.ProcessorFactory;

import java.util.concurrent.ExecutorService;

/**
 * 框架入口: 保存初始化对象, 对外提供日志、编码器、处理器工厂、线程池和配置项.
 */
public final class F {

	private static FrameInitialization init;

	private static AJLogger logger;

	private static ExecutorService frameThreadPool;

	private F() {
	}

	public static synchronized void initialize(FrameInitialization initialization) {
		init = initialization;
		logger = initialization.getLogger();
	}

	public static synchronized void uninitialize() {
		if (frameThreadPool != null) {
			frameThreadPool.shutdown();
			frameThreadPool = null;
		}
		init = null;
		logger = null;
	}

	/** 未初始化时日志只写到Android日志 */
	public static AJLogger log() {
		AJLogger l = logger;
		return l != null ? l : new AndroidLogger();
	}

	public static Encoder encoder() {
		return init.getEncoder();
	}

	public static ProcessorFactory processorFactory() {
		return init.getProcessorFactory();
	}

	/** FrameInitializationAbstract每次调用都新建线程池, 这里只取一次 */
	public static synchronized ExecutorService frameThreadPool() {
		if (frameThreadPool == null) {
			frameThreadPool = init.getFrameThreadPool();
		}
		return frameThreadPool;
	}

	public static String getSettingsValue(String key) {
		FrameInitialization i = init;
		return i == null ? null : i.getSettings().getProperty(key);
	}
}
