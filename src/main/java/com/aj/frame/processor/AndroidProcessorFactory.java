/*
 * Turns a processor ID string into a Processor by matching it against ProcessorId constant names.
 * ExampleRyxxProcessor gets a TestProcessor, and 登陆验证 always gets a TransportProxyProcessor. Any
 * other ID is first offered to a lazily created publish-system factory. If that factory returns
 * null, the ID falls back to a TransportProxyProcessor tagged with the ID. All proxy processors
 * share the one channel factory built in the constructor.
 */
package com.aj.frame.processor;

import android.content.ContextWrapper;

import com.aj.frame.app.MySite4TransportChannelFactory;
import com.aj.frame.net.impl.TransportProxyProcessor;
import com.aj.frame.ps.cs.PublishSystemClientServiceProcessorFactory;
import com.aj.module.sample.TestProcessor;

public class AndroidProcessorFactory extends ProcessorFactoryAbstract {
	
	public  enum  ProcessorId{
		PidCheckVersion,
		PidUpdateVersion,
		推送消息,
		推送消息回执,
		获取推送信息内容,
		推送信息回执,
		查询适用版本包列表,
		版本更新反馈,
		获取License,
		
		测试,
		ExampleRyxxProcessor,
		DepositSourceProcessor,
		apnsetting, 
		交通咨询获取,
		车辆违法查询,
		用户注册,
		查询常住人口,
		登陆验证,
		简图信息,
		诱导牌获取,
		监控照片获取,
		我的路线获取,
		我的路线设置,
		获取基础数据,
		用户个人收藏,
		获取用户收藏,
		一键报料提交,
		获取交通指南,
		用户登录, 
		用户身份证绑定,
		用户行驶证绑定,
		用户信息补充,
		用户密码修改,
		个人中心,
		违法快速查询,
		得到试用剩余时间,
		删除绑定车辆,
		申请试用VIP,
		提交意见反馈,
		获取实时照片类别,
		获取路况播报列表,
		获取通告列表,
		获取桥梁列表,
		获取报料对象最新ID,
		获取报料对象列表,
		提交报料附件,
		提交报料对象,
		拒绝接收报料,
		修改密码,
		获取驾驶证信息,
		退出登录,
		获取注册验证码,
		新用户注册,
		获取忘记密码验证码,
		新修改密码,
		用户行驶证删除,


		
		


	}
	
	
	private ProcessorFactory publishSystemClientServiceProcessorFactory;
	private boolean isLocal = false;
	ContextWrapper context; 
	/**
	 * Built once from the context in the constructor and passed to every TransportProxyProcessor
	 * this factory creates.
	 */
	MySite4TransportChannelFactory et; 
	
	public AndroidProcessorFactory(ContextWrapper context) {
		this.context = context; 
		et = new MySite4TransportChannelFactory(this.context);
	}
	
	@Override
	public Processor createProcessor(String processorId) {
		
		Processor processor = null; 
		boolean isCreated = false; 
		
		if (processorId.equals(ProcessorId.ExampleRyxxProcessor.name())) {
			// Unlike the proxy branches, no processor ID is set on this instance.
			processor =  new TestProcessor();
		}else if(processorId.equals(ProcessorId.登陆验证.name())){
			processor = new TransportProxyProcessor().setTransportChannelFactory(et);
			processor.setProcessorId(processorId);
		} else {
			// When isLocal is true, every ID except the two matched above yields null.
			if (!isLocal) {
				
				// Created on the first ID that reaches this branch and reused for later calls.
				if (publishSystemClientServiceProcessorFactory == null)
					publishSystemClientServiceProcessorFactory = new PublishSystemClientServiceProcessorFactory(context); 
				if (!isCreated && publishSystemClientServiceProcessorFactory != null) {
					processor = publishSystemClientServiceProcessorFactory.createProcessor(processorId);
					// A null from the publish-system factory means it cannot create that ID, which
					// triggers the proxy fallback below.
					isCreated = (processor != null); 
				}  
				if (!isCreated) {
					processor = new TransportProxyProcessor().setTransportChannelFactory(et); 
					processor.setProcessorId(processorId); 
				}
				
			}
		}
		
		
		return processor;
	}

}
