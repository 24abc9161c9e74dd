package com.aj.frame.processor;

import com.aj.frame.beans.AJInData;
import com.aj.frame.net.TransportChannel;

/**
 * 处理器回调详细接口. 额外通知传输通道的打开、写入和读取事件
 */
public interface ProcessorCallbackDetail extends ProcessorCallbackEx {
	
	/**
	 * 打开连接会话时调用
	 * @param channel 传输通道
	 * @param indata 输入数据
	 */
	public void onTransportChannelOpened (TransportChannel channel, AJInData indata);
	
	/**
	 * 写入[传输通道]数据时调用
	 * @param channel 传输通道
	 * @param indata 输入数据
	 */
	public void onTransportChannelWrite (TransportChannel channel, AJInData indata) ;
	
	/**
	 * 读取[传输通道]数据时调用
	 * @param channel 传输通道
	 * @param indata 输入数据
	 */
	public void onTransportChannelReaded (TransportChannel channel, AJInData indata) ;
	
}
