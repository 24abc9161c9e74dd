package com.aj.frame.ps;

import static com.aj.test.Ui.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.widget.ListView;

import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.app.ShowMyProgressDialog;
import com.aj.frame.app.home.Cst_HomeActivity;
import com.aj.frame.beans.AJFrameSessionData;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.processor.ProcessorCallbackEx;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.cs.form.PublishSystemClientServiceVersionListActivity;
import com.aj.frame.ps.cs.service.PublishSystemClientService;
import com.aj.module.util.Constant;
import com.aj.server.TrafficServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The version check and upgrade through the publish-system service, and the service's version list. */
@RunWith(RobolectricTestRunner.class)
public class PublishSystemTest {

	private TrafficServer server;
	private CurrentApp app;

	@Before
	public void setUp() throws Exception {
		server = TrafficServer.shared();
		app = (CurrentApp) RuntimeEnvironment.getApplication();
		CurrentApp.session = null;
		// Android runs the service in a process of its own, which initialises its own frame; here
		// it shares the app's process, so the app's frame is put back once the service is bound.
		PublishSystemClientService service = Robolectric.buildService(PublishSystemClientService.class).create().get();
		Intent bind = new Intent("com.aj.frame.ps.cs").setPackage(app.getPackageName());
		IBinder binder = service.onBind(bind);
		F.initialize(CurrentApp.ai);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PublishSystemClientService.class), binder);
	}

	@After
	public void tearDown() {
		Constant.series_id = "CstID";
	}

	private static AlertDialog checkOnTheHomePage() throws Exception {
		final Cst_HomeActivity home = Robolectric.buildActivity(Cst_HomeActivity.class).setup().get();
		until("the version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionOnTheServerShowsTheUpgradeDialog() throws Exception {
		AlertDialog dialog = checkOnTheHomePage();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
		assertTrue(CurrentApp.updatetag);
	}

	@Test
	public void theSameVersionShowsNoDialog() throws Exception {
		VerPack newest = server.state.packs.get(0);
		newest.setBbh("2.1.1");
		try {
			Cst_HomeActivity home = Robolectric.buildActivity(Cst_HomeActivity.class).setup().get();
			final long end = System.currentTimeMillis() + 3000;
			until("a while", () -> System.currentTimeMillis() > end);
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			newest.setBbh("2.2.1");
		}
	}

	@Test
	public void aForcedUpgradeCannotBeCancelledAndDownloadsWithProgress() throws Exception {
		Constant.series_id = "CstForced";
		AlertDialog dialog = checkOnTheHomePage();
		assertEquals("发现新版本，立刻升级", shadowOf(dialog).getTitle().toString());
		assertTrue(!shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until("the download's progress", () -> ShadowDialog.getLatestDialog() instanceof ShowMyProgressDialog);
		final ShowMyProgressDialog progress = (ShowMyProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(!progress.findViewById(com.aj.frame.daemon.R.id.button_up).isEnabled());
		until("the download to finish", () -> !progress.isShowing());
	}

	/** What an upgrade call hands its caller. */
	static class Download implements ProcessorCallbackEx {
		final List<Integer> progress = new ArrayList<Integer>();
		volatile AJOutData result;

		@Override
		public void onProgressChanged(int p) {
			progress.add(p);
		}

		@Override
		public void onData(AJInData in, AJOutData out, Processor processor, ProcessorCallFuture future) {
			result = out;
		}

		@Override
		public void onProcessorCallFutureCreate(AJInData in, ProcessorCallFuture future) {
		}

		@Override
		public void setData(AJOutData out, Processor processor) {
		}
	}

	@Test
	public void upgradingDownloadsThePacksFilesWithItsProgress() throws Exception {
		VerPack pack = server.state.packs.get(0);
		AJInData in = new AJInData("更新版本", new Object[] { pack });
		in.setSessionData(new AJFrameSessionData());
		final Download download = new Download();
		F.processorFactory().createProcessor("更新版本").setAsynchronousCall(true).call(in, download);
		until("the download", () -> download.result != null);
		assertEquals(0, download.result.getCode());
		assertEquals("[2500, 5000, 7500]", download.progress.toString());
		assertArrayEquals(TrafficServer.files(pack).get(0), (byte[]) download.result.getFirstData());
	}

	@Test
	public void theVersionListShowsTheServersPacksForTheInstalledApps() throws Exception {
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.example.maps";
		maps.versionName = "1.2";
		maps.versionCode = 0;
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		shadowOf(app.getPackageManager()).installPackage(maps);
		final PublishSystemClientServiceVersionListActivity list = Robolectric
				.buildActivity(PublishSystemClientServiceVersionListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(com.aj.frame.daemon.R.color.base_grey1);
		until("the packs", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("1.5.3", ((VerPack) rows.getAdapter().getItem(0)).getBbh());
		// this app's own newest pack is offered as its forced upgrade, not listed
		assertEquals("发现新版本，立刻升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
