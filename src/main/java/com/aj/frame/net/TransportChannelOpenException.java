/*
 * Checked exception for a channel that cannot be opened; TransportProxyProcessor turns it into an
 * Errors.ChannelOpen output.
 */
package com.aj.frame.net;

/**
 * 传输通道打开失败.
 */
public class TransportChannelOpenException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransportChannelOpenException(String message, Throwable cause) {
		super(message, cause);
	}
}
