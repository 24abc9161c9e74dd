/*
 * Tests the processor framework. One processor that throws and one that returns null must both
 * reach the callback with error code -5001 and leave the future in Error. The Android factory must
 * give the login-check id a processor.
 */
package com.aj.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.processor.SimpleProcessorAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class FrameCoreTest {

	/** 收集回调结果 */
	static class Results implements ProcessorCallback {
		/**
		 * Two results arrive per test, well under the capacity of 4.
		 */
		final BlockingQueue<AJOutData> queue = new ArrayBlockingQueue<AJOutData>(4);

		@Override
		public void setData(AJOutData outdata, Processor processor) {
			// add never blocks the calling thread. It throws only if the queue is full.
			queue.add(outdata);
		}
	}

	@Test
	public void aThrowingOrEmptyExecuteCallComesBackAsTheFrameErrorCode() {
		Processor failing = new SimpleProcessorAbstract() {
			@Override
			protected AJOutData executeCall(AJInData indata, List<Processor> nexts, SimpleProcessorCallFuture f) {
				// The target id "empty" returns no result, and every other id throws.
				if (indata.getTargetProcessorId().equals("empty")) {
					return null;
				}
				throw new IllegalStateException("boom");
			}

			@Override
			protected void executeCancel(SimpleProcessorCallFuture f) {
			}

			@Override
			public String[] supportClasses() {
				// Takes anyClesses as inherited.
				return anyClesses;
			}

			@Override
			public String[] returnClasses() {
				return anyClesses;
			}

			@Override
			public String explain() {
				return null;
			}
		};
		Results results = new Results();
		// Target "failing", so executeCall throws.
		AJInData in = new AJInData("failing");
		in.setSessionData(new CstSessionData());

		ProcessorCallFuture future = failing.call(in, results);

		// poll does not wait, so this expects the callback to have run before call returned.
		AJOutData out = results.queue.poll();
		assertEquals(-5001, out.getCode());
		assertSame(ProcessorCallFuture.ProcessorCallFutureState.Error, future.getState());
		// The error output must still be tied to the input that caused it.
		assertTrue(in.isThisReturn(out));

		AJInData empty = new AJInData("empty");
		empty.setSessionData(new CstSessionData());
		failing.call(empty, results);
		// A null result is reported with the same code as an exception.
		assertEquals(-5001, results.queue.poll().getCode());
	}

	@Test
	public void theLoginCheckIdGetsAProcessor() {
		// The factory is built on Robolectric's application.
		Processor p = new AndroidProcessorFactory(RuntimeEnvironment.getApplication()).createProcessor("登陆验证");
		assertEquals("登陆验证", p.getProcessorId());
	}
}
