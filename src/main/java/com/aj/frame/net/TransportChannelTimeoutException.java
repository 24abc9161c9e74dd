/*
 * Checked exception for a channel step that ran out of time; TransportProxyProcessor turns it into
 * an Errors.ChannelTimeout output.
 */
package com.aj.frame.net;

/**
 * 传输通道超时.
 */
public class TransportChannelTimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransportChannelTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
}
