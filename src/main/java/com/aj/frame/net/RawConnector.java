/*
 * Base for connectors: subclasses implement connect() and read the protected settings directly,
 * and the chained setters, each returning this, fill those settings before the first connect.
 */
package com.aj.frame.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 原始连接器: 连接参数和地址列表("host:port"), connect()建立连接.
 */
public abstract class RawConnector {

	protected int connectionIdleTimeout;
	protected int connectionPoolSize;
	protected int connectRetry;
	protected int connectTimeout;
	/**
	 * getUrls() hands out this very list, so callers add "host:port" entries to it in place; it
	 * starts empty.
	 */
	private final List<String> urls = new ArrayList<String>();

	public abstract RawConnection connect() throws TransportChannelOpenException, TransportChannelTimeoutException;

	/** 空闲连接的保留时间(毫秒) */
	public RawConnector setConnectionIdleTimeout(int connectionIdleTimeout) {
		this.connectionIdleTimeout = connectionIdleTimeout;
		return this;
	}

	/** 最多保留的空闲连接数 */
	public RawConnector setConnectionPoolSize(int connectionPoolSize) {
		this.connectionPoolSize = connectionPoolSize;
		return this;
	}

	/** 连接失败后重试的次数 */
	public RawConnector setConnectRetry(int connectRetry) {
		this.connectRetry = connectRetry;
		return this;
	}

	/** 连接超时(毫秒) */
	public RawConnector setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public List<String> getUrls() {
		return urls;
	}
}
