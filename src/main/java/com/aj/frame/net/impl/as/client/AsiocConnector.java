/*
 * Client side of the Android service transport. connect() binds once to the service named by the
 * action inside this app's package, waits up to connectTimeout milliseconds for the binder, then
 * asks it for a new IO connection. The service callbacks and connect() synchronize on the
 * connector, so notifyAll wakes the waiting thread when the binder arrives.
 */
package com.aj.frame.net.impl.as.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.aj.frame.aidl.IAndroidServiceIoConnection;
import com.aj.frame.aidl.IAndroidServiceIoConnectionFactory;
import com.aj.frame.net.RawConnection;
import com.aj.frame.net.RawConnector;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;

/**
 * Android服务连接器: 按action绑定本应用的服务, 每次connect()向服务要一个新的IO连接. 不能在主线程调用.
 */
public class AsiocConnector extends RawConnector {

	private final ContextWrapper context;

	private final String action;

	/**
	 * Null until the service connects and null again after it disconnects; only changed under the
	 * connector's monitor.
	 */
	private IAndroidServiceIoConnectionFactory factory;

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			synchronized (AsiocConnector.this) {
				factory = IAndroidServiceIoConnectionFactory.Stub.asInterface(service);
				AsiocConnector.this.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (AsiocConnector.this) {
				factory = null;
			}
		}
	};

	/**
	 * Set once bindService succeeds and never reset here, so later connects skip binding.
	 */
	private boolean bound;

	public AsiocConnector(ContextWrapper context, String action) {
		this.context = context;
		this.action = action;
	}

	/** 一个IO连接 */
	public static class AsiocConnection implements RawConnection {

		final IAndroidServiceIoConnection io;

		AsiocConnection(IAndroidServiceIoConnection io) {
			this.io = io;
		}

		@Override
		public void close() {
			try {
				io.close();
			} catch (RemoteException e) {
				// 服务已断开
			}
		}

		@Override
		public boolean isClosed() {
			try {
				return io.isClosed();
			} catch (RemoteException e) {
				return true;
			}
		}
	}

	@Override
	public synchronized RawConnection connect() throws TransportChannelOpenException, TransportChannelTimeoutException {
		if (!bound) {
			bound = context.bindService(new Intent(action).setPackage(context.getPackageName()), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
		if (!bound) {
			throw new TransportChannelOpenException("找不到服务 " + action, null);
		}
		// Example: with connectTimeout 10000 the deadline is 10 s ahead, and each pass waits only
		// for the time that is left. Left at 0, the deadline is now, so a missing binder times out
		// at once.
		long end = System.currentTimeMillis() + connectTimeout;
		while (factory == null) {
			long wait = end - System.currentTimeMillis();
			if (wait <= 0) {
				throw new TransportChannelTimeoutException("连接服务超时 " + action, null);
			}
			try {
				// wait releases the connector's monitor, which lets onServiceConnected enter, set
				// factory and call notifyAll.
				wait(wait);
			} catch (InterruptedException e) {
				throw new TransportChannelOpenException("连接服务被中断 " + action, e);
			}
		}
		try {
			// Each call asks the service for a fresh IO connection; nothing is pooled on this
			// side.
			return new AsiocConnection(factory.createConnection());
		} catch (RemoteException e) {
			throw new TransportChannelOpenException("服务连接失败 " + action, e);
		}
	}
}
