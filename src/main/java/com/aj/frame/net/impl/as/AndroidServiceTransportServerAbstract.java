package com.aj.frame.net.impl.as;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aj.frame.aidl.IAndroidServiceIoConnection;
import com.aj.frame.aidl.IAndroidServiceIoConnectionFactory;
import com.aj.frame.api.F;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Android服务端: 绑定者每要一个连接就得到一个IO连接; 写入的请求解码后交给本服务的处理器工厂执行, 结果编码后排队等待读取.
 * 子类在onInitializeFrame()中初始化框架.
 */
public abstract class AndroidServiceTransportServerAbstract extends Service {

	protected abstract void onInitializeFrame();

	protected abstract void onUninitializeFrame();

	@Override
	public void onCreate() {
		super.onCreate();
		onInitializeFrame();
	}

	@Override
	public void onDestroy() {
		onUninitializeFrame();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IAndroidServiceIoConnectionFactory.Stub() {
			@Override
			public IAndroidServiceIoConnection createConnection() {
				return new IoConnection();
			}
		};
	}

	/** 一个连接: 请求在调用处理器的线程中执行, 结果(含部分结果)依次排队 */
	static class IoConnection extends IAndroidServiceIoConnection.Stub implements ProcessorCallback {

		private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();

		private volatile boolean closed;

		@Override
		public IAndroidServiceIoConnection write(String requestData) {
			final AJInData indata = (AJInData) F.encoder().decode(requestData);
			Processor processor = F.processorFactory().createProcessor(indata.getTargetProcessorId());
			if (processor == null)
				setData(indata.createAJOutData(-5001, "没有处理器: " + indata.getTargetProcessorId()), null);
			else
				processor.customCall(indata, this, 2);
			return this;
		}

		@Override
		public void setData(AJOutData outdata, Processor processor) {
			replies.add(F.encoder().encode(outdata));
		}

		@Override
		public String read(long timeout) {
			try {
				return replies.poll(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				return null;
			}
		}

		@Override
		public IAndroidServiceIoConnection close() {
			closed = true;
			return this;
		}

		@Override
		public boolean isClosed() {
			return closed;
		}
	}
}
