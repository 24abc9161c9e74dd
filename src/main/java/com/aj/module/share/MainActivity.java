/*
 * Activity with four share buttons. A click asks ShareFactory for parameters and passes them to
 * the matching ShareSDK platform: Weibo, QQ Zone, WeChat friends or WeChat Moments. ShareSDK is
 * set up in onCreate and again in every ShareFactory constructor. One shared listener receives the
 * outcome of every platform.
 */
package com.aj.module.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aj.frame.daemon.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share);
		ShareSDK.initSDK(this);

	}

	@Override
	public void onClick(View v) {
		// A new factory is built on every click, and its constructor fills in the same fixed
		// content each time, so every button shares identical text and links.
		ShareFactory shareFactory = new ShareFactory(this);
		Platform plat;

		// A view id that matches none of the four cases does nothing.
		switch (v.getId()) {
		case R.id.button1:
			plat = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			// This getter returns null when no Weibo client is installed, after showing a toast.
			SinaWeibo.ShareParams sp3 = shareFactory.getShareParamsxlwb();
			if (sp3 != null) {
				plat.share(sp3);
				plat.setPlatformActionListener(platformActionListener);
			}
			break;
		case R.id.button2:
			plat = ShareSDK.getPlatform(this, QZone.NAME);
			// Returns null after a toast when neither QQ package is installed, and the guard below
			// then skips the share.
			QZone.ShareParams sp = shareFactory.getShareParamsqqkj();
			if (sp != null) {
				plat.share(sp);
				plat.setPlatformActionListener(platformActionListener);
			}
			break;
		case R.id.button3:
			plat = ShareSDK.getPlatform(this, Wechat.NAME);
			Wechat.ShareParams sp1 = shareFactory.getShareParamswxhy();
			// The WeChat getters never probe for a client and never return null, so this branch
			// and the next have no null guard.
			plat.share(sp1);
			plat.setPlatformActionListener(platformActionListener);
			break;
		case R.id.button4:
			plat = ShareSDK.getPlatform(this, WechatMoments.NAME);
			WechatMoments.ShareParams sp2 = shareFactory.getShareParamswxpyq();
			plat.share(sp2);
			plat.setPlatformActionListener(platformActionListener);
			break;
		}
	}

	/**
	 * Shared by all four platforms. Each callback only writes a log line under the tag share_log.
	 */
	PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int arg1, Throwable arg2) {
			Log.e("share_log", "onError");
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.e("share_log", "onCancel");
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Log.e("share_log", "onComplete");
		}
	};

	public ShareBean getshareDateBean() {
		ShareBean sb = new ShareBean();
		sb.setDescription("长沙通 集合违法查询 路况播报 实景照片 车友互动...");
		sb.setTitle("出行长沙,路路畅通");
		sb.setWeburl("http://123.sogou.com/");
		sb.setImguri("http://p0.meituan.net/320.0.a/deal/__33727484__1367787.jpg");
		return sb;
	}

}
