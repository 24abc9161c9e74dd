/*
 * Drives the login, registration, password, feedback, licence, vehicle, logout and about screens
 * under Robolectric against the shared TrafficServer, then checks both what each screen shows and
 * what the server recorded. Each test types into views with Ui.type, clicks a button, waits with
 * Ui.until for the asynchronous reply, and reads the latest toast with Ui.toast. The server
 * instance is shared by every test, so a test that needs a fresh account creates it with Ui.user
 * under a phone number no other test here uses. setUp clears the static session and user fields so
 * each test starts logged out.
 */
package com.aj.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.aj.test.Ui.login;
import static com.aj.test.Ui.toast;
import static com.aj.test.Ui.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.module.about.Abo_ListView;
import com.aj.module.about.Abo_MeBaseAct;
import com.aj.module.about.Abo_OpinionBack;
import com.aj.module.about.Abo_UpdatePassword;
import com.aj.module.regist.Reg_ForgetPassword;
import com.aj.module.about.Abo_GroupActivity;
import com.aj.module.login.LoginActivity;
import com.aj.module.regist.IdcardValidator;
import com.aj.module.regist.Reg_InputDrivingID;
import com.aj.module.regist.Reg_InputVehicleID;
import com.aj.module.regist.Reg_Protocol;
import com.aj.server.TrafficServer;
import com.aj.test.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Obtained from TrafficServer.shared(), so codes, users and suggestions left by earlier tests
	 * are still present.
	 */
	private TrafficServer server;

	@Before
	public void setUp() throws Exception {
		server = TrafficServer.shared();
		// CurrentApp keeps these statically for the whole JVM; without clearing them a login from
		// an earlier test would leak into this one.
		CurrentApp.session = null;
		CurrentApp.userinfo = null;
		CurrentApp.driverobj = null;
	}

	@Test
	public void theRightPasswordLogsInAndTheMeTabShowsTheUser() throws Exception {
		// Ui.login returns the LoginActivity; it finishing is the sign that the server accepted
		// the password and the screen closed itself.
		assertTrue(login("13800000001", "123456").isFinishing());
		assertNotNull(CurrentApp.session.getGid());

		final Abo_MeBaseAct me = Robolectric.buildActivity(Abo_MeBaseAct.class).setup().get();
		// The Me tab fills the driver's fields only after its own server request, so the test
		// waits for the status text to be non-empty before reading the three fields.
		Ui.until("the driver's data", () -> me.findViewById(R.id.abomlzt) != null
				&& ((TextView) me.findViewById(R.id.abomlzt)).getText().length() > 0);
		assertEquals("正常", ((TextView) me.findViewById(R.id.abomlzt)).getText().toString());
		assertEquals("9", ((TextView) me.findViewById(R.id.abomlkf)).getText().toString());
		assertTrue(((TextView) me.findViewById(Abo_ListView.tc)).getText().toString().startsWith("13800000001"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = login("13800000001", "1234567");
		// A refused login leaves the screen open and stores no user info, so both checks together
		// show that nothing was kept.
		assertTrue(!login.isFinishing());
		assertEquals("手机号或密码错误", toast());
		assertEquals(null, CurrentApp.userinfo);
	}

	@Test
	public void loginChecksThePhoneAndPasswordBeforeSending() throws Exception {
		// The first number starts with 12, and the second password has five characters; each is
		// refused with a toast before any request, since no wait is needed before reading it.
		login("12800000001", "123456");
		assertEquals("手机号码格式不正确", toast());
		login("13800000001", "12345");
		assertEquals("请输入6~16位密码", toast());
	}

	@Test
	public void registeringWithTheIssuedCodeLogsIn() throws Exception {
		Reg_Protocol protocol = Robolectric.buildActivity(Reg_Protocol.class).setup().get();
		// The protocol screen's button starts the registration screen; its intent is handed on so
		// Reg_ForgetPassword opens in the mode the protocol screen chooses.
		protocol.findViewById(R.id.regp_cancle).performClick();
		Intent next = shadowOf(protocol).getNextStartedActivity();
		final Reg_ForgetPassword reg = Robolectric.buildActivity(Reg_ForgetPassword.class, next).setup().get();
		final String phone = "13911112222";
		type(reg, R.id.regf_phone, phone);
		reg.findViewById(R.id.regf_requst).performClick();
		Ui.until("the verification code", () -> toast().equals("验证码已经下发到指定手机号码"));
		// Once a code is issued, the request button stays disabled, which keeps a second code from
		// being asked for at once.
		assertTrue(!reg.findViewById(R.id.regf_requst).isEnabled());

		type(reg, R.id.regf_pass1, "abc123");
		type(reg, R.id.regf_pass2, "abc123");
		// Picks a code sure to differ from the one the server issued: if the issued code is 000000
		// it types 111111, otherwise 000000.
		type(reg, R.id.regf_code, server.codes.get(phone).equals("000000") ? "111111" : "000000");
		// The earlier code toast is still the latest, so it is cleared to let the wait below see
		// only the server's refusal.
		ShadowToast.reset();
		reg.findViewById(R.id.regf_next).performClick();
		Ui.until("the refusal", () -> toast().length() > 0);
		assertEquals("验证码错误", toast().trim());

		type(reg, R.id.regf_code, server.codes.get(phone));
		reg.findViewById(R.id.regf_next).performClick();
		Ui.until("the login after registering", reg::isFinishing);
		assertEquals(phone, CurrentApp.userinfo.getPhone());
		// A successful registration logs the user in and moves on to entering the driving licence.
		assertEquals(Reg_InputDrivingID.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		// Logging in again with the new password proves the account was stored on the server, not
		// only in CurrentApp.
		assertTrue(login(phone, "abc123").isFinishing());
	}

	@Test
	public void afterAChangeOnlyTheNewPasswordLogsIn() throws Exception {
		Ui.user(server, "13922223333", "old123");
		assertTrue(login("13922223333", "old123").isFinishing());
		final Abo_UpdatePassword change = Robolectric.buildActivity(Abo_UpdatePassword.class).setup().get();
		// The change screen reuses the regf_phone field id for the old password.
		type(change, R.id.regf_phone, "old123");
		type(change, R.id.regf_pass1, "new456");
		type(change, R.id.regf_pass2, "new456");
		change.findViewById(R.id.regf_update).performClick();
		Ui.until("the change", change::isFinishing);

		// The old password must now fail and the new one succeed, so the change reached the server
		// rather than only the local session.
		assertTrue(!login("13922223333", "old123").isFinishing());
		assertTrue(login("13922223333", "new456").isFinishing());
	}

	@Test
	public void emptyFeedbackIsRefusedBeforeAnythingIsSent() throws Exception {
		assertTrue(login("13800000001", "123456").isFinishing());
		// The count before is kept because earlier tests may already have added suggestions to the
		// shared server.
		int before = server.state.suggestions.size();
		Abo_OpinionBack back = Robolectric.buildActivity(Abo_OpinionBack.class).setup().get();
		// Whitespace alone counts as empty and is refused with a toast before any request, as the
		// unchanged count later depends on.
		type(back, R.id.aboopinionedit, "   ");
		back.findViewById(R.id.aboopinionbutt).performClick();
		assertEquals("请输入您的建议，谢谢", toast());

		type(back, R.id.aboopinionedit, "路口信号灯时间太短");
		back.findViewById(R.id.aboopinionbutt).performClick();
		Ui.until("the feedback", back::isFinishing);
		assertEquals(before + 1, server.state.suggestions.size());
		// The new suggestion is the one at the old size, that is, appended at the end of the
		// server's list.
		assertEquals("路口信号灯时间太短", server.state.suggestions.get(before).getContent());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheIssuedCode() throws Exception {
		Ui.user(server, "13933334444", "first1");
		// The intent is built by hand with the obj extra instead of coming from the protocol
		// screen; with it the same screen resets the password of an existing user.
		Intent forget = new Intent(RuntimeEnvironment.getApplication(), Reg_ForgetPassword.class).putExtra("obj", 102);
		final Reg_ForgetPassword reg = Robolectric.buildActivity(Reg_ForgetPassword.class, forget).setup().get();
		type(reg, R.id.regf_phone, "13933334444");
		reg.findViewById(R.id.regf_requst).performClick();
		Ui.until("the verification code", () -> toast().equals("验证码已经下发到指定手机号码"));
		type(reg, R.id.regf_code, server.codes.get("13933334444"));
		type(reg, R.id.regf_pass1, "second2");
		type(reg, R.id.regf_pass2, "second2");
		reg.findViewById(R.id.regf_next).performClick();
		Ui.until("the login after the reset", reg::isFinishing);

		assertTrue(login("13933334444", "second2").isFinishing());
		assertTrue(!login("13933334444", "first1").isFinishing());
	}

	@Test
	public void theDrivingLicenceIsTypedOnTheKeyboardAndBound() throws Exception {
		Ui.user(server, "13944445555", "pass12");
		assertTrue(login("13944445555", "pass12").isFinishing());
		// The user info stored by the login is cleared before the binding screen opens.
		CurrentApp.userinfo = null;
		final Reg_InputDrivingID bind = Robolectric.buildActivity(Reg_InputDrivingID.class).setup().get();
		type(bind, R.id.inpuname, "李四");
		bind.findViewById(R.id.inpujsz).performClick();
		Dialog keyboard = ShadowDialog.getLatestDialog();
		int[] keys = { R.id.regi_key0, R.id.regi_key1, R.id.regi_key2, R.id.regi_key3, R.id.regi_key4, R.id.regi_key5,
				R.id.regi_key6, R.id.regi_key7, R.id.regi_key8, R.id.regi_key9 };
		// Each digit char minus '0' indexes keys, so 4 clicks regi_key4. The string has 19 digits;
		// the first 18 are 430103199002023457 and the 19th is refused with the length toast.
		for (char c : "4301031990020234577".toCharArray()) {
			keyboard.findViewById(keys[c - '0']).performClick();
		}
		assertEquals("身份证长度不能超出18位数", toast());
		// Delete drops the final 7, leaving 17 digits, and the 6 completes 430103199002023456,
		// which also passes IdcardValidator below.
		keyboard.findViewById(R.id.regi_keydelet).performClick();
		keyboard.findViewById(R.id.regi_key6).performClick();
		assertEquals("430103199002023456", ((TextView) bind.findViewById(R.id.inpujsz)).getText().toString());

		bind.findViewById(R.id.aboversionbutt).performClick();
		Ui.until("the binding", bind::isFinishing);
		assertEquals(Reg_InputVehicleID.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		// The user made by Ui.user above is expected to be the last in the server's list, and its
		// carid holds the bound number.
		assertEquals("430103199002023456", server.state.users.get(server.state.users.size() - 1).carid);
	}

	@Test
	public void aVehicleIsBoundByPlateAndEngineNumber() throws Exception {
		TrafficServer.User u = Ui.user(server, "13955556666", "pass12");
		assertTrue(login("13955556666", "pass12").isFinishing());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Reg_InputVehicleID.class).putExtra("end", "1");
		final Reg_InputVehicleID bind = Robolectric.buildActivity(Reg_InputVehicleID.class, i).setup().get();
		// Five characters are refused locally; no wait dialog may appear, since no request was
		// sent.
		type(bind, R.id.inputcph, "A5432");
		bind.findViewById(R.id.reginputvbutt).performClick();
		assertEquals("请输入6位数车牌号", toast());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

		type(bind, R.id.inputcph, "A54321");
		// The plate now has six characters but the engine number does not match, so this time the
		// refusal comes from the server.
		type(bind, R.id.inputfdj, "99999");
		ShadowToast.reset();
		bind.findViewById(R.id.reginputvbutt).performClick();
		Ui.until("the refusal", () -> toast().length() > 0);
		assertEquals("车辆信息不符", toast());

		type(bind, R.id.inputfdj, "54321");
		bind.findViewById(R.id.reginputvbutt).performClick();
		Ui.until("the binding", bind::isFinishing);
		// The typed six characters are stored on the user with a prefix in front of them, here as
		// the only car.
		assertEquals("[湘A54321]", u.cars.toString());
	}

	@Test
	public void logoutEndsTheSessionAndTheNextUserSeesNoLicenceButTheirOwn() throws Exception {
		assertTrue(login("13800000001", "123456").isFinishing());
		final String gid = CurrentApp.session.getGid();
		final Abo_MeBaseAct me = Robolectric.buildActivity(Abo_MeBaseAct.class).setup().get();
		Ui.until("the driver's data", () -> me.findViewById(R.id.abomlzt) != null && me.findViewById(Abo_ListView.tc) != null);
		// The row showing the user's phone is the logout entry; the session is cleared at once,
		// while the server learns of it later.
		me.findViewById(Abo_ListView.tc).performClick();

		assertEquals(null, CurrentApp.session);
		assertNotNull(me.findViewById(R.id.abomlogin));
		// The server ends the session asynchronously, so the test waits for it instead of
		// asserting straight away.
		Ui.until("the server to end the session", () -> !server.hasSession(gid));

		Ui.user(server, "13988889999", "pass12");
		assertTrue(login("13988889999", "pass12").isFinishing());
		final Abo_MeBaseAct next = Robolectric.buildActivity(Abo_MeBaseAct.class).setup().get();
		Ui.until("the next user's view", () -> next.findViewById(Abo_ListView.tc) != null);
		// The second user has no licence bound, so the status row from the first user must not
		// appear.
		assertEquals(null, next.findViewById(R.id.abomlzt));
	}

	@Test
	public void theAboutPagesComeFromTheServersAddress() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Abo_GroupActivity.class)
				.putExtra(Abo_GroupActivity.RESULT, Abo_GroupActivity.RESULT_CPXX).putExtra("title", "产品信息");
		Abo_GroupActivity about = Robolectric.buildActivity(Abo_GroupActivity.class, i).setup().get();
		WebView web = (WebView) about.findViewById(R.id.abo_webview);
		// The WebView must load the page for RESULT_CPXX from the same base address the app uses
		// for the server, not a fixed external site.
		assertEquals("http://127.0.0.1:8085/cstv2.1/cpxx.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void identityNumbersAreCheckedForProvinceDateAndCheckDigit() {
		// The second case ends in a lowercase x, which is accepted as the check character.
		assertTrue(IdcardValidator.IDCardValidate("430103199002023456"));
		assertTrue(IdcardValidator.IDCardValidate("11010519491231002x"));
		// Only the last digit differs from the valid number, so the check digit alone rejects it.
		assertTrue(!IdcardValidator.IDCardValidate("430103199002023457"));
		// Same number with the first two digits replaced, which the province check rejects.
		assertTrue(!IdcardValidator.IDCardValidate("990103199002023456"));
		// The date digits are changed to a day that cannot exist, so the date check rejects it.
		assertTrue(!IdcardValidator.IDCardValidate("430103199002303456"));
		// Seventeen digits are too short and are refused.
		assertTrue(!IdcardValidator.IDCardValidate("43010319900202345"));
	}
}
