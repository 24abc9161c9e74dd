/*
 * Exercises the outlets screen: its list by category, the category menu, dialling from a row, and
 * the map with its markers and the device's own position. setUp opens a fresh Businessoutlets and
 * waits until the list has rows from the server, so every test starts on the first category of
 * server.state.guide. Expected names, counts and phone numbers are read back from that shared
 * guide data instead of being written into the test.
 */
package com.aj.module.businessoutlets;

import static com.aj.test.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.server.TrafficServer;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The 办事网点 tab against the stand-in server: the outlet list by category, dialling, and the map. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest {

	private TrafficServer server;
	/**
	 * Rebuilt in setUp for each test, so a category chosen in one test never carries into another.
	 */
	private Businessoutlets outlets;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = TrafficServer.shared();
		CurrentApp.session = null;
		outlets = Robolectric.buildActivity(Businessoutlets.class).setup().get();
		list = (ListView) outlets.findViewById(R.id.listView_listfragment);
		until("the outlets", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	/**
	 * Builds the row view fresh from the adapter with no recycled view, then reads the name shown
	 * in it.
	 */
	private String name(int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.textView_nametitle)).getText().toString();
	}

	@Test
	public void theListChangesWithTheChosenCategoryAndAPhoneRowDials() throws Exception {
		// Before any choice the list shows the first category's outlets in server order.
		assertEquals(server.state.guide.get(0).getBranchObjList().size(), list.getAdapter().getCount());
		assertEquals(server.state.guide.get(0).getBranchObjList().get(0).getName(), name(0));

		outlets.findViewById(R.id.btn_right).performClick();
		// The right button opens a dialog menu with one entry per guide category.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_popmenulist);
		assertEquals(server.state.guide.size(), menu.getAdapter().getCount());
		// Choosing menu entry 1 switches the list to the second category's outlets.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(server.state.guide.get(1).getBranchObjList().size(), list.getAdapter().getCount());
		assertEquals(server.state.guide.get(1).getBranchObjList().get(0).getName(), name(0));

		View row = list.getAdapter().getView(0, null, list);
		View phone = row.findViewById(R.id.textView_lastcallnumber);
		// Clicking the phone field opens a call dialog; its call button starts an ACTION_CALL
		// intent on the application.
		phone.performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		call.findViewById(R.id.layout_button_callcall).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The dialled number is the first phone of the first outlet in the chosen category.
		assertEquals("tel:" + server.state.guide.get(1).getBranchObjList().get(0).getPhones().get(0), dial.getDataString());
	}

	@Test
	public void theMapShowsTheOutletsAndCentresOnTheDevicesFix() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.2);
		fix.setLongitude(112.98);
		fix.setTime(System.currentTimeMillis());
		// The GPS provider must be enabled for the simulated fix to be delivered to the screen's
		// location client.
		shadowOf((LocationManager) outlets.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf((LocationManager) outlets.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		outlets.mLocationClient.requestLocation();
		// The fix arrives asynchronously, so the test waits until the screen stores the latitude
		// it was given.
		until("the fix", () -> outlets.plat == 28.2);

		outlets.findViewById(R.id.imageView_map).performClick();
		// Running the main looper's pending work lets the map view build its overlay before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		MapView map = (MapView) outlets.findViewById(R.id.mapview);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// Marker i carries the name of outlet i of the first category, so index 1 is the second
		// outlet.
		assertEquals(server.state.guide.get(0).getBranchObjList().get(1).getName(), markers.getItem(1).getTitle());

		markers.onTap(1);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof MapshowDialog && shown.isShowing());

		outlets.findViewById(R.id.imageView_map_position).performClick();
		int n = server.state.guide.get(0).getBranchObjList().size();
		// The position button appends a marker after the n outlet markers, so with n outlets it
		// sits at index n.
		assertEquals("我的位置", markers.getItem(n).getTitle());
	}
}
