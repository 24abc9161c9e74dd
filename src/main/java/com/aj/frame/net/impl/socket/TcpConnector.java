/*
 * Hands out TCP connections, trying pooled ones first. connect() takes idle connections from the
 * front of the pool and closes any that are stale or already closed. Failing that, it dials each
 * address in order for connectRetry + 1 rounds. close() returns a live socket to the pool while
 * the pool holds fewer than connectionPoolSize entries, and discard() always closes it.
 */
package com.aj.frame.net.impl.socket;

import com.aj.frame.net.RawConnection;
import com.aj.frame.net.RawConnector;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.LinkedList;

/**
 * TCP连接器: 依次连接各地址, 失败重试connectRetry次; 用完的连接放回池中, 空闲超过connectionIdleTimeout的不再使用.
 */
public class TcpConnector extends RawConnector {

	/**
	 * Also the lock for every pool change made by close() and connect().
	 */
	private final LinkedList<TcpConnection> idle = new LinkedList<TcpConnection>();

	/** 一个TCP连接; close()把它放回连接池 */
	public class TcpConnection implements RawConnection {

		final Socket socket;

		private long idleSince;

		private boolean closed;

		TcpConnection(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void close() {
			// Stops a second close from adding the same connection to the pool twice.
			if (closed) {
				return;
			}
			closed = true;
			synchronized (idle) {
				if (!socket.isClosed() && idle.size() < connectionPoolSize) {
					idleSince = System.currentTimeMillis();
					idle.add(this);
					return;
				}
			}
			closeSocket();
		}

		/** 读写出错的连接不放回连接池 */
		public void discard() {
			closed = true;
			closeSocket();
		}

		private void closeSocket() {
			try {
				socket.close();
			} catch (IOException e) {
				// 已断开
			}
		}

		@Override
		public boolean isClosed() {
			return closed;
		}
	}

	@Override
	public RawConnection connect() throws TransportChannelOpenException, TransportChannelTimeoutException {
		synchronized (idle) {
			while (!idle.isEmpty()) {
				TcpConnection c = idle.removeFirst();
				// Example: with connectionIdleTimeout 1000, a connection that has been idle for
				// 1200 ms is closed and the next one is tried.
				if (System.currentTimeMillis() - c.idleSince <= connectionIdleTimeout && !c.socket.isClosed()) {
					c.closed = false;
					return c;
				}
				c.closeSocket();
			}
		}
		IOException last = null;
		// Example: connectRetry 2 with one address gives at most 3 attempts, each bounded by
		// connectTimeout.
		for (int i = 0; i <= connectRetry; i++) {
			for (String url : getUrls()) {
				// Splitting at the last colon means only the text after it is parsed as the port.
				int colon = url.lastIndexOf(':');
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(url.substring(0, colon), Integer.parseInt(url.substring(colon + 1))),
							connectTimeout);
					return new TcpConnection(socket);
				} catch (IOException e) {
					last = e;
					try {
						socket.close();
					} catch (IOException e1) {
						// 未连上
					}
				}
			}
		}
		// The exception type depends only on the last failed attempt.
		if (last instanceof SocketTimeoutException) {
			throw new TransportChannelTimeoutException("连接超时: " + getUrls(), last);
		}
		throw new TransportChannelOpenException("无法连接: " + getUrls(), last);
	}
}
