/*
 * Simulates a processor registered under the id "TestProcessor". Each call gets a future whose
 * executeCall flips a coin. On success it builds output code 0 holding fifty numbered strings, and
 * otherwise output code 3 with an error message. It then sleeps three seconds before returning
 * either result.
 */
package com.aj.module.sample;

import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorAbstract;
import com.aj.frame.processor.ProcessorCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 测试用处理器
 */
public class TestProcessor extends ProcessorAbstract {
    @Override
    public String getProcessorId() {
        // SampleActivity passes this id into AJInData when it starts a refresh.
        return "TestProcessor";
    }

    @Override
    protected ProcessorCallFutureAbstract createProcessorCallFuture(AJInData indata, ProcessorCallback callback) {
        return new ProcessorAbstract.ProcessorCallFutureAbstract(indata, callback) {
            // Each call creates its own future, so each call has a fresh Random and an independent
            // roughly even chance of success.
            Random random = new Random();
            @Override
            protected void executeCancel() { }

            @Override
            protected AJOutData executeCall(AJInData inData, List<Processor> nexts) {
                AJOutData outData;
                //50%的概率返回正常数据
                if(random.nextBoolean()) {
                    outData = new AJOutData(0);
                    ArrayList<String> strings = new ArrayList<>();
                    // Produces the strings "0" through "49", 50 entries in total.
                    for(int i = 0; i < 50; i++) { strings.add("" + i); }
                    outData.putData(strings);
                } else {
                    outData = new AJOutData(3);
                    outData.setMessage("您被服务器鄙视了 请重试");
                }
                //假装等待联网
                try {
                    // The sleep runs after the result is built, so both outcomes take about three
                    // seconds. If interrupted, the trace is printed and the prepared result is
                    // still returned.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return outData;
            }
        };
    }

    @Override
    public String[] supportClasses() { return new String[0]; }

    @Override
    public String[] returnClasses() { return new String[0]; }

    @Override
    public String explain() { return null; }
}
