/*
 * Interface through which TransportProxyProcessor gets a channel for each call, keyed by target
 * processor ID.
 */
package com.aj.frame.net;

/**
 * 按处理器ID建立传输通道.
 */
public interface TransportChannelFactory {

	public TransportChannel createChannel(String processorId) throws TransportChannelOpenException,
			TransportChannelIoException, TransportChannelTimeoutException;
}
