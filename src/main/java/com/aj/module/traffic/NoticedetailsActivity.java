/*
 * Shows one notice. onCreate binds the title, time and web view, and getData reads the title, time
 * and content extras that NoticeFragment puts in the intent. setData then fills the views, loading
 * the content into the web view as UTF-8 HTML, and the left button closes the screen.
 */
package com.aj.module.traffic;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.aj.frame.app.BaseActivity;
import com.aj.frame.daemon.R;

/*公告详情*/
public class NoticedetailsActivity extends BaseActivity {
	public TextView V_title,V_time;
	public WebView V_content;
	public String S_title,S_time,S_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlm_notice_details);
		
		setTitle("通告详情");
		setLeftBtnImg(R.drawable.btn_back_normal);
		V_title=(TextView) findViewById(R.id.notice_details_title);
		V_time=(TextView) findViewById(R.id.notice_details_time);
		V_content=(WebView) findViewById(R.id.notice_details_content_webView);
		
		// getData must run first, as setData only reads the fields it fills.
		getData();
		setData();
	}

	public void getData(){
		Bundle bundle = this.getIntent().getExtras();
		S_title=bundle.getString("title");
		S_time=bundle.getString("time");
		S_content=bundle.getString("content");
	}
	public void setData(){
		V_title.setText(S_title);
		V_time.setText(S_time);
		// Null content leaves the web view empty.
		if(S_content!=null){
			V_content.loadDataWithBaseURL(null, S_content, "text/html", "utf-8", null);
		}
		
	}
	
	@Override
	protected void leftBtnAction() {
		finish();
		
	}

	@Override
	protected void rightBtnAction() {
		
	}
	
}
