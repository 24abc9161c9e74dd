/*
 * Channel contract: a connection is bound, then the channel is opened, one request text is
 * written, reply texts are read, and the channel is closed. A channel reports readable data to the
 * one before it through onCanRead.
 */
package com.aj.frame.net;

/**
 * 传输通道: 写出一段文本, 读回一段文本. 通道可串联, 前一个通道把操作交给后一个.
 */
public interface TransportChannel {

	public TransportChannel open() throws TransportChannelOpenException, TransportChannelTimeoutException;

	public TransportChannel write(String data) throws TransportChannelOpenException, TransportChannelTimeoutException,
			TransportChannelIoException;

	public String read() throws TransportChannelOpenException, TransportChannelTimeoutException, TransportChannelIoException;

	public TransportChannel close();

	public boolean isClosed();

	/** 绑定已建立的原始连接 */
	public TransportChannel connectionBind(RawConnection connection);

	/** 后一个通道有数据可读时调用 */
	public void onCanRead(TransportChannel channel);
}
