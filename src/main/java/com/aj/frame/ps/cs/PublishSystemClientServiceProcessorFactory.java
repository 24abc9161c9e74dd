/*
 * Builds asynchronous proxy processors for the four publish-system IDs, and only when running
 * inside a Service. The processors get their channels from createChannel, which binds each new
 * encrypted channel to a connection from one shared TcpConnector. For the update and download IDs,
 * InstallProcessor writes the returned bytes to APK files, starts the install activity and waits
 * for its result code.
 */
package com.aj.frame.ps.cs;

import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;

import com.aj.frame.api.Errors;
import com.aj.frame.api.F;
import com.aj.frame.app.BaseCheckVersionForm;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.net.RawConnector;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelFactory;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;
import com.aj.frame.net.impl.TransportProxyProcessor;
import com.aj.frame.net.impl.socket.SocketBinaryClientChannel;
import com.aj.frame.net.impl.socket.TcpConnector;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.processor.ProcessorFactoryAbstract;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.cs.form.PublishSystemClientServiceInstalApkActivity;
import com.aj.frame.ps.cs.interf.ActivityFeedBackInterface;
import com.aj.frame.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发布系统服务的处理器工厂: 在服务中为版本检查、升级、版本包查询和下载建立经TCP到发布服务器的异步处理器;
 * 其他ID, 以及在服务之外(应用经AsiocConnector把这些调用交给服务), 都返回null.
 * 升级和下载得到版本包的文件后, 先由安装界面安装, 再以安装结果回答调用.
 */
public class PublishSystemClientServiceProcessorFactory extends ProcessorFactoryAbstract implements TransportChannelFactory {

	private static final List<String> IDS = Arrays.asList("检查新版本", "更新版本", "查询适用版本包列表", "下载版本包");

	private final ContextWrapper context;

	/**
	 * Created by the first createChannel and shared by every later channel; the synchronized
	 * createChannel guards it.
	 */
	private RawConnector connector;

	public PublishSystemClientServiceProcessorFactory(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public Processor createProcessor(String processorId) {
		if (!(context instanceof Service) || !IDS.contains(processorId)) {
			return null;
		}
		// Only update and download need the install step; the other two IDs return the remote
		// reply unchanged.
		TransportProxyProcessor processor = processorId.equals("更新版本") || processorId.equals("下载版本包") ? new InstallProcessor()
				: new TransportProxyProcessor();
		return processor.setTransportChannelFactory(this).setProcessorId(processorId).setAsynchronousCall(true);
	}

	/** 下载版本包后把文件写到升级目录, 交给安装界面执行, 等它回报结果 */
	class InstallProcessor extends TransportProxyProcessor implements ActivityFeedBackInterface {

		/**
		 * Shared by all calls on this processor; each reported result wakes one waiting install
		 * call.
		 */
		private final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();

		@Override
		protected ProcessorCallFutureAbstract createProcessorCallFuture(AJInData indata, ProcessorCallback callback) {
			return new ProxyCallFuture(indata, callback) {
				@Override
				protected AJOutData executeCall(AJInData indata, List<Processor> nexts) {
					// The remote reply is fetched first and the install runs afterwards on the
					// same thread, so the call completes only after installing.
					return install(indata, super.executeCall(indata, nexts));
				}
			};
		}

		AJOutData install(AJInData indata, AJOutData outdata) {
			// A non-zero code or an empty data list skips installing, and the reply is returned
			// unchanged.
			if (outdata.getCode() != 0 || outdata.getDatas().isEmpty()) {
				return outdata;
			}
			// The first input item must be the VerPack being fetched, because its fields name the
			// files.
			VerPack pack = (VerPack) indata.getFirstData();
			File dir = new File(Environment.getExternalStorageDirectory() + BaseCheckVersionForm.UPGRADEDIR);
			dir.mkdirs();
			List<Map<String, String>> cmds = new ArrayList<Map<String, String>>();
			try {
				for (int i = 0; i < outdata.getDatas().size(); i++) {
					// Example: rjid "a.b", bbh "2.0" and two data items give a.b-2.0-0.apk and
					// a.b-2.0-1.apk; an existing file with the same name is overwritten.
					File file = new File(dir, pack.getBbx().getBbxm().getRjid() + "-" + pack.getBbh() + "-" + i + ".apk");
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write((byte[]) outdata.getDatas().get(i));
					} finally {
						out.close();
					}
					Map<String, String> cmd = new HashMap<String, String>();
					// Each command map holds a single entry, keyed by the file's absolute path,
					// with an empty value.
					cmd.put(file.getAbsolutePath(), "");
					cmds.add(cmd);
				}
			} catch (IOException e) {
				F.log().e("写入版本包文件失败", e);
				return indata.createAJOutData(Errors.ExecuteError);
			}
			// The activity receives the file list and this processor before it starts, so it can
			// report back through executeCmdResult.
			PublishSystemClientServiceInstalApkActivity.setDownLoadFileBean(cmds, this);
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context.
			context.startActivity(new Intent(context, PublishSystemClientServiceInstalApkActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			try {
				// Blocks with no timeout until a code arrives, which becomes the output code; an
				// interrupt answers Errors.Canceled instead.
				int code = results.take();
				return indata.createAJOutData(code);
			} catch (InterruptedException e) {
				return indata.createAJOutData(Errors.Canceled);
			}
		}

		@Override
		public void executeCmdResult(int code) {
			results.add(code);
		}
	}

	@Override
	public synchronized TransportChannel createChannel(String processorId) throws TransportChannelOpenException,
			TransportChannelTimeoutException {
		if (connector == null) {
			// Up to 3 idle connections are kept for at most 1000 ms. With a single address,
			// connect() makes 3 attempts of up to 10 s each.
			connector = new TcpConnector().setConnectionIdleTimeout(1000).setConnectionPoolSize(3).setConnectRetry(2)
					.setConnectTimeout(10 * 1000);
			connector.getUrls().add(Util.serverHost(context) + ":6222");
		}
		// Each call gets a new channel; its charset comes from the "charset" setting, and reads
		// wait up to 180000 ms.
		SocketBinaryClientChannel channel = new SocketBinaryClientChannel().setCharset(F.getSettingsValue("charset"))
				.setReadTimeout(3 * 60 * 1000).setEncryptKey("password");
		// Connecting here means a connect failure is thrown from createChannel, which the proxy
		// processor maps to an error output.
		channel.connectionBind(connector.connect());
		return channel;
	}
}
