/*
 * Channel over one service IO connection. write and read go straight to the remote object, and a
 * null read result becomes a timeout. Bind and close act only on this channel's own connection and
 * are not passed to a next channel.
 */
package com.aj.frame.net.impl.as.client;

import android.os.RemoteException;

import com.aj.frame.net.RawConnection;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelAbstract;
import com.aj.frame.net.TransportChannelIoException;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;

/**
 * Android服务通道: 经IAndroidServiceIoConnection写出和读取.
 */
public class AsiocTransportChannel extends TransportChannelAbstract {

	/** 读取的等待时间(毫秒) */
	private long readTimeout = 3 * 60 * 1000;

	private AsiocConnector.AsiocConnection connection;

	@Override
	public TransportChannel connectionBind(RawConnection connection) {
		// The cast throws ClassCastException if the connection came from another kind of
		// connector.
		this.connection = (AsiocConnector.AsiocConnection) connection;
		return this;
	}

	@Override
	public TransportChannel open() throws TransportChannelOpenException {
		if (connection == null || connection.isClosed()) {
			throw new TransportChannelOpenException("没有可用的服务连接", null);
		}
		return this;
	}

	@Override
	public TransportChannel write(String data) throws TransportChannelOpenException, TransportChannelIoException {
		// Checked before each write and read, so a call after close fails with an open error and
		// makes no remote call.
		open();
		try {
			connection.io.write(data);
		} catch (RemoteException e) {
			throw new TransportChannelIoException("写出数据失败", e);
		}
		return this;
	}

	@Override
	public String read() throws TransportChannelOpenException, TransportChannelTimeoutException, TransportChannelIoException {
		open();
		String data;
		try {
			data = connection.io.read(readTimeout);
		} catch (RemoteException e) {
			throw new TransportChannelIoException("读取数据失败", e);
		}
		// The service returns null when its queue stayed empty for the whole wait.
		if (data == null) {
			throw new TransportChannelTimeoutException("读取数据超时", null);
		}
		return data;
	}

	@Override
	public TransportChannel close() {
		if (connection != null) {
			connection.close();
		}
		return this;
	}

	@Override
	public boolean isClosed() {
		return connection == null || connection.isClosed();
	}
}
