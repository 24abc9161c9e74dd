/*
 * Android service side of the transport. onBind returns a factory whose createConnection gives
 * each caller its own IoConnection. A write decodes one request, creates the target processor and
 * runs it asynchronously with the connection as its callback. Results and progress frames are
 * encoded into a queue that read(timeout) drains in order.
 */
package com.aj.frame.net.impl.as;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aj.frame.aidl.IAndroidServiceIoConnection;
import com.aj.frame.aidl.IAndroidServiceIoConnectionFactory;
import com.aj.frame.api.Errors;
import com.aj.frame.api.F;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.encoder.Encoder;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.processor.ProcessorCallbackEx;
import com.aj.frame.processor.ProcessorFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Android服务端: 绑定者每要一个连接就得到一个IO连接; 写入的请求解码后交给本服务的处理器工厂执行, 进度和结果编码后排队等待读取.
 * 子类在创建时初始化框架; 连接使用绑定时框架的处理器工厂和编码器.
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
		// Read once per bind, so every connection made through this binder keeps using these two
		// objects, whatever F returns later.
		final ProcessorFactory factory = F.processorFactory();
		final Encoder encoder = F.encoder();
		return new IAndroidServiceIoConnectionFactory.Stub() {
			@Override
			public IAndroidServiceIoConnection createConnection() {
				return new IoConnection(factory, encoder);
			}
		};
	}

	/** 一个连接: 请求在新线程中执行, 进度和结果依次排队 */
	static class IoConnection extends IAndroidServiceIoConnection.Stub implements ProcessorCallbackEx {

		private final ProcessorFactory factory;

		private final Encoder encoder;

		/**
		 * Thread-safe and unbounded: the processor side adds replies and read() removes them in
		 * arrival order.
		 */
		private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();

		private volatile boolean closed;

		/**
		 * Holds the last decoded request. Progress frames are built from it, so a second write
		 * changes which request later progress refers to.
		 */
		private AJInData indata;

		IoConnection(ProcessorFactory factory, Encoder encoder) {
			this.factory = factory;
			this.encoder = encoder;
		}

		@Override
		public IAndroidServiceIoConnection write(String requestData) {
			indata = (AJInData) encoder.decode(requestData);
			Processor processor = factory.createProcessor(indata.getTargetProcessorId());
			if (processor == null) {
				// An unknown ID still queues one reply, so the caller's read gets an error instead
				// of timing out.
				setData(indata.createAJOutData(Errors.ExecuteError, "没有处理器: " + indata.getTargetProcessorId()), null);
			} else {
				// Mode 2 runs asynchronously, so write returns at once and replies arrive later
				// through the callback methods below.
				processor.customCall(indata, this, 2);
			}
			return this;
		}

		@Override
		public void setData(AJOutData outdata, Processor processor) {
			replies.add(encoder.encode(outdata));
		}

		@Override
		public void onData(AJInData in, AJOutData outdata, Processor processor, ProcessorCallFuture future) {
			setData(outdata, processor);
		}

		@Override
		public void onProgressChanged(int progress) {
			setData(indata.createAJOutData(Errors.InProgress, Errors.getMessage(Errors.InProgress), Integer.valueOf(progress)), null);
		}

		@Override
		public void onProcessorCallFutureCreate(AJInData in, ProcessorCallFuture future) {
		}

		@Override
		public String read(long timeout) {
			try {
				// Returns null if nothing arrives within timeout milliseconds;
				// AsiocTransportChannel turns that null into a timeout.
				return replies.poll(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				return null;
			}
		}

		@Override
		public IAndroidServiceIoConnection close() {
			// Only sets the flag: queued replies remain and a running processor keeps going.
			closed = true;
			return this;
		}

		@Override
		public boolean isClosed() {
			return closed;
		}
	}
}
