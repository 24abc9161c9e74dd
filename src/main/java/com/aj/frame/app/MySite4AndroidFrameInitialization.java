/*
 * Supplies the framework's start-up settings: getConnectionFactory returns null, and getLogger
 * merges an Android logger and a file logger. Both loggers have their level set to
 * Integer.MIN_VALUE and recording enabled. The file path template refers to logPath and appName,
 * which CurrentApp sets on this object before calling F.initialize.
 */
package com.aj.frame.app;

import com.aj.frame.AndroidFrameInitializationAbstract;
import com.aj.frame.db.jdbc.PoolzationConnectionFactor;
import com.aj.frame.log.AJLogger;
import com.aj.frame.log.impl.AndroidLogger;
import com.aj.frame.log.impl.FileLogger;
import com.aj.frame.log.impl.MergeLogger;

public class MySite4AndroidFrameInitialization extends AndroidFrameInitializationAbstract {


	@Override
	public PoolzationConnectionFactor getConnectionFactory() {
		return null;
	}

	@Override
	public AJLogger getLogger() {
		AndroidLogger llogger = new AndroidLogger().setLevel(Integer.MIN_VALUE).setRecordEnable(true);
		FileLogger fl = new FileLogger("${AJFrame.logPath}/${AJFrame.appName}.log").setLevel(Integer.MIN_VALUE).setRecordEnable(true);
		return new MergeLogger(llogger, fl);
	}
}
