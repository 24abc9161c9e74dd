package com.aj.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.frame.util.MD5andKL;
import com.aj.module.login.LoginActivity;
import com.aj.module.myroute.AJToast;
import com.aj.module.scan_uploadservice.UploadWorker;
import com.aj.server.TrafficServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives the app's screens while their calls come back from the stand-in server. */
public final class Ui {

	private Ui() {
	}

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
	public static void until(String what, Callable<Boolean> condition) throws Exception {
		// Fails after 30 s of wall time.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Advancing the looper clock 20 ms per 20 ms of sleep keeps posted delays in step with
			// replies arriving on real threads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** The text of the latest AJToast, or "". */
	public static String toast() {
		// The latest toast must be an AJToast; any other toast throws a ClassCastException here.
		return ShadowToast.getLatestToast() == null ? "" : ((AJToast) ShadowToast.getLatestToast()).message.getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Logs in through LoginActivity; returns it once it has finished or shown the server's refusal. */
	public static LoginActivity login(String phone, String password) throws Exception {
		// Clears earlier toasts so an old message cannot end the wait.
		ShadowToast.reset();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.logphonetext, phone);
		type(login, R.id.logpasstext, password);
		login.findViewById(R.id.logloginbutt).performClick();
		until("the login reply", () -> login.isFinishing() || toast().length() > 0);
		return login;
	}

	/** A new user on the stand-in server. */
	public static TrafficServer.User user(TrafficServer server, String phone, String password) {
		TrafficServer.User u = new TrafficServer.User();
		// Ids run from 100 upward by user count, so with 3 users the new one gets 103.
		u.id = 100 + server.state.users.size();
		u.phone = phone;
		// The password is stored as MD5andKL.MD5 of the text, not as typed.
		u.passWord = MD5andKL.MD5(password);
		server.state.users.add(u);
		return u;
	}

	/**
	 * Starts the upload worker as the home page does. Robolectric runs every test's app in one
	 * process, so the worker singleton is first pointed at this app's database.
	 */
	public static UploadWorker uploads(CurrentApp app) {
		UploadWorker worker = app.uploadWorker;
		worker.dbhelp = app.dbhelper;
		// Started only once; starting a running thread again throws IllegalThreadStateException.
		if (!worker.isAlive()) {
			worker.start();
		}
		return worker;
	}
}
