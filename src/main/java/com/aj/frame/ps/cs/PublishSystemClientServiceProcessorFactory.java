package com.aj.frame.ps.cs;

import android.app.Service;
import android.content.ContextWrapper;

import com.aj.frame.api.F;
import com.aj.frame.net.RawConnector;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelFactory;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;
import com.aj.frame.net.impl.TransportProxyProcessor;
import com.aj.frame.net.impl.socket.SocketBinaryClientChannel;
import com.aj.frame.net.impl.socket.TcpConnector;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorFactoryAbstract;
import com.aj.frame.util.Util;

import java.util.Arrays;
import java.util.List;

/**
 * 发布系统服务的处理器工厂: 在服务中为版本检查、升级、版本包查询和下载建立经TCP到发布服务器的处理器;
 * 其他ID, 以及在服务之外(应用经AsiocConnector把这些调用交给服务), 都返回null.
 */
public class PublishSystemClientServiceProcessorFactory extends ProcessorFactoryAbstract implements TransportChannelFactory {

	private static final List<String> IDS = Arrays.asList("检查新版本", "更新版本", "查询适用版本包列表", "下载版本包");

	private final ContextWrapper context;

	private RawConnector connector;

	public PublishSystemClientServiceProcessorFactory(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public Processor createProcessor(String processorId) {
		if (!(context instanceof Service) || !IDS.contains(processorId))
			return null;
		return new TransportProxyProcessor().setTransportChannelFactory(this).setProcessorId(processorId);
	}

	@Override
	public synchronized TransportChannel createChannel(String processorId) throws TransportChannelOpenException,
			TransportChannelTimeoutException {
		if (connector == null) {
			connector = new TcpConnector().setConnectionIdleTimeout(1000).setConnectionPoolSize(3).setConnectRetry(2)
					.setConnectTimeout(10 * 1000);
			connector.getUrls().add(Util.serverHost(context) + ":6222");
		}
		SocketBinaryClientChannel channel = new SocketBinaryClientChannel().setCharset(F.getSettingsValue("charset"))
				.setReadTimeout(3 * 60 * 1000).setEncryptKey("password");
		channel.connectionBind(connector.connect());
		return channel;
	}
}
