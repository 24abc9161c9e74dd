package com.aj.frame.processor;

import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;

/**
 * 处理器"调用"回调扩展接口.
 */
public interface ProcessorCallbackEx extends ProcessorCallback {
	
	/** 进度改变 */
	public void onProgressChanged (int progress) ;
	
	/** 数据 */
	public void onData(AJInData indata, AJOutData outdata, Processor processor, ProcessorCallFuture processorCallFuture);
	
	/** 创建新的处理器调用期货对象 */
	public void onProcessorCallFutureCreate(AJInData indata, ProcessorCallFuture processorCallFuture);
}
