/*
 * Robolectric tests that open a share screen, click a share target and check what reaches the
 * WeChat API's recorded sends or a ShareSDK Platform's `shared` list. Expected values come from
 * the ShareBean that ShareFactory builds in setUp. Both WXAPIFactory.sent and a platform's
 * `shared` list can already hold entries from earlier clicks. So each test reads the size before
 * its click, requires exactly one new entry and inspects that entry. The QQ test also installs a
 * QQ package so the client check passes.
 */
package com.aj.module.share;

import static com.aj.test.Ui.toast;
import static com.aj.test.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.daemon.R;
import com.aj.module.about.Abo_ShareDialog;
import com.aj.module.traffic.ridersnews.AJGallery;
import com.aj.server.TrafficServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Sharing the app and the gallery's photos through the WeChat and ShareSDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Rebuilt before every test by setUp; each share dialog and factory is tied to it.
	 */
	private Activity activity;
	/**
	 * Expected link, title, description and image for every share, built by the same factory the
	 * app uses.
	 */
	private ShareBean bean;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bean = new ShareFactory(activity).getshareDateBean();
	}

	/**
	 * The int is passed straight to findViewById on the shown dialog, so it selects a row only if
	 * Abo_ShareDialog gives its rows these ids. The click runs synchronously after show().
	 */
	private void choose(int row) {
		Abo_ShareDialog dialog = new Abo_ShareDialog(activity);
		dialog.show();
		dialog.findViewById(row).performClick();
	}

	/**
	 * Newest WeChat request. On an empty list get(size - 1) is get(-1) and throws, so call it only
	 * after a send has been checked.
	 */
	private static SendMessageToWX.Req lastSent() {
		return (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
	}

	@Test
	public void copyLinkPutsTheSharedLinkOnTheClipboard() {
		// Row 5 is the copy-link entry. No send list is involved; the result is read back from the
		// system clipboard.
		choose(5);
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard text must equal the bean's web link exactly, not a title or description.
		assertEquals(bean.getWeburl(), clip.getText().toString());
	}

	@Test
	public void sharingToWeChatMomentsHandsWeChatThePageTitleAndTimeline() {
		// Counted first because WXAPIFactory.sent is static and keeps requests from earlier tests.
		int before = WXAPIFactory.sent.size();
		choose(2);
		assertEquals(before + 1, WXAPIFactory.sent.size());
		SendMessageToWX.Req req = lastSent();
		// Timeline is the Moments scene, as opposed to a one-to-one chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(bean.getWeburl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The description, not the bean's title, becomes the WeChat message title.
		assertEquals(bean.getDescription(), req.message.title);
		// A thumbnail must be attached; an empty array fails.
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void qqSharesOnlyWhenItsClientIsInstalled() throws Exception {
		// The platform may not exist before any QQ share, so a null counts as zero earlier shares.
		Platform qq = ShareSDK.getPlatform(activity, QQ.NAME);
		int before = qq == null ? 0 : qq.shared.size();
		choose(3);
		// No QQ package is installed yet, so the dialog only shows this toast and shares nothing.
		assertEquals("没有检测到腾讯QQ客户端", toast());
		// Button2 on MainActivity shares to QZone. Idling the main looper lets its posted toast
		// appear before it is read.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有检测到QQ空间客户端", toast());

		// Registering a package with this name in Robolectric's package manager makes the QQ
		// client check pass for the second attempt.
		PackageInfo client = new PackageInfo();
		client.packageName = "com.tencent.mobileqq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
		choose(3);
		// Fetched again because the earlier lookup may have been null.
		qq = ShareSDK.getPlatform(activity, QQ.NAME);
		assertEquals(before + 1, qq.shared.size());
		// Index `before` is the entry added by this click, since `shared` is kept oldest first.
		assertEquals(bean.getWeburl(), qq.shared.get(before).values.get("titleUrl"));
		assertEquals(bean.getTitle(), qq.shared.get(before).values.get("title"));

		MainActivity share = Robolectric.buildActivity(MainActivity.class).setup().get();
		Platform qzone = ShareSDK.getPlatform(share, QZone.NAME);
		// Platform.share adds to `shared` before it posts the listener callback, so no looper idle
		// is needed before reading the new entry.
		int shared = qzone.shared.size();
		share.findViewById(R.id.button2).performClick();
		assertEquals(bean.getWeburl(), qzone.shared.get(shared).values.get("titleUrl"));
		assertEquals(bean.getTitle(), qzone.shared.get(shared).values.get("title"));
	}

	@Test
	public void theGallerySharesItsPhotoToMomentsAsAPageLink() throws Exception {
		TrafficServer server = TrafficServer.shared();
		// Uses the first photo of the first photo sort the server holds; both lists must be
		// non-empty.
		PhotoObj photo = server.state.photoSorts.get(0).getPhotos().get(0);
		ArrayList<PhotoObj> photos = new ArrayList<PhotoObj>();
		photos.add(photo);
		// The gallery takes the photo list under "photoobjs" and the index to show under
		// "position".
		Intent i = new Intent(activity, AJGallery.class).putExtra("photoobjs", photos).putExtra("position", 0);
		AJGallery gallery = Robolectric.buildActivity(AJGallery.class, i).setup().get();
		final int before = WXAPIFactory.sent.size();
		gallery.findViewById(R.id.galsharepyq).performClick();
		// This share completes asynchronously, so Ui.until drives the main looper until a new
		// request is recorded, for up to 30 seconds.
		until("the share to WeChat", () -> WXAPIFactory.sent.size() > before);
		SendMessageToWX.Req req = lastSent();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// A gallery share links to ShareFactory.getBitmapUrl of the photo's URL, not to the bean's
		// web link.
		assertEquals(ShareFactory.getBitmapUrl(photo.getUrl()), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	@Test
	public void theShareScreensWeChatButtonsShareTheAppsPictureAndPage() {
		MainActivity share = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same checks run for both WeChat platforms, each with its own `before` count.
		for (String name : new String[] { WechatMoments.NAME, Wechat.NAME }) {
			Platform platform = ShareSDK.getPlatform(share, name);
			int before = platform.shared.size();
			// Button3 shares to WeChat friends and button4 to Moments.
			share.findViewById(name.equals(Wechat.NAME) ? R.id.button3 : R.id.button4).performClick();
			assertEquals(before + 1, platform.shared.size());
			// These buttons send the bean's picture under "imageUrl" and its page under "url",
			// unlike the QQ shares, which use "titleUrl" and "title".
			assertEquals(bean.getImguri(), platform.shared.get(before).values.get("imageUrl"));
			assertEquals(bean.getWeburl(), platform.shared.get(before).values.get("url"));
		}
	}
}
