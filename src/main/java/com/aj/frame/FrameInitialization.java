/*
 * Contract through which the frame gets its shared parts at startup: a connection factory, a
 * processor factory, a logger, an encoder and its filter, a class-name index table, two thread
 * pools and a Properties settings object. Each implementation decides whether a call creates a new
 * instance or returns a stored one.
 */
package com.aj.frame;

import com.aj.frame.db.jdbc.PoolzationConnectionFactor;
import com.aj.frame.encoder.AJDataEncoderFilter;
import com.aj.frame.encoder.ClassNameIndexTable;
import com.aj.frame.encoder.Encoder;
import com.aj.frame.log.AJLogger;
import com.aj.frame.processor.ProcessorFactory;

import java.util.Properties;
import java.util.concurrent.ExecutorService;

public interface FrameInitialization {

	public PoolzationConnectionFactor getConnectionFactory();

	public ProcessorFactory getProcessorFactory();

	public AJLogger getLogger();

	public AJDataEncoderFilter getAJDataEncoderFilter();

	public Encoder getEncoder();

	public ClassNameIndexTable getClassNameIndexTable();

	public ExecutorService getFrameThreadPool();

	public ExecutorService getAppThreadPool();

	public Properties getSettings();

}
