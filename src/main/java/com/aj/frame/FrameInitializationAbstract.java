/*
 * Base implementation of FrameInitialization that stores parts injected through setters and
 * returns them unchanged, leaving getConnectionFactory and getLogger to subclasses. Each
 * getSettings call copies six string fields (appName, appVersion, charset, dbName, dbPath,
 * logPath) into one Properties object, overwriting same-named keys that came in through
 * setSettings. The thread-pool getters build a new ExecutorService on every call from the
 * configured sizes, so a caller should fetch each pool once and keep it.
 */
package com.aj.frame;

import com.aj.frame.encoder.AJDataEncoderFilter;
import com.aj.frame.encoder.ClassNameIndexTable;
import com.aj.frame.encoder.Encoder;
import com.aj.frame.processor.ProcessorFactory;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FrameInitializationAbstract implements
		FrameInitialization {

	/**
	 * Stays null until setSettings supplies a non-null object or getSettings creates one; after
	 * that, setSettings merges into it.
	 */
	private Properties settings;
	/**
	 * optional,default value is "".
	 */
	private String appName = "";
	/**
	 * optional,default value is "".
	 */
	private String appVersion = "";
	/**
	 * optional,default value is "".
	 */
	private String dbPath = "";
	/**
	 * optional,default value is "".
	 */
	private String dbName = "";
	/**
	 * optional,default value is "".
	 */
	private String logPath = "";
	/**
	 * optional,default value is "UTF-8".
	 */
	private String charset = "UTF-8";

	/**
	 * optional,default value is "Runtime.getRuntime().availableProcessors()*20"
	 */
	private int appThreads = Runtime.getRuntime().availableProcessors() * 20;

	/**
	 * optional,default value is "Runtime.getRuntime().availableProcessors()*20"
	 */
	private int frameThreads = Runtime.getRuntime().availableProcessors() * 20;

	private ProcessorFactory processorFactory;

	private Encoder encoder;

	public int getFrameThreads() {
		return frameThreads;
	}

	public void setFrameThreads(int frameThreads) {
		this.frameThreads = frameThreads;
	}

	public void setSettings(Properties settings) {
		// The first non-null call keeps the caller's own Properties object, so later merges and
		// getSettings writes change that caller's instance. Later calls copy entries in with
		// putAll, which replaces duplicate keys. If settings is already set, passing null makes
		// putAll throw NullPointerException.
		if (this.settings != null) {
			this.settings.putAll(settings);
		} else
			this.settings = settings;
	}

	private ClassNameIndexTable classNameIndexTable;

	private AJDataEncoderFilter aJDataEncoderFilter;

	public void setProcessorFactory(ProcessorFactory processorFactory) {
		this.processorFactory = processorFactory;
	}

	public void setEncoder(Encoder encoder) {
		this.encoder = encoder;
	}

	public void setClassNameIndexTable(ClassNameIndexTable classNameIndexTable) {
		this.classNameIndexTable = classNameIndexTable;
	}

	public void setAJDataEncoderFilter(AJDataEncoderFilter aJDataEncoderFilter) {
		this.aJDataEncoderFilter = aJDataEncoderFilter;
	}

	public int getAppThreads() {
		return appThreads;
	}

	public void setAppThreads(int appThreads) {
		this.appThreads = appThreads;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public AJDataEncoderFilter getAJDataEncoderFilter() {
		return aJDataEncoderFilter;
	}

	@Override
	public Encoder getEncoder() {
		return encoder;
	}

	@Override
	public ClassNameIndexTable getClassNameIndexTable() {
		return classNameIndexTable;
	}

	@Override
	public ExecutorService getAppThreadPool() {
		// A positive size gives a fixed pool; for example, 4 processors times 20 gives 80 threads.
		// A size of zero or less, set through setAppThreads, gives an unbounded cached pool
		// instead. A new pool is returned on every call.
		return appThreads > 0 ? Executors.newFixedThreadPool(appThreads)
				: Executors.newCachedThreadPool();
	}

	@Override
	public ExecutorService getFrameThreadPool() {

		// Same rule as getAppThreadPool, but sized by frameThreads.
		return frameThreads > 0 ? Executors.newFixedThreadPool(frameThreads)
				: Executors.newCachedThreadPool();
	}

	@Override
	public ProcessorFactory getProcessorFactory() {
		return processorFactory;
	}

	@Override
	public Properties getSettings() {
		// Creates the Properties on first use when setSettings never supplied a non-null one.
		if (settings == null)
			settings = new Properties();
		// These writes run after any merged entries, so these six fields win over same-named keys
		// from setSettings. A field set to null through its setter would make put throw
		// NullPointerException, because Properties rejects null values.
		settings.put("appName", appName);
		settings.put("appVersion", appVersion);
		settings.put("charset", charset);
		settings.put("dbName", dbName);
		settings.put("dbPath", dbPath);
		settings.put("logPath", logPath);
		return settings;
	}

}
