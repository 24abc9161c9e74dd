/*
 * Robolectric tests of the traffic screens against the in-process TrafficServer. They cover the
 * broadcasts, notices and riders' news pages of TrafficViewPage, the report screen, the playback
 * service and the galleries. Tests change what the server returns by editing its `state` lists
 * directly. They restore changed titles in finally blocks and restart a stopped server, because
 * the server object is shared. Static app fields outlive a test, so setUp resets them. Most waits
 * go through Ui.until, which advances the main looper while background calls come back.
 */
package com.aj.module.traffic;

import static com.aj.test.Ui.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.cst.frame.beans.EventObj;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.cst.frame.beans.NoticeObj;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.module.traffic.ridersnews.AJGallery;
import com.aj.module.traffic.ridersnews.AJSimpleGallery;
import com.aj.module.traffic.ridersnews.Traf_NewsList;
import com.aj.module.traffic.ridersnews.Traf_PlayHelper;
import com.aj.module.traffic.ridersnews.Traf_RidNews;
import com.aj.module.traffic.ridersnews.Traf_UntiTools;
import com.aj.server.TrafficServer;
import com.aj.test.MediaProvider;
import com.aj.test.Ui;
import com.baidu.android.common.security.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Traffic information against the stand-in server: broadcasts, notices, riders' reports, voice and auto broadcast. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	/**
	 * The single shared TrafficServer; changes to its state are seen by every later test.
	 */
	private TrafficServer server;

	/**
	 * Static fields persist between tests in the one process. Each test therefore starts with no
	 * session or user, an empty news list, nothing playing (-1), auto play off and the all-news
	 * filter on.
	 */
	@Before
	public void setUp() throws Exception {
		server = TrafficServer.shared();
		CurrentApp.session = null;
		CurrentApp.userinfo = null;
		CurrentApp.list = new ArrayList<NewsObj>();
		CurrentApp.playid = -1;
		Traf_NewsList.isAutoplay = false;
		Traf_NewsList.isAllNews = true;
	}

	/**
	 * Returns the controller rather than the activity so tests can recreate, pause and resume it.
	 * "current_item" picks the pager page: the tests use 0 for the riders' news, 1 for broadcasts
	 * and 2 for notices.
	 */
	private static org.robolectric.android.controller.ActivityController<TrafficViewPage> opened(int item) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TrafficViewPage.class).putExtra("current_item", item);
		return Robolectric.buildActivity(TrafficViewPage.class, i).setup();
	}

	private static TrafficViewPage page(int item) {
		return opened(item).get();
	}

	/** A finger pulling the list down past its header and letting go. */
	static void pull(View list) {
		// The events go straight to onTouchEvent, so the list's own pull handling sees them. Down
		// at y 0, a move to y 600 after 50 ms, then up at y 600 after 100 ms.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** The text of a pull list's header. */
	static String tip(ListView list) {
		// Adapter position 0 is the pull header, so this reads the tip text of the header view the
		// adapter returns there.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_tipsTextView)).getText().toString();
	}

	/** The title in a list's first row, below its pull header. */
	static String firstTitle(ListView list, int id) {
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void theBroadcastsAndNoticesShowTheServersRowsAndAPullShowsTheNewOnesOrEnds() throws Exception {
		final TrafficViewPage page = page(1);
		final ListView broadcasts = page.traffic_fragment.pulllistview;
		final ListView notices = (ListView) page.notice_fragment.getView().findViewById(R.id.traffic_notice_pulllistview);
		// Both lists load in the background; the test waits until the broadcasts adapter exists
		// and the notices list has an adapter.
		until("the lists", () -> page.traffic_fragment.tadapter != null && notices.getAdapter() != null);
		// One adapter item per server broadcast, so the header is not counted here.
		assertEquals(server.state.broadcasts.size(), page.traffic_fragment.tadapter.getCount());
		EventObj broadcast = server.state.broadcasts.get(0);
		NoticeObj notice = server.state.notices.get(0);
		String[] titles = { broadcast.getTitle(), notice.getTitle() };
		assertEquals(titles[0], firstTitle(broadcasts, R.id.traffic_title));
		// Renaming the server's first rows shows whether a pull fetched fresh data: the old titles
		// stay unless the lists reload.
		broadcast.setTitle("潇湘大道北行恢复通行");
		notice.setTitle("五一大道夜间施工通告");
		try {
			pull(broadcasts);
			pull(notices);
			until("the new titles", () -> firstTitle(broadcasts, R.id.traffic_title).equals("潇湘大道北行恢复通行")
					&& firstTitle(notices, R.id.notice_title).equals("五一大道夜间施工通告"));
		} finally {
			broadcast.setTitle(titles[0]);
			notice.setTitle(titles[1]);
		}
		// a pull whose call fails ends too
		server.stop();
		try {
			pull(broadcasts);
			pull(notices);
			// Right after the pull the header shows the refreshing text. The wait then requires
			// both headers to return to the pull-to-refresh text, so a failed refresh still ends.
			assertEquals(page.getString(R.string.refreshing), tip(broadcasts));
			final String ended = page.getString(R.string.pull_to_refresh);
			until("the pulls to end", () -> tip(broadcasts).equals(ended) && tip(notices).equals(ended));
		} finally {
			// Restarted in finally so a failure here does not leave the shared server down.
			server.start();
		}
	}

	@Test
	public void aRecreatedTrafficPageShowsTheBroadcastsInItsNewPager() throws Exception {
		// recreate() replaces the activity; the new instance's broadcasts fragment must still get
		// its adapter.
		final TrafficViewPage page = opened(1).recreate().get();
		until("the broadcasts", () -> page.traffic_fragment.tadapter != null);
	}

	@Test
	public void anExpiredGuestSessionLogsInAgainWithoutRepeatingTheCallsMadeBefore() throws Exception {
		final TrafficViewPage page = page(1);
		final ListView broadcasts = page.traffic_fragment.pulllistview;
		until("the broadcasts", () -> page.traffic_fragment.tadapter != null);
		EventObj broadcast = server.state.broadcasts.get(0);
		String title = broadcast.getTitle();
		broadcast.setTitle("潇湘大道北行恢复通行");
		try {
			// Marks the guest session with a gid the server will not accept, forcing a fresh guest
			// login.
			CurrentApp.session.setGid("expired");
			page.requestNoticeData();
			// Done once the session holds a different gid.
			until("the new guest login", () -> CurrentApp.session != null && !"expired".equals(CurrentApp.session.getGid()));
			// The one-second sleep and looper idle give any repeated broadcasts call time to land.
			// The unchanged first title then shows the broadcasts were not fetched again after the
			// new login.
			Thread.sleep(1000);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(title, firstTitle(broadcasts, R.id.traffic_title));
		} finally {
			broadcast.setTitle(title);
		}
	}

	@Test
	public void aNoticeOpensWithItsContent() throws Exception {
		final TrafficViewPage page = page(2);
		final ListView list = (ListView) page.notice_fragment.getView().findViewById(R.id.traffic_notice_pulllistview);
		// Count above 1 because position 0 is the pull header.
		until("the notices", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Position 1 is the first notice, so the details must show server notice 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The intent the list started is used to build NoticedetailsActivity by hand, since
		// Robolectric does not launch it.
		Intent open = shadowOf(page).getNextStartedActivity();
		NoticedetailsActivity details = Robolectric.buildActivity(NoticedetailsActivity.class, open).setup().get();

		assertEquals(server.state.notices.get(0).getTitle(),
				((TextView) details.findViewById(R.id.notice_details_title)).getText().toString());
		// The content reaches the WebView through loadDataWithBaseURL; only containment is
		// checked, since the page may wrap it in markup.
		assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.notice_details_content_webView)).getLastLoadDataWithBaseURL()
				.data.contains(server.state.notices.get(0).getContent()));
	}

	@Test
	public void aReportWithTextVoiceAndPhotoComesBackInTheNewsListAndItsVoicePlays() throws Exception {
		Ui.login("13800000001", "123456");
		CurrentApp app = CurrentApp.obtainApp(RuntimeEnvironment.getApplication());
		// Starts the upload worker, which sends the report to the server.
		Ui.uploads(app);
		final TrafficViewPage page = page(0);
		final ListView list = (ListView) page.riders_fragment.getView().findViewById(R.id.traf_listview);
		until("the news list", () -> list.getAdapter() != null);
		final Traf_RidNews rid = Robolectric.buildActivity(Traf_RidNews.class).setup().get();
		Ui.type(rid, R.id.traf_ridsendtext, "芙蓉路口积水");

		View record = rid.findViewById(R.id.traf_ridrightbutt);
		// The record button is held for 3100 ms of real time; the report later carries a voice
		// length of 3.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(3100);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The recording's file path is kept as the tag of the audio view. Writing known bytes
		// there lets the end of the test compare them with the downloaded copy.
		String voice = (String) rid.findViewById(R.id.traf_ridaudio).getTag();
		byte[] sound = "#!AMR\n芙蓉路口积水".getBytes("UTF-8");
		Files.write(new File(voice).toPath(), sound);

		// Registers MediaProvider under the media authority so the camera step gets answers from a
		// content provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		rid.findViewById(R.id.traf_ridleftbutt).performClick();
		// The latest popup's top button chooses the camera, which must fire an image-capture
		// intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sup_dialogbtntop).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(rid).getNextStartedActivity().getAction());
		// The last listed file in ajcst/camera is taken as the capture target and filled with a
		// 64×48 JPEG before the camera result is delivered.
		File[] taken = new File(Environment.getExternalStorageDirectory(), "ajcst/camera").listFiles();
		FileOutputStream out = new FileOutputStream(taken[taken.length - 1]);
		android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		rid.onActivityResult(Traf_UntiTools.resultcodecamera, android.app.Activity.RESULT_OK, null);
		int reports = server.state.news.size();
		// Submit is clicked twice. The server must still gain exactly one report.
		rid.findViewById(R.id.traf_ridsubmit).performClick();
		rid.findViewById(R.id.traf_ridsubmit).performClick();
		until("the report to be sent", rid::isFinishing);
		// The server's last row must carry the typed text, a voice and exactly one picture.
		until("its voice and photo on the server", () -> {
			NewsObj last = server.state.news.get(server.state.news.size() - 1);
			return "芙蓉路口积水".equals(last.getTitle()) && last.getVoice() != null && last.getPics().length == 1;
		});
		assertEquals(reports + 1, server.state.news.size());

		pull(list);
		until("the report in the news list", () -> CurrentApp.list.size() > 0 && "芙蓉路口积水".equals(CurrentApp.list.get(0).getTitle())
				&& list.getAdapter().getCount() > 1);
		NewsObj mine = CurrentApp.list.get(0);
		assertEquals(3, mine.getVoiceLen());
		// The local copy of a voice lives at the path derived from the MD5 of its URL.
		String played = Traf_UntiTools.getSoundFilePath(MD5Util.toMd5(mine.getVoice().getBytes(), true));
		// Gives ShadowMediaPlayer a 3000 ms clip for that path so playback can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.traf_itemvideo).performClick();
		until("the voice to be downloaded and marked as played",
				() -> Traf_UntiTools.getIsSoundplayName(app, mine.getVoice()) == 1);
		// The downloaded file must match the bytes written after recording, byte for byte.
		assertArrayEquals(sound, Files.readAllBytes(new File(played).toPath()));
	}

	@Test
	public void aReportKeptInTheDatabaseReadsBackWhole() throws Exception {
		com.aj.module.db.DBhelper db = CurrentApp.obtainApp(RuntimeEnvironment.getApplication()).dbhelper;
		com.aj.cst.frame.beans.NewsRequestObj report = new com.aj.cst.frame.beans.NewsRequestObj();
		report.setTitle("芙蓉路口积水");
		report.setSendTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-12 08:30:00"));
		report.setPics(new String[] { "/sdcard/ajcst/camera/1.jpg" });
		report.setUid(7);
		// The insert must return a positive row id.
		assertTrue(db.addNewsRequestObj(report) > 0);
		List<com.aj.cst.frame.beans.NewsRequestObj> kept = db.getAllNewsRequestObj();
		// Exactly one row is expected, so this relies on the database being empty at the start of
		// the test.
		assertEquals(1, kept.size());
		assertEquals(report.getSendTime(), kept.get(0).getSendTime());
		// The send time and the picture path array must survive the round trip unchanged.
		assertArrayEquals(report.getPics(), kept.get(0).getPics());
	}

	/** A report that another rider sends: the server's newest; returns its id. */
	private long report(String title) {
		// Reads the last row and appends while holding the server's monitor.
		synchronized (server) {
			NewsObj n = new NewsObj();
			// The id is one more than the last row's, e.g. last id 41 gives 42; the news list must
			// not be empty.
			n.setId(server.state.news.get(server.state.news.size() - 1).getId() + 1);
			n.setTitle(title);
			server.state.news.add(n);
			return n.getId();
		}
	}

	/** How often the riders' news has come back ("102"). */
	private static long newsFetched() {
		// Counts every broadcast with action "102" the app has sent so far. The total is
		// cumulative, so callers compare it with a count taken before their action.
		long n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("102".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	/** Opens the riders' page and waits for the news it asks for. */
	private static ListView riders() throws Exception {
		final long before = newsFetched();
		final TrafficViewPage page = page(0);
		// Returns only after at least one more news reply than before the page opened.
		until("the riders' news", () -> newsFetched() > before);
		return (ListView) page.riders_fragment.getView().findViewById(R.id.traf_listview);
	}

	private static void pullNews(ListView list) throws Exception {
		final long before = newsFetched();
		pull(list);
		until("the riders' news", () -> newsFetched() > before);
	}

	@Test
	public void theRidersListFetchedTwiceHoldsEachReportOnceNewestOnTop() throws Exception {
		Ui.login("13800000001", "123456");
		ListView list = riders();
		long first = report("芙蓉路口积水");
		long second = report("五一大道车多");
		pullNews(list);
		long third = report("橘子洲大桥畅通");
		pullNews(list);
		List<Long> ids = new ArrayList<Long>();
		for (NewsObj n : CurrentApp.list) {
			ids.add(n.getId());
		}
		// After two fetches the app's list must hold the three reported ids exactly once each,
		// newest first.
		assertEquals(Arrays.asList(third, second, first), ids);
	}

	@Test
	public void autoBroadcastSpeaksOnlyTheNewReportsOldestFirst() throws Exception {
		Ui.login("13800000001", "123456");
		ListView list = riders();
		report("芙蓉路口积水");
		report("五一大道车多");
		pullNews(list);
		final List<Long> playing = new ArrayList<Long>();
		Context app = RuntimeEnvironment.getApplication();
		// Records Traf_PlayHelper.playid on each "201" broadcast; -1 means nothing is playing.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				playing.add(Traf_PlayHelper.playid);
			}
		}, new IntentFilter("201"));
		// Turns on auto broadcast, which starts the playback service. Robolectric only records the
		// start, so the service is built and given that intent by hand.
		list.getRootView().findViewById(R.id.traf_topopenbutt).performClick();
		Robolectric.buildService(Traf_PlayHelper.class, shadowOf((android.app.Application) app).getNextStartedService()).create().startCommand(0, 1);

		long third = report("橘子洲大桥畅通");
		// its voice's download was cut off earlier and left its partial file
		String voice = "http://" + TrafficServer.HOST + ":" + TrafficServer.HTTP_PORT + "/files/cut.amr";
		server.state.news.get(server.state.news.size() - 1).setVoice(voice);
		File part = new File(Traf_UntiTools.getSoundFilePath(MD5Util.toMd5(voice.getBytes(), true)) + ".catch");
		part.getParentFile().mkdirs();
		part.createNewFile();
		long fourth = report("湘江大道施工");
		pullNews(list);
		// Expects three broadcasts: the third and fourth reports in that order, then -1 when
		// playback ends. Reports fetched before auto broadcast was on are not spoken.
		until("the new reports to be spoken", () -> playing.size() == 3 && Traf_PlayHelper.playid == -1);
		assertEquals(Arrays.asList(third, fourth, -1L), playing);
	}

	@Test
	public void theRouteFilterKeepsToTheRoutesAsNewsComesAndTheScreenReturns() throws Exception {
		Ui.login("13800000001", "123456");
		final long before = newsFetched();
		org.robolectric.android.controller.ActivityController<TrafficViewPage> c = opened(0);
		final Traf_NewsList riders = c.get().riders_fragment;
		until("the riders' news and routes", () -> newsFetched() > before && riders.list_route != null);
		// The top-right button switches the list to the route filter. The test resets
		// Traf_NewsList.isAllNews at the end because this changes it.
		riders.getView().findViewById(R.id.traf_toprightbutt).performClick();
		report("湘江大道施工");
		long onRoute = report("五一大道车多");
		// Only the second report gets a section; with the filter on the list shows the header plus
		// that one report, a count of 2.
		server.state.news.get(server.state.news.size() - 1).setSections(new String[] { "五一大道" });
		final ListView list = (ListView) riders.getView().findViewById(R.id.traf_listview);
		pullNews(list);
		until("the report on the route", () -> list.getAdapter().getCount() == 2);
		// back on the screen, with no session no news is fetched: the list is the resumed one
		CurrentApp.session = null;
		// With no session the resume fetches nothing, so the same two items must still be shown.
		c.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(onRoute, ((NewsObj) list.getAdapter().getItem(1)).getId());
		Traf_NewsList.isAllNews = true;
	}

	@Test
	public void aReportThatFailsToUploadIsSentOnceTheServerIsBack() throws Exception {
		Ui.login("13800000001", "123456");
		Ui.uploads(CurrentApp.obtainApp(RuntimeEnvironment.getApplication()));
		final int before = server.state.news.size();
		server.stop();
		try {
			Traf_RidNews rid = Robolectric.buildActivity(Traf_RidNews.class).setup().get();
			Ui.type(rid, R.id.traf_ridsendtext, "湘江大道施工");
			// Submitted while the server is down; the screen still finishes and the report stays
			// queued.
			rid.findViewById(R.id.traf_ridsubmit).performClick();
			until("the report to be queued", rid::isFinishing);
			// Gives the upload a second to fail before the server comes back.
			Thread.sleep(1000);
		} finally {
			server.start();
		}
		until("the retried upload", () -> server.state.news.size() == before + 1);
		// Waiting a further 1.5 s after the first success and checking the count again shows the
		// queued report was not sent twice.
		Thread.sleep(1500);
		assertEquals(before + 1, server.state.news.size());
		assertEquals("湘江大道施工", server.state.news.get(before).getTitle());
	}

	@Test
	public void theGalleriesShowTheServersPhotosAndTheRouteGalleryDeletes() throws Exception {
		ArrayList<com.aj.cst.frame.beans.PhotoObj> photos = new ArrayList<com.aj.cst.frame.beans.PhotoObj>(
				server.state.photoSorts.get(0).getPhotos());
		String[] urls = { photos.get(0).getUrl(), photos.get(1).getUrl() };
		Intent simple = new Intent(RuntimeEnvironment.getApplication(), AJSimpleGallery.class).putExtra("obj", urls);
		AJSimpleGallery pics = Robolectric.buildActivity(AJSimpleGallery.class, simple).setup().get();
		// The pager is the first child of the first child of the content view.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
				((android.view.ViewGroup) ((android.view.ViewGroup) pics.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		final android.widget.ImageView first = (android.widget.ImageView) pager.getChildAt(0);
		// The first photo counts as shown once its drawable is a bitmap 64 pixels wide.
		until("the first photo", () -> first.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 64);

		// Result 101 opens the gallery in the mode where the top-right button deletes.
		Intent route = new Intent(RuntimeEnvironment.getApplication(), AJGallery.class).putExtra("photoobjs", photos)
				.putExtra("position", 0).putExtra("result", 101);
		AJGallery gallery = Robolectric.buildActivity(AJGallery.class, route).setup().get();
		int shown = photos.size();
		// One delete per photo; after the last one the gallery finishes with RESULT_OK and an
		// empty "obj" list.
		for (int i = 0; i < shown; i++) {
			gallery.findViewById(R.id.galtopright).performClick();
		}
		assertTrue(gallery.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(0, ((List<?>) shadowOf(gallery).getResultIntent().getSerializableExtra("obj")).size());
	}
}
