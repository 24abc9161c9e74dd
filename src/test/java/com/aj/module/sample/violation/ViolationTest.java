/*
 * Runs violation queries against the shared server and checks the list, its details and unbinding
 * a car. The query helper types a plate and engine number, submits, and returns once either a
 * toast or a started activity shows the reply, leaving that intent unread for the caller. The
 * expected fine, count and places are compared with the server's own vehicle data.
 */
package com.aj.module.sample.violation;

import static com.aj.test.Ui.toast;
import static com.aj.test.Ui.type;
import static com.aj.test.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.cst.frame.beans.QueryCarObj;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.server.TrafficServer;
import com.aj.test.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Violation queries against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {

	private TrafficServer server;

	@Before
	public void setUp() throws Exception {
		server = TrafficServer.shared();
		CurrentApp.session = null;
	}

	/**
	 * Toasts are reset first so a toast left by an earlier query cannot satisfy the wait;
	 * peekNextStartedActivity leaves the intent for the caller to take.
	 */
	private ViolationQuery query(String plate, String engine) throws Exception {
		ShadowToast.reset();
		final ViolationQuery q = Robolectric.buildActivity(ViolationQuery.class).setup().get();
		type(q, R.id.ethphm, plate);
		type(q, R.id.etfdjh, engine);
		q.findViewById(R.id.btnOk).performClick();
		until("the query's reply", () -> toast().length() > 0 || shadowOf(q).peekNextStartedActivity() != null);
		return q;
	}

	@Test
	public void aPlateWithViolationsListsThemAndOneOpensItsDetails() throws Exception {
		Intent next = shadowOf(query("A12345", "12345")).getNextStartedActivity();
		ViolationList list = Robolectric.buildActivity(ViolationList.class, next).setup().get();
		TrafficServer.Vehicle car = server.state.vehicles.get(0);
		assertEquals("湘A12345", ((TextView) list.findViewById(R.id.tvhphm)).getText().toString());
		// The list shows two violations with a total fine of 300, and the plate with its prefix.
		assertEquals("2", ((TextView) list.findViewById(R.id.tvts)).getText().toString());
		assertEquals("300", ((TextView) list.findViewById(R.id.tvfk)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.lvCarwf);
		assertEquals(2, rows.getAdapter().getCount());
		// A plate reached by a query shows no add button.
		assertEquals(View.GONE, list.findViewById(R.id.ivadd).getVisibility());

		rows.performItemClick(null, 0, 0);
		Tran_info info = Robolectric.buildActivity(Tran_info.class, shadowOf(list).getNextStartedActivity()).setup().get();
		String place = ((TextView) info.findViewById(R.id.tran_inforpalce)).getText().toString();
		assertEquals(((com.aj.cst.frame.beans.QueryCarDetailObj) rows.getAdapter().getItem(0)).getPlace(), place);
		// Either of the two violations may come first, so the place is only required to be one of
		// them.
		assertEquals(true, place.equals(car.violations.get(0).getPlace()) || place.equals(car.violations.get(1).getPlace()));
	}

	@Test
	public void aPlateWithoutViolationsShowsTheNoRecordMessage() throws Exception {
		query("A54321", "54321");
		assertEquals("您的车辆没有违章记录！", toast());
		// A matching plate with no violations and a wrong engine number give different toasts.
		query("A54321", "11111");
		assertEquals("车辆信息不符", toast());
	}

	@Test
	public void deletingACarFromTheListUnbindsIt() throws Exception {
		TrafficServer.User u = Ui.user(server, "13966667777", "pass12");
		u.cars.add("湘A54321");
		Ui.login("13966667777", "pass12");
		// The car is built by hand with an empty detail list and passed in the list extra, so the
		// screen opens showing this bound car.
		QueryCarObj car = new QueryCarObj(0, u.id, "湘A54321", 0, 0, 0);
		car.setQueryCarDetailList(new ArrayList<com.aj.cst.frame.beans.QueryCarDetailObj>());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ViolationList.class).putExtra("dis", "0")
				.putExtra("list", new ArrayList<Object>(Arrays.asList(car)));
		org.robolectric.android.controller.ActivityController<ViolationList> c = Robolectric.buildActivity(ViolationList.class, i).setup();
		final ViolationList list = c.get();
		// The right button puts the list into edit mode, which lets ivdel remove the car.
		list.findViewById(R.id.btn_right).performClick();
		list.findViewById(R.id.ivdel).performClick();
		until("the car to be removed", () -> list.findViewById(R.id.lin1).getVisibility() == View.GONE);
		// Deleting on screen also removes the car from the user on the server.
		assertEquals(0, u.cars.size());
		// back from another screen, the list is queried again and holds no car
		ShadowToast.reset();
		// Stopping and restarting the screen makes it query again; the test waits for that reply's
		// toast before checking that the car row is still hidden.
		c.pause().stop().restart().start().resume();
		until("the query's reply", () -> ShadowToast.getLatestToast() != null);
		assertEquals(View.GONE, list.findViewById(R.id.lin1).getVisibility());
	}
}
