/*
 * Logging wrapper placed in front of a real transport channel by MySite4TransportChannelFactory
 * through setNext. Each hook from MonitorTransportChannelAbstract writes a debug line through
 * F.log() prefixed with the current thread's name, covering exceptions, channel opening and the
 * full text of data written and read.
 */
package com.aj.frame.app;

import com.aj.frame.api.F;
import com.aj.frame.net.MonitorTransportChannelAbstract;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;

public class MySite4MonitorTransportChannel extends MonitorTransportChannelAbstract{

	@Override
	protected void channelException(Exception e) {
		F.log().d(Thread.currentThread().getName() + "传输通道异常" + e.getMessage());
	}

	@Override
	protected void channelOpenBefore() throws TransportChannelOpenException, TransportChannelTimeoutException {
		F.log().d(Thread.currentThread().getName() + "传输通道打开...");
	}

	@Override
	protected void channelWritten(String data) {
		F.log().d(Thread.currentThread().getName() + "传输通道写出数据" + data);
	}

	@Override
	protected void channelReaded(String data) {
		F.log().d(Thread.currentThread().getName() + "传输通道读取数据" + data);
	}

	
}
