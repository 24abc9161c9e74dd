package com.aj.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.frame.beans.AJData;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.encoder.Encoder;
import com.aj.frame.encoder.impl.EJsonEncoder;
import com.aj.frame.encoder.impl.JacksonEncoder;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.processor.SimpleProcessorAbstract;
import com.aj.module.sample.TestProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FrameCoreTest {

	private final Encoder encoder = new EJsonEncoder(new JacksonEncoder());

	@Test
	public void inDataKeepsClassesCidAndValuesThroughTheEncoder() {
		CstSessionData session = new CstSessionData();
		session.setGid("g1");
		NewsObj news = new NewsObj();
		news.setId(42L);
		news.setSections(new String[] { "五一大道", "芙蓉路" });
		news.setSendTime(new Date(1000L));
		AJInData in = new AJInData("获取报料对象列表", Arrays.asList(news, 0L));
		in.setSessionData(session);

		AJData back = encoder.decode(encoder.encode(in));

		AJInData decoded = (AJInData) back;
		assertEquals("获取报料对象列表", decoded.getTargetProcessorId());
		assertEquals("g1", ((CstSessionData) decoded.getSessionData()).getGid());
		assertEquals(session.getSid(), decoded.getSessionData().getSid());
		NewsObj n = decoded.getData(NewsObj.class);
		assertEquals(42L, n.getId());
		assertArrayEquals(news.getSections(), n.getSections());
		assertEquals(new Date(1000L), n.getSendTime());
		assertEquals(Long.valueOf(0L), decoded.getData(Long.class));
		AJOutData reply = in.createAJOutData(7, "拒绝");
		assertTrue(in.isThisReturn((AJOutData) encoder.decode(encoder.encode(reply))));
	}

	@Test
	public void outDataKeepsCodeMessageAndPayload() {
		AJInData in = new AJInData("x");
		in.setSessionData(new CstSessionData());
		AJOutData out = in.createAJOutData(Arrays.asList("a", "b"));
		out.setCode(3);
		out.setMessage("您被服务器鄙视了");

		AJOutData back = (AJOutData) encoder.decode(encoder.encode(out));

		assertEquals(3, back.getCode());
		assertEquals("您被服务器鄙视了", back.getMessage());
		assertEquals(Arrays.asList("a", "b"), back.getDatas());
	}

	/** 收集回调结果 */
	static class Results implements ProcessorCallback {
		final BlockingQueue<AJOutData> queue = new ArrayBlockingQueue<AJOutData>(4);
		Thread thread;

		@Override
		public void setData(AJOutData outdata, Processor processor) {
			thread = Thread.currentThread();
			queue.add(outdata);
		}
	}

	@Test
	public void testProcessorCalledAsynchronouslyHandsItsResultToTheCallback() throws Exception {
		Results results = new Results();
		AJInData in = new AJInData("TestProcessor");
		in.setSessionData(new CstSessionData());
		ProcessorCallFuture future = new TestProcessor().setAsynchronousCall(true).call(in, results);

		AJOutData out = results.queue.poll(10, TimeUnit.SECONDS);

		assertNotNull(out);
		assertTrue(results.thread != Thread.currentThread());
		if (out.getCode() == 0) {
			List<?> rows = (List<?>) out.getFirstData();
			assertEquals(50, rows.size());
			assertEquals("49", rows.get(49));
		} else {
			assertEquals(3, out.getCode());
			assertEquals("您被服务器鄙视了 请重试", out.getMessage());
		}
		assertEquals(ProcessorCallFuture.ProcessorCallFutureState.Completed, future.getState());
	}

	@Test
	public void aThrowingExecuteCallComesBackAsTheFrameErrorCode() {
		Processor failing = new SimpleProcessorAbstract() {
			@Override
			protected AJOutData executeCall(AJInData indata, List<Processor> nexts, SimpleProcessorCallFuture f) {
				throw new IllegalStateException("boom");
			}

			@Override
			protected void executeCancel(SimpleProcessorCallFuture f) {
			}

			@Override
			public String[] supportClasses() {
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
		AJInData in = new AJInData("failing");
		in.setSessionData(new CstSessionData());

		ProcessorCallFuture future = failing.call(in, results);

		AJOutData out = results.queue.poll();
		assertEquals(-5001, out.getCode());
		assertSame(ProcessorCallFuture.ProcessorCallFutureState.Error, future.getState());
		assertTrue(in.isThisReturn(out));
	}
}
