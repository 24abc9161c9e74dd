/*
 * Checks the framework sample screen and the event bus screen it opens. A pull to refresh makes
 * the screen's processor fill the list and set the last refresh time; the right button then starts
 * EventBusTestActivity, which shows the network state it received on the bus.
 */
package com.aj.module.sample;

import static com.aj.test.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.frame.daemon.R;
import com.aj.module.sample.eventbus.EventBusTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The framework sample: its refresh runs the local TestProcessor. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {

	@Test
	public void aRefreshShowsTheTestProcessorsRows() throws Exception {
		final SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
		final ListView list = (ListView) sample.findViewById(R.id.act_sample__ListView);
		final SwipeRefreshLayout refresh = (SwipeRefreshLayout) sample.findViewById(R.id.act_sample__SwipeRefreshLayout);
		// TestProcessor answers with its rows or with its refusal, at random; each pull is tried anew
		for (int tries = 0; tries < 8 && list.getAdapter() == null; tries++) {
			// onRefresh is called directly, so refreshing is switched on first to give the wait
			// below a state to see cleared.
			refresh.setRefreshing(true);
			sample.onRefresh();
			until("the processor's answer", () -> !refresh.isRefreshing());
		}
		// A successful answer fills fifty rows whose items are their own indexes as strings, so
		// row 49 holds 49.
		assertEquals(50, list.getAdapter().getCount());
		assertEquals("49", list.getAdapter().getItem(49));
		assertTrue(((TextView) sample.findViewById(R.id.act_sample__TextView_LastRefreshTime)).getText().length() > 0);

		sample.findViewById(R.id.btn_right).performClick();
		assertEquals(EventBusTestActivity.class.getName(), shadowOf(sample).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theEventBusScreenShowsTheNetworkStatePostedOnTheBus() {
		EventBusTestActivity bus = Robolectric.buildActivity(EventBusTestActivity.class).setup().get();
		// The screen's only view is the first child of the content frame, and its text is the
		// network state posted on the bus.
		TextView shown = (TextView) ((android.view.ViewGroup) bus.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("网络可用", shown.getText().toString());
	}
}
