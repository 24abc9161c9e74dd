/*
 * Answers any call with the same mock event list. The future's executeCall builds fifty EventObj
 * whose send time and title carry the loop index and wraps them in an AJOutData with code 0. It
 * then sleeps two seconds and returns the result. Cancel does nothing, and the class reports empty
 * supported and returned class lists.
 */
package com.aj.module.traffic;

import com.aj.cst.frame.beans.EventObj;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorAbstract;
import com.aj.frame.processor.ProcessorCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 测试用 Processor，返回模拟的事件列表
 */
public class TestProcessor extends ProcessorAbstract {

	@Override
	public String getProcessorId() {
		return "TestProcessor";
	}

	@Override
	protected ProcessorAbstract.ProcessorCallFutureAbstract createProcessorCallFuture(
			AJInData indata, ProcessorCallback callback) {
		return new ProcessorCallFutureAbstract(indata, callback) {
			Random random = new Random();

			@Override
			protected AJOutData executeCall(AJInData inData, List<Processor> nexts) {
				// Code 0 is what TrafficViewPage.setData treats as success.
				AJOutData outData = new AJOutData(0);
				ArrayList<EventObj> events = new ArrayList<EventObj>();
				for(int i=0;i<50;i++){
					EventObj o=new EventObj();
					o.setSendTime("FUCK "+i);
					o.setTitle("FUCKB"+i);
					events.add(o);
					}


				outData.putData(events);
				try {
					// The pause comes after the list is built, and an interrupt only prints the
					// trace, so the data is still returned.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return outData;
			}

			@Override
			protected void executeCancel() {

			}

		};
	}

	@Override
	public String[] supportClasses() {

		return new String[0];
	}

	@Override
	public String[] returnClasses() {
		return new String[0];
	}

	@Override
	public String explain() {

		return null;
	}
}
