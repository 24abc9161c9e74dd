/*
 * Tests the network transport. With the server stopped, a login call made through the frame must
 * come back with channel error -3001 and its message.
 */
package com.aj.frame.net;

import static org.junit.Assert.assertEquals;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.api.F;
import com.aj.frame.app.MySite4AndroidFrameInitialization;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.encoder.impl.EJsonEncoder;
import com.aj.frame.encoder.impl.JacksonEncoder;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.ProcessorFactory;
import com.aj.frame.util.MD5andKL;
import com.aj.server.TrafficServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	private ProcessorFactory factory;

	@Before
	public void setUp() throws Exception {
		// Makes sure the shared server exists before the frame is set up.
		TrafficServer.shared();
		factory = new AndroidProcessorFactory(RuntimeEnvironment.getApplication());
		MySite4AndroidFrameInitialization init = new MySite4AndroidFrameInitialization();
		init.setProcessorFactory(factory);
		// Sets up the frame with this factory and a JSON encoder built on Jackson.
		init.setEncoder(new EJsonEncoder(new JacksonEncoder()));
		F.initialize(init);
	}

	private AJOutData login(String phone, String password) {
		UserObj user = new UserObj();
		user.setPhone(phone);
		// The server is sent the MD5 of the password, not the password itself.
		user.setPassWord(MD5andKL.MD5(password));
		user.setSim("sim1");
		CstSessionData session = new CstSessionData();
		session.setSim("sim1");
		session.setType("1");
		AJInData in = new AJInData("用户登录", user);
		in.setSessionData(session);
		// No callback is given. waitResult blocks for up to 10 s.
		return factory.createProcessor("用户登录").call(in, null).waitResult(10000);
	}

	@Test
	public void withTheServerDownTheCallComesBackWithTheChannelError() throws Exception {
		TrafficServer.shared().stop();
		try {
			AJOutData out = login("13800000001", "123456");
			assertEquals(-3001, out.getCode());
			assertEquals("无法连接服务器", out.getMessage());
		} finally {
			// Restarted in finally so later tests on the shared server still connect.
			TrafficServer.shared().start();
		}
	}
}
