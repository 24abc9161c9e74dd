package com.aj.frame.processor;

import com.aj.frame.beans.AJInData;

import java.util.List;
import java.util.Map;

/**
 * 处理器-简单工厂和集团工具接口.
 */
public interface ProcessorFactory {
	
	/**
	 * 创建处理器对象
	 * @param processorId 处理器ID
	 * @return 处理器对象. 如果创建不了返回NULL
	 */
	public Processor createProcessor(String processorId) ;
	
	/**
	 * 获取默认处理器ID.
	 * @return 默认处理器ID
	 */
	public String getDefaultProcessorId();

	/**
	 * 设置默认处理器ID.
	 * @param defaultProcessorId 默认处理器ID
	 * @return this
	 */
	public ProcessorFactory setDefaultProcessorId(String defaultProcessorId);

	/**
	 * 获取默认过滤处理器ID.
	 * @return 默认过滤处理器ID
	 */
	public String getDefaultFilterProcessorId();

	/**
	 * 设置默认过滤处理器ID.
	 * @param defaultFilterProcessorId 默认过滤处理器ID
	 * @return this
	 */
	public ProcessorFactory setDefaultFilterProcessorId(
			String defaultFilterProcessorId);

	/**
	 * 获取[处理器ID => 过滤处理器ID(链)]映射
	 * @return [处理器ID => 过滤处理器ID(链)]映射
	 */
	public Map<String,List<String>> getFilterProcessorTable();
	
	/**
	 * 设置[处理器ID => 过滤处理器ID(链)]映射
	 * @param filterProcessorTable [处理器ID => 过滤处理器ID(链)]映射
	 * @return this
	 */
	public ProcessorFactory setFilterProcessorTable (Map<String,List<String>> filterProcessorTable);
	

	/**
	 * 执行对应的处理器
	 * @param indata 输入数据
	 * @param processorCallback 回调接口
	 * @return 处理器调用期货
	 */
	public ProcessorCallFuture callProcessor (AJInData indata, ProcessorCallback processorCallback);
	
	
}
