/*
 * Receives output data with the processor that produced it, which may be null.
 */
package com.aj.frame.processor;

import com.aj.frame.beans.AJOutData;

/**
 * 处理器调用回调.
 */
public interface ProcessorCallback {

	public void setData(AJOutData outdata, Processor processor);
}
