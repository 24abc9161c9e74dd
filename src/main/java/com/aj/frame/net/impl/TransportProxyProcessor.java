/*
 * Forwards a call to a remote processor. Each call gets a channel for its target processor ID,
 * opens it, writes the encoded input, then reads and decodes replies until one arrives that
 * belongs to this call and is not an in-progress frame. In-progress frames feed updateProgress,
 * channel exceptions become error outputs, and the channel is closed when the call ends or is
 * cancelled.
 */
package com.aj.frame.net.impl;

import com.aj.frame.api.Errors;
import com.aj.frame.api.F;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelFactory;
import com.aj.frame.net.TransportChannelIoException;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.processor.ProcessorCallbackDetail;
import com.aj.frame.processor.ProcessorAbstract;

import java.util.List;

/**
 * 传输代理处理器: 把输入数据编码后经传输通道送到服务端, 读回对应本次调用的输出数据.
 * 回复前的"处理中"帧只更新进度.
 */
public class TransportProxyProcessor extends ProcessorAbstract {

	private TransportChannelFactory transportChannelFactory;

	public Processor setTransportChannelFactory(TransportChannelFactory transportChannelFactory) {
		this.transportChannelFactory = transportChannelFactory;
		return this;
	}

	@Override
	protected ProcessorCallFutureAbstract createProcessorCallFuture(AJInData indata, ProcessorCallback callback) {
		return new ProxyCallFuture(indata, callback);
	}

	/** 一次调用: 取消时关闭它的通道 */
	protected class ProxyCallFuture extends ProcessorCallFutureAbstract {

		/**
		 * Kept as a field so executeCancel closes the same channel that executeCall is using.
		 */
		private TransportChannel channel;

		protected ProxyCallFuture(AJInData indata, ProcessorCallback callback) {
			super(indata, callback);
		}

		@Override
		protected AJOutData executeCall(AJInData indata, List<Processor> nexts) {
			// Only a callback that implements ProcessorCallbackDetail receives the open, write and
			// read events; any other callback gets none of them.
			ProcessorCallbackDetail detail = callback instanceof ProcessorCallbackDetail ? (ProcessorCallbackDetail) callback : null;
			try {
				channel = transportChannelFactory.createChannel(indata.getTargetProcessorId());
				channel.open();
				if (detail != null) {
					detail.onTransportChannelOpened(channel, indata);
				}
				channel.write(F.encoder().encode(indata));
				if (detail != null) {
					detail.onTransportChannelWrite(channel, indata);
				}
				while (true) {
					AJOutData outdata = (AJOutData) F.encoder().decode(channel.read());
					if (detail != null) {
						detail.onTransportChannelReaded(channel, indata);
					}
					// When session data is present, replies that are not for this call are
					// skipped. Without session data, the first decoded reply is taken as this
					// call's reply.
					if (indata.getSessionData() != null && !indata.isThisReturn(outdata)) {
						continue;
					}
					if (outdata.getCode() != Errors.InProgress) {
						return outdata;
					}
					// An in-progress frame carries the progress as its first data item, an
					// Integer; the loop then reads the next frame.
					updateProgress((Integer) outdata.getFirstData());
				}
			} catch (TransportChannelOpenException e) {
				F.log().w("传输通道打开失败", e);
				return indata.createAJOutData(Errors.ChannelOpen);
			} catch (TransportChannelTimeoutException e) {
				F.log().w("传输通道超时", e);
				return indata.createAJOutData(Errors.ChannelTimeout);
			} catch (TransportChannelIoException e) {
				F.log().w("传输通道读写失败", e);
				return indata.createAJOutData(Errors.ChannelIo);
			} finally {
				// Runs after a result and after each mapped error, so the channel is released in
				// both cases.
				if (channel != null) {
					channel.close();
				}
			}
		}

		@Override
		protected void executeCancel() {
			if (channel != null) {
				channel.close();
			}
		}
	}

	@Override
	public String[] supportClasses() {
		return anyClesses;
	}

	@Override
	public String[] returnClasses() {
		return anyClesses;
	}

	@Override
	public String explain() {
		return "经传输通道调用服务端处理器" + getProcessorId();
	}
}
