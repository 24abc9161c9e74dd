/*
 * Tests the version check and upgrade through the publish-system service against the shared
 * TrafficServer. The tests cover the upgrade dialog, the no-dialog case, a forced upgrade through
 * the install screen, a missing pack, and the service's version list. Tests change server packs
 * and Constant.series_id, and they restore them in finally or tearDown.
 */
package com.aj.frame.ps;

import static com.aj.test.Ui.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;

import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.app.ShowMyProgressDialog;
import com.aj.frame.app.home.Cst_HomeActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.cs.form.PublishSystemClientServiceInstalApkActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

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
		// Tests that switch to the forced series set it back here.
		Constant.series_id = "CstID";
	}

	/**
	 * Opens the home page and waits until its version check shows an alert.
	 */
	private static AlertDialog checkOnTheHomePage() throws Exception {
		final Cst_HomeActivity home = Robolectric.buildActivity(Cst_HomeActivity.class).setup().get();
		until("the version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionOnTheServerShowsTheUpgradeDialog() throws Exception {
		AlertDialog dialog = checkOnTheHomePage();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
		// The check also sets the app-wide update flag.
		assertTrue(CurrentApp.updatetag);
	}

	/** The home page, noting when its version check has been answered. */
	public static class CheckedHome extends Cst_HomeActivity {
		/**
		 * volatile, so until's polling sees the value written in onData.
		 */
		volatile boolean answered;

		@Override
		public void onData(AJInData in, AJOutData out, Processor processor, ProcessorCallFuture future) {
			super.onData(in, out, processor, future);
			// Only the "检查新版本" answer sets the flag, and once set it stays set.
			answered |= processor.getProcessorId().equals("检查新版本");
		}
	}

	@Test
	public void theSameVersionShowsNoDialog() throws Exception {
		VerPack newest = server.state.packs.get(0);
		// Sets the newest pack to the version the test treats as installed.
		newest.setBbh("2.1.1");
		try {
			final CheckedHome home = Robolectric.buildActivity(CheckedHome.class).setup().get();
			until("the check's answer", () -> home.answered);
			// Runs pending main-thread work so a dialog posted late would already show.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// Puts back the newest pack's version for the other tests.
			newest.setBbh("2.2.1");
		}
	}

	/** The install screen that the service starts once it has written the pack's files. */
	private ActivityController<PublishSystemClientServiceInstalApkActivity> installScreen() throws Exception {
		final Intent[] started = new Intent[1];
		until("the install screen", () -> {
			// Drains started activities and keeps only the install screen's intent. Every other
			// intent is read and dropped.
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && i.getComponent().getClassName().equals(PublishSystemClientServiceInstalApkActivity.class.getName())) {
				started[0] = i;
			}
			return started[0] != null;
		});
		return Robolectric.buildActivity(PublishSystemClientServiceInstalApkActivity.class, started[0]).setup();
	}

	@Test
	public void aForcedUpgradeCannotBeCancelledAndInstallsThePacksFile() throws Exception {
		// Selects the series whose newest pack is a forced upgrade.
		Constant.series_id = "CstForced";
		AlertDialog dialog = checkOnTheHomePage();
		assertEquals("发现新版本，立刻升级", shadowOf(dialog).getTitle().toString());
		// A forced upgrade must not be dismissable.
		assertTrue(!shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until("the download's progress", () -> ShadowDialog.getLatestDialog() instanceof ShowMyProgressDialog);
		final ShowMyProgressDialog progress = (ShowMyProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog's up button stays disabled during a forced download.
		assertTrue(!progress.findViewById(com.aj.frame.daemon.R.id.button_up).isEnabled());

		ActivityController<PublishSystemClientServiceInstalApkActivity> install = installScreen();
		// Gaining focus is what makes the install screen show its first step.
		install.windowFocusChanged(true);
		until("the install step", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals("操作第1步："));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(install.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		// The installer is started in the current task, so its result returns to the install
		// screen.
		assertEquals(0, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file handed to the installer must hold exactly the pack's first file as the server
		// holds it.
		assertArrayEquals(TrafficServer.files(server.state.packs.get(1)).get(0), Files.readAllBytes(new File(view.getData().getPath()).toPath()));
		// the installer comes back: the pack's file is no archive that got installed
		shadowOf(install.get()).receiveResult(view, android.app.Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("安装应用程序失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		install.pause().stop().destroy();
		// Once the install screen is gone, the progress must close and a "提示" alert must follow.
		until("the upgrade's end", () -> !progress.isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals("提示"));
	}

	@Test
	public void anUpgradeThatFailsShowsThePublishSystemsMessage() throws Exception {
		Constant.series_id = "CstForced";
		AlertDialog dialog = checkOnTheHomePage();
		// Removing the pack makes the download fail.
		VerPack pack = server.state.packs.remove(1);
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The publish system's own message must reach the dialog.
			until("the failure's message", () -> "版本包不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		} finally {
			// Put back at the same index, because other tests read packs.get(1).
			server.state.packs.add(1, pack);
		}
	}

	@Test
	public void theVersionListShowsTheServersPacksAndClosesAFailedDownloadsDialog() throws Exception {
		// the version list runs in the service's process, on the frame that the service sets up
		Robolectric.buildService(PublishSystemClientService.class).create();
		// A second installed app, so the list has a pack that is not this app's own to show.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.example.maps";
		maps.versionName = "1.2";
		maps.versionCode = 0;
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		shadowOf(app.getPackageManager()).installPackage(maps);
		final PublishSystemClientServiceVersionListActivity list = Robolectric
				.buildActivity(PublishSystemClientServiceVersionListActivity.class).setup().get();
		// Finds the list view by this id.
		final ListView rows = (ListView) list.findViewById(com.aj.frame.daemon.R.color.base_grey1);
		// Only the other app's pack is listed.
		until("the packs", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("1.5.3", ((VerPack) rows.getAdapter().getItem(0)).getBbh());
		// this app's own newest pack is offered as its forced upgrade, not listed
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，立刻升级", shadowOf(forced).getTitle().toString());

		VerPack pack = server.state.packs.remove(1);
		try {
			forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog shown = null;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Matches the publish system's progress dialog class, not the app's class of the
				// same name. The last match is kept.
				if (d instanceof com.aj.frame.ps.cs.form.ShowMyProgressDialog) {
					shown = d;
				}
			}
			final Dialog progress = shown;
			assertTrue(progress != null);
			// A failed download must close the progress and show the missing-pack message.
			until("the download's end", () -> !progress.isShowing()
					&& "版本包不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		} finally {
			server.state.packs.add(1, pack);
		}
	}
}
