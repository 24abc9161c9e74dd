/*
 * Runs the app's start under Robolectric. The tests cover the welcome pages, MainActivity's tabs,
 * the home page loading broadcasts and bridges from the shared TrafficServer, a start without an
 * IMEI, and pull-to-refresh on the home page. They read data from server.state to compare against
 * the screen.
 */
package com.aj.frame.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.server.TrafficServer;
import com.aj.test.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's start, as the launcher runs it: the Application, the guide, then MainActivity's home tab.
 * The README's start command runs this class and it prints what the home page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private TrafficServer server;

	@Before
	public void setUp() throws Exception {
		// One shared server is used by all tests.
		server = TrafficServer.shared();
		// The static session and user fields survive between tests in one JVM, so each test starts
		// logged out.
		CurrentApp.session = null;
		CurrentApp.userinfo = null;
	}

	/**
	 * Flattens a view tree into its TextView texts, each ending " | ", with newlines turned to
	 * spaces. For example, two children "A" and "B\nC" give "A | B C | ". A TextView's own
	 * children are not visited.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().replace('\n', ' ') + " | ";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The intent of a MainActivity tab. */
	public static Intent tab(MainActivity main, String tag) {
		// Reads the content intent that MainActivity gave the tab with this tag.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(main.getTabHost()).getSpecByTag(tag));
		return spec.getContentAsIntent();
	}

	@Test
	public void firstStartShowsTheServersBroadcastsAndBridges() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Steps to the last guide image before the open button is clicked.
		welcome.displayImage(1);
		welcome.displayImage(2);
		welcome.findViewById(R.id.ibopen).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Robolectric's TabHost only records the tabs; their activities are started here as Android's would be
		final Cst_HomeActivity home = Robolectric.buildActivity(Cst_HomeActivity.class, tab(main, "首页")).setup().get();
		final TextView notice = (TextView) home.findViewById(R.id.notificationtv1);
		final ViewGroup bridges = (ViewGroup) home.findViewById(R.id.mapPager);
		// Waits until the notice and the bridge pager are filled by the background load.
		Ui.until("the home page's data", () -> notice.getText().length() > 0 && texts(bridges).contains("橘"));

		// The notice must show the server's first broadcast.
		assertEquals(server.state.broadcasts.get(0).getTitle(), notice.getText().toString());
		assertTrue(texts(bridges).contains("橘 子 洲 大 桥"));
		// Loading the home page must also have created a session with a gid.
		assertTrue(CurrentApp.session.getGid() != null);
		System.out.println("home page: " + texts(home.getWindow().getDecorView()));
	}

	@Test
	public void theTrafficTabRequestsTheNewsAndLeavingItLetsThemGo() throws Exception {
		// Logs in first.
		Ui.login("13800000001", "123456");
		// An empty list is set so the wait can count what the news tab adds.
		CurrentApp.list = new java.util.ArrayList<com.aj.cst.frame.beans.NewsObj>();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_tab_txl)).setChecked(true);
		// Waits until the tab has loaded all of the server's news items.
		Ui.until("the news", () -> CurrentApp.list.size() == server.state.news.size());
		assertEquals("交通资讯", shadowOf(main.getTabHost()).getCurrentTabSpec().getTag());
		((RadioButton) main.findViewById(R.id.main_tab_home)).setChecked(true);
		// Leaving the tab must empty the shared list.
		assertEquals(0, CurrentApp.list.size());
	}

	/** The app on a device with no IMEI, as a tablet without telephony. */
	public static class TabletApp extends CurrentApp {
		@Override
		public void onCreate() {
			// The phone is not set up here, so the start runs with no device id.
			ai = null;
			super.onCreate();
		}
	}

	@Test
	@Config(application = TabletApp.class)
	public void aDeviceWithoutAnImeiStartsTheApp() {
		CurrentApp app = (CurrentApp) RuntimeEnvironment.getApplication();
		// The database helper and upload worker must exist even without an IMEI.
		assertTrue(app.dbhelper != null && app.uploadWorker != null);
	}

	@Test
	public void pullingTheHomePageDownLoadsItAgain() throws Exception {
		ActivityController<Cst_HomeActivity> c = Robolectric.buildActivity(Cst_HomeActivity.class).setup();
		final Cst_HomeActivity home = c.get();
		final TextView notice = (TextView) home.findViewById(R.id.notificationtv1);
		Ui.until("the home page's data", () -> notice.getText().length() > 0);
		com.aj.cst.frame.beans.EventObj first = server.state.broadcasts.get(0);
		String title = first.getTitle();
		// The changed title shows that a reload fetched fresh data.
		first.setTitle("芙蓉路口已恢复畅通");
		// the ticker has gone round to the fifth notice, and the reload brings only two
		home.listrow = 4;
		// subList is a view, so clearing it removes every broadcast after the second from the
		// server. kept restores them.
		List<com.aj.cst.frame.beans.EventObj> later = server.state.broadcasts.subList(2, server.state.broadcasts.size());
		List<com.aj.cst.frame.beans.EventObj> kept = new ArrayList<com.aj.cst.frame.beans.EventObj>(later);
		later.clear();
		try {
			// The pull view is the first child of activity_content.
			ViewGroup pull = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_content)).getChildAt(0);
			// DOWN at y 0 goes through interception, and MOVE and UP at y 600 make a drag far past
			// any header height.
			pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 600, 0));
			Ui.until("the reload", () -> notice.getText().toString().equals("芙蓉路口已恢复畅通"));
		} finally {
			// Restores the title and broadcasts even on failure, because the server is shared.
			first.setTitle(title);
			server.state.broadcasts.addAll(kept);
		}
		// Destroying the activity must end its worker thread within a second.
		c.pause().stop().destroy();
		home.mythread.join(1000);
		assertTrue(!home.mythread.isAlive());
	}
}
