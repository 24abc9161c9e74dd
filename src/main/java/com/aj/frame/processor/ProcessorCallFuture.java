package com.aj.frame.processor;

import com.aj.frame.beans.AJOutData;

/**
 * 处理器调用期货.
 */
public interface ProcessorCallFuture {

	/**
	 * 取消执行
	 */
	public void cancel();
	
	/**
	 * 等待返回执行结果.
	 * @param timeout 访问超时设置, 单位(毫秒). 小于1都为一直等待
	 * @return 返回的数据
	 */
	public AJOutData waitResult(long timeout);
	
	
	/**
	 * 处理器调用期货的执行状态
	 */
	enum ProcessorCallFutureState{
		/**
		 * CantExecute and Normal are start states; only Normal can execute. Completed, Error and
		 * Canceled end a call, and Canceling lasts only while executeCancel runs.
		 */
		CantExecute,
		Error, 
		Normal, 
		Executing, 
		Completed, 
		Canceling, 
		Canceled 
	}
	
	
	  /**
	   * 返回当前执行状态
	   * @return 当前执行状态
	   */
		public ProcessorCallFutureState getState();
		
		
		
		/**
		 * 返回处理进度
		 * @return 当前进度值, 范围:[0~10000]
		 */
		public int getProgress ();
		
		
		/**
		 * 执行耗时:
		 * @return 执行耗时, 单位(毫秒)
		 */
		public long getExecuteTime();
	
	
}
