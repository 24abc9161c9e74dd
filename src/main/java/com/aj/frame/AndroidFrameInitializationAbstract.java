/*
 * Android version of the frame setup: it supplies a logger that writes to both the Android log and
 * to files, and otherwise keeps the inherited behavior.
 */
package com.aj.frame;

import com.aj.frame.encoder.Encoder;
import com.aj.frame.log.AJLogger;
import com.aj.frame.log.impl.AndroidLogger;
import com.aj.frame.log.impl.FileLogger;
import com.aj.frame.log.impl.MergeLogger;

public abstract class AndroidFrameInitializationAbstract extends
		FrameInitializationAbstract {
	@Override
	public AJLogger getLogger() {
		// Each call builds a new MergeLogger; the Android side gets Integer.MIN_VALUE as its level
		// and the file side Integer.MAX_VALUE, and the ${AJFrame...} path and charset strings are
		// passed as literal text.
		return new MergeLogger(new AndroidLogger().setLevel(
				Integer.MIN_VALUE).setRecordEnable(true), new FileLogger(
				"${AJFrame.logPath}/${AJFrame.appName}.log",
				"${AJFrame.logPath}/${AJFrame.appName}.record.log",
				"${AJFrame.charset}").setLevel(Integer.MAX_VALUE)
				.setRecordEnable(true));
	}

	@Override
	public Encoder getEncoder() {
		return super.getEncoder();
	}
}
