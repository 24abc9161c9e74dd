/*
 * Contract for a processor: an ID, optional next processors, and a call that runs it with a
 * callback, either synchronously or asynchronously. customCall lets the caller force the mode.
 */
package com.aj.frame.processor;

import com.aj.frame.beans.AJInData;

import java.util.List;

/**
 * 处理器接口.
 */
public interface Processor {

	public String getProcessorId();

	/**
	 * Returns the processor so that setters chain, as the service factory does.
	 */
	public Processor setProcessorId(String processorId);

	public Processor setNexts(List<Processor> nexts);

	public List<Processor> getNexts();

	public Processor setAsynchronousCall(boolean asynchronousCall);

	public boolean getAsynchronousCall();

	/** 按asynchronousCall决定在哪个线程执行 */
	public ProcessorCallFuture call(AJInData indata, ProcessorCallback callback);

	/** callMode: 1同步, 2异步, 其他按asynchronousCall */
	public ProcessorCallFuture customCall(AJInData indata, ProcessorCallback callback, int callMode);

	/** 接受的输入数据类名 */
	public String[] supportClasses();

	/** 返回的输出数据类名 */
	public String[] returnClasses();

	/** 说明 */
	public String explain();
}
