/*
 * Channel decorator that delegates open, write, read and isClosed to next and reports to subclass
 * hooks. channelWritten and channelReaded fire only after the delegate succeeds; any exception
 * from next goes to channelException and is then rethrown unchanged. channelOpenBefore runs
 * outside the try, so its exceptions skip channelException and next is never opened.
 */
package com.aj.frame.net;

/**
 * 监视通道: 操作交给后一个通道, 并在打开前、写出后、读取后和异常时回调.
 */
public abstract class MonitorTransportChannelAbstract extends TransportChannelAbstract {

	protected abstract void channelOpenBefore() throws TransportChannelOpenException, TransportChannelTimeoutException;

	protected abstract void channelWritten(String data);

	protected abstract void channelReaded(String data);

	protected abstract void channelException(Exception e);

	@Override
	public TransportChannel open() throws TransportChannelOpenException, TransportChannelTimeoutException {
		channelOpenBefore();
		try {
			next.open();
		} catch (Exception e) {
			channelException(e);
			// Rethrowing the caught Exception compiles because the try body can throw only the
			// declared checked exceptions.
			throw e;
		}
		return this;
	}

	@Override
	public TransportChannel write(String data) throws TransportChannelOpenException, TransportChannelTimeoutException,
			TransportChannelIoException {
		try {
			next.write(data);
		} catch (Exception e) {
			channelException(e);
			throw e;
		}
		channelWritten(data);
		return this;
	}

	@Override
	public String read() throws TransportChannelOpenException, TransportChannelTimeoutException, TransportChannelIoException {
		String data;
		try {
			data = next.read();
		} catch (Exception e) {
			channelException(e);
			throw e;
		}
		channelReaded(data);
		return data;
	}

	@Override
	public boolean isClosed() {
		return next.isClosed();
	}
}
