/*
 * Hands each write to a pool thread that forwards the string to the next channel, so write returns
 * at once and never sees that channel's IO errors. Reads and open go straight through to the next
 * channel. The opened flag alone drives isClosed; open sets it, and close clears it, including
 * when a forwarded write fails.
 */
package com.aj.frame.net.impl;

import com.aj.frame.api.F;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelAbstract;
import com.aj.frame.net.TransportChannelIoException;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;

/**
 * 异步传输通道: 写入操作在线程池中转交给下一个通道
 */
public class AsynchronousTransportChannel extends TransportChannelAbstract {
	
	/**
	 * Volatile because close can run on a pool thread inside WriteToNextChannel while other
	 * threads call isClosed.
	 */
	private volatile boolean opened = false;

	@Override
	public TransportChannel write(String data) throws TransportChannelOpenException, TransportChannelTimeoutException, TransportChannelIoException {
		// Each call submits its own task, so the order in which writes reach next depends on how
		// the pool schedules them.
		F.frameThreadPool().execute(new WriteToNextChannel(data));
		return this;
	}

	@Override
	public String read() throws TransportChannelOpenException, TransportChannelTimeoutException, TransportChannelIoException {
		// With no next channel there is nothing to read, so null is returned.
		return (next != null ? next.read() : null);
	}

	@Override
	public TransportChannel open() throws TransportChannelOpenException, TransportChannelTimeoutException {
		if (next != null)
			next.open();
		// Set only after next.open() returns; if that throws, the channel still reports closed.
		opened = true;
		return this;
	}

	@Override
	public TransportChannel close() {
		super.close();
		opened = false;
		return this;
	}

	@Override
	public boolean isClosed() {
		return !opened;
	}

	@Override
	public void onCanRead(TransportChannel channel) {
		super.eventCanRead();
	}

	protected class WriteToNextChannel implements Runnable {

		private String data;

		public WriteToNextChannel(String data) {
			this.data = data;
		}

		@Override
		public void run() {
			if (next != null)
				try {
					next.write(data);
				} catch (Exception e) {
					// A failed forwarded write closes this channel, so later isClosed calls report
					// true even though the original write call already returned.
					close();
					F.log().d("传输通道IO异常", e);
				}
		}

	}
}
