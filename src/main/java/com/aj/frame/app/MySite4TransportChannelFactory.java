/*
 * Chooses a connection for each processor id and wraps the result for logging. The license id goes
 * through keyConnector, apnsetting through an AsiocConnector for AndroidServiceTransportServer,
 * and the two literal version ids through upConnector. Any other id gets a TCP connection from
 * netConnector inside a SocketBinaryClientChannel. The four connectors are built once in the
 * constructor and reused for every channel, and each returned channel is a
 * MySite4MonitorTransportChannel whose next element is the real one.
 */
package com.aj.frame.app;

import android.content.ContextWrapper;

import com.aj.frame.api.F;
import com.aj.frame.net.RawConnection;
import com.aj.frame.net.RawConnector;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelFactory;
import com.aj.frame.net.TransportChannelIoException;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;
import com.aj.frame.net.impl.as.client.AsiocConnector;
import com.aj.frame.net.impl.as.client.AsiocTransportChannel;
import com.aj.frame.net.impl.socket.SocketBinaryClientChannel;
import com.aj.frame.net.impl.socket.TcpConnector;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.util.Util;

public class MySite4TransportChannelFactory implements TransportChannelFactory {

	private RawConnector netConnector, upConnector,asiocConnector,keyConnector;

	public MySite4TransportChannelFactory(ContextWrapper context) {

		netConnector = new TcpConnector();
		// Idle timeout 1000, pool of 3, 2 connect retries and a 10*1000 = 10000 connect timeout;
		// the only URL is the server host from Util with port 6222 appended.
		netConnector.setConnectionIdleTimeout(1000).setConnectionPoolSize(3).setConnectRetry(2)
		.setConnectTimeout(10 * 1000).getUrls().add(Util.serverHost(context) + ":6222");
		
		// Same host, port and settings as netConnector, but a separate connector object, so
		// license requests have a pool of their own.
		keyConnector = new TcpConnector();
		keyConnector.setConnectionIdleTimeout(1000).setConnectionPoolSize(3).setConnectRetry(2)
				.setConnectTimeout(10 * 1000).getUrls().add(Util.serverHost(context) + ":6222");
		
		// No URL is added; the connector is addressed by the name string passed with the context.
		upConnector = new AsiocConnector(context, "com.aj.frame.ps.cs");
		upConnector.setConnectionIdleTimeout(1000).setConnectionPoolSize(3).setConnectRetry(2)
				.setConnectTimeout(10 * 1000);
		
		// No timeouts or pool size are set on this connector, so it keeps its defaults.
		asiocConnector = new AsiocConnector(context, "com.aj.frame.AndroidServiceTransportServer");
	}

	@Override
	public TransportChannel createChannel(String processorId) throws TransportChannelOpenException,
			TransportChannelIoException, TransportChannelTimeoutException {

		TransportChannel channel = null;
		// flag 1 marks ids not matched by any named branch, which take the TCP path below.
		int flag = 0;
		if (AndroidProcessorFactory.ProcessorId.获取License.equals(processorId)) {
			RawConnection conn = keyConnector.connect();
			channel = new AsiocTransportChannel();
			channel.connectionBind(conn);
		} else if (AndroidProcessorFactory.ProcessorId.apnsetting.equals(processorId)) {
			RawConnection conn = asiocConnector.connect();
			channel = new AsiocTransportChannel();
			channel.connectionBind(conn);
		}else if ("检查新版本".equals(processorId) || "更新版本".equals(processorId)) {
			RawConnection conn = upConnector.connect();
			channel = new AsiocTransportChannel();
			channel.connectionBind(conn);
		} else {
			flag = 1;
		}

		// all other processors go through the TCP connector
		if (flag == 1) {
			RawConnection conn = netConnector.connect();
			SocketBinaryClientChannel nsc = new SocketBinaryClientChannel();
			nsc.setCharset(F.getSettingsValue("charset"));
			// 3*60*1000 = 180000 read timeout, far longer than the 10000 connect timeout.
			nsc.setReadTimeout(3 * 60 * 1000);
			nsc.setEncryptKey("password");
			nsc.connectionBind(conn);
			channel = nsc;
		}

		MySite4MonitorTransportChannel mtc = null; 
		// Every branch above assigns channel or throws from connect, so a returned channel is
		// always the monitor wrapper, never the raw one.
		if (channel != null) { 
				mtc = new MySite4MonitorTransportChannel();
				mtc.setNext(channel);
		}
		return mtc;
	}

}
