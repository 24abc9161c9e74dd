package com.aj.frame.net;

/**
 * 原始连接 (由RawConnector建立, 绑定到传输通道).
 */
public interface RawConnection {

	/**
	 * Releases the connection. A TcpConnection goes back to its pool rather than closing its
	 * socket.
	 */
	public void close();

	public boolean isClosed();
}
