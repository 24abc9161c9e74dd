/*
 * Object a WebView page can call to close the hosting activity.
 */
package com.aj.module.about;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页中的"Android"对象: 页面可关闭所在窗口.
 */
public class AndroidJavaScript {

	private final Activity activity;

	public AndroidJavaScript(Activity activity) {
		this.activity = activity;
	}

	/**
	 * On API 17 and later, only annotated methods can be reached from the page.
	 */
	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
