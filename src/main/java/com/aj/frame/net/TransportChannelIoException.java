/*
 * Checked exception for a failed channel read or write; TransportProxyProcessor turns it into an
 * Errors.ChannelIo output.
 */
package com.aj.frame.net;

/**
 * 传输通道读写失败.
 */
public class TransportChannelIoException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransportChannelIoException(String message, Throwable cause) {
		super(message, cause);
	}
}
