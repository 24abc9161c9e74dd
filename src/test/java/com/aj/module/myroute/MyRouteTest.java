/*
 * Walks the routes screens end to end: the route list, RouteSet for choosing photos, SaveRoute for
 * naming and uploading, MyRouteDetails, and deletion by long click. Each screen is built from the
 * intent the previous one started, so the test follows the same path and extras a user's taps
 * would. Results are checked both on screen and in the routes kept on the server's user, and the
 * list helper waits for the server's copy before any test reads it.
 */
package com.aj.module.myroute;

import static com.aj.test.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.PhotoObj;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** My routes against the stand-in server: pick photos, save, list, show and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteTest {

	private TrafficServer server;

	@Before
	public void setUp() throws Exception {
		server = TrafficServer.shared();
		CurrentApp.session = null;
	}

	/**
	 * Returns only after the list holds six slots and the wait dialog has closed, so reads reflect
	 * the server's reply rather than the local database.
	 */
	private static MyRouteList routes() throws Exception {
		final MyRouteList list = Robolectric.buildActivity(MyRouteList.class).setup().get();
		final ListView view = (ListView) list.findViewById(R.id.myroute_listView);
		// The list first shows what the database holds; the server's reply closes the wait dialog.
		until("the server's routes", () -> view.getAdapter() != null && view.getAdapter().getCount() == 6
				&& !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/**
	 * Reads the name of the route in slot i of the list's adapter.
	 */
	private static String slot(MyRouteList list, int i) {
		return ((MyRouteObj) ((ListView) list.findViewById(R.id.myroute_listView)).getAdapter().getItem(i)).getName();
	}

	@Test
	public void aSavedRouteComesBackFromTheServerAndADeletedOneIsGone() throws Exception {
		final TrafficServer.User u = Ui.user(server, "13977778888", "pass12");
		Ui.login("13977778888", "pass12");
		// Ui.uploads is given the app object before any photo is saved.
		Ui.uploads(CurrentApp.obtainApp(RuntimeEnvironment.getApplication()));
		MyRouteList list = routes();
		// An empty account shows the default name in its first slot.
		assertEquals("创建我的路线1", slot(list, 0));

		ListView slots = (ListView) list.findViewById(R.id.myroute_listView);
		slots.performItemClick(null, 0, 0);
		final RouteSet set = Robolectric.buildActivity(RouteSet.class, shadowOf(list).getNextStartedActivity()).setup().get();
		final GridView photos = (GridView) set.findViewById(R.id.route_set_gridView);
		until("the photo categories", () -> photos.getAdapter() != null && photos.getAdapter().getCount() > 1);
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		// After two picks the save label counts both chosen photos.
		assertEquals("保存(2/8)", ((TextView) set.findViewById(R.id.save_textView)).getText().toString());

		set.findViewById(R.id.save_textView).performClick();
		// The save button starts SaveRoute for a result; its intent carries the chosen photos.
		Intent save = shadowOf(set).getNextStartedActivityForResult().intent;
		final SaveRoute saving = Robolectric.buildActivity(SaveRoute.class, save).setup().get();
		// a recycled cell bound to a photo that has loaded shows it from the loader's cache
		until("the chosen photos", () -> saving.saverouteadapter.photo_url.size() == 2);
		GridView cells = (GridView) saving.findViewById(R.id.save_route_gridView);
		View cell = saving.saverouteadapter.getView(2, null, cells);
		((ImageView) cell.findViewById(R.id.save_route_item_imageView)).setImageDrawable(null);
		saving.saverouteadapter.getView(0, cell, cells);
		// The recycled cell must show a drawable again after being bound to position 0.
		assertTrue(((ImageView) cell.findViewById(R.id.save_route_item_imageView)).getDrawable() != null);
		Ui.type(saving, R.id.save_route_editText, "上班");
		saving.findViewById(R.id.save_route_button).performClick();
		// Saving uploads asynchronously, so the test waits for the route on the server before
		// checking its name and two photos.
		until("the route on the server", () -> u.routes.size() == 1);
		assertEquals("上班", u.routes.get(0).getName());
		assertEquals(2, u.routes.get(0).getPhotos().size());
		MyRouteDetails details = Robolectric.buildActivity(MyRouteDetails.class, shadowOf(saving).getNextStartedActivity()).setup().get();
		assertEquals(2, ((GridView) details.findViewById(R.id.route_detalis_gridView)).getAdapter().getCount());

		list = routes();
		assertEquals("上班", slot(list, 0));
		slots = (ListView) list.findViewById(R.id.myroute_listView);
		android.view.View row = slots.getAdapter().getView(0, null, slots);
		// A long click puts the row into its delete state, which shows the delete icon clicked
		// next.
		slots.getOnItemLongClickListener().onItemLongClick(slots, row, 0, 0);
		row.findViewById(R.id.myroute_item_delete_imageView).performClick();
		until("the route to be deleted on the server", () -> u.routes.isEmpty());
		// Once the route is gone the first slot returns to the default name.
		assertEquals("创建我的路线1", slot(routes(), 0));
	}

	@Test
	public void aRouteOpenedForUpdateStartsWithItsPhotosChosen() throws Exception {
		Ui.login("13800000001", "123456");
		// The extras describe an existing route being updated: its name, an empty list of other
		// routes, slot 0, and the photos of the first user's first route.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RouteSet.class).putExtra("myroutename", "我的路线1")
				.putExtra("routesOld", new ArrayList<MyRouteObj>()).putExtra("touchid", 0)
				.putExtra("oldphotoobjsset", new ArrayList<PhotoObj>(server.state.users.get(0).routes.get(0).getPhotos()));
		final RouteSet set = Robolectric.buildActivity(RouteSet.class, i).setup().get();
		final GridView photos = (GridView) set.findViewById(R.id.route_set_gridView);
		until("the photo categories", () -> photos.getAdapter() != null && photos.getAdapter().getCount() > 0);
		// The label already counts the route's two photos as chosen before any tap.
		assertEquals("保存(2/8)", ((TextView) set.findViewById(R.id.save_textView)).getText().toString());
	}
}
