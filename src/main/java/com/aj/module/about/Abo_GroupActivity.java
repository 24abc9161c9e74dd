/*
 * Shows one of four HTML pages in a WebView, chosen by the int extra under RESULT, with the window
 * title taken from the "title" extra. The page URL is a template whose host comes from the app's
 * server setting. Links to the same scheme, host and port open inside the view; any other link
 * goes to an external ACTION_VIEW activity. Load errors show a network-error toast.
 */
package com.aj.module.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.aj.frame.app.BaseActivity;
import com.aj.frame.daemon.R;
import com.aj.frame.util.Util;

public class Abo_GroupActivity extends BaseActivity{
	/**
	 * These four codes are the only values geturl maps to a page.
	 */
	public static int RESULT_CPXX=101;
	public static int RESULT_XZGN=102;
	public static int RESULT_FWZC=103;
	public static int RESULT_BQXX=104;
	
	public static String RESULT="result"; 
	private int result;
	private static String URL_CPXX = "http://%s:8085/cstv2.1/cpxx.html";
	private static String URL_XZGN = "http://%s:8085/cstv2.1/xzgn.html";
	private static String URL_FUWZ = "http://%s:8085/cstv2.1/fwzc_android.html";
	private static String URL_BQXX = "http://%s:8085/cstv2.1/bqxx.html";
	private WebView webview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		// The default 100 matches none of the four codes, so geturl returns null for an intent
		// without this extra.
		result = getIntent().getIntExtra(RESULT, 100);
		setLeftBtnImg(R.drawable.btn_back_normal);
		setContentView(R.layout.abo_webview);
		webview=(WebView) findViewById(R.id.abo_webview);
		setTitle(title);
		setwebview();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void setwebview(){
		try {
			webview.loadUrl(geturl(result));
			webview.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url){
					// Same-origin links are loaded in place; other links open through an external
					// app, and a failure to start that app is only printed.
					if (isOwnPage(url)) {
						view.loadUrl(url);
					} else {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Returning true tells the WebView the navigation was handled here in both
					// branches.
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Delegates to the webviewcilnt field so the error toast is written in one
					// place.
					webviewcilnt.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			WebSettings set = webview.getSettings();
			set.setJavaScriptEnabled(true);
			set.setLoadWithOverviewMode(true);
			// Page scripts reach an AndroidJavaScript object bound to this activity under the name
			// "Android".
			webview.addJavascriptInterface(new AndroidJavaScript(this), "Android");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	private String geturl(int result){
		// Maps each code to its page template, and any other code to null.
		String url = result==RESULT_BQXX?URL_BQXX:(result==RESULT_CPXX?URL_CPXX:result==RESULT_FWZC?URL_FUWZ:result==RESULT_XZGN?URL_XZGN:null);
		// The pages live on the traffic server, whose host is the manifest's setting.
		return url == null ? null : String.format(url, Util.serverHost(this));
	}
	private boolean isOwnPage(String url){
		String baseUrl = geturl(result);
		if (url == null || baseUrl == null) {
			return false;
		}
		Uri base = Uri.parse(baseUrl);
		Uri target = Uri.parse(url);
		// getPort returns -1 when a URL names no port. A link to the same host written without
		// ":8085" therefore does not match the base and opens externally.
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}
	
	
	WebViewClient webviewcilnt = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The toast uses the activity context and the shared network-error string.
			Toast.makeText(Abo_GroupActivity.this,
					Abo_GroupActivity.this.getString(R.string.netWorkError), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	};

	@Override
	protected void leftBtnAction() {
		// The left title-bar button closes the screen.
		finish();
	}

	@Override
	protected void rightBtnAction() {}

}
