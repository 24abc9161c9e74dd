/*
 * Wraps a subclass's layout in a pull-to-refresh scroll view. onCreate builds a
 * PullToRefreshScrollView as the content view, sizes its inner ScrollView and places the
 * LinearLayout ll inside it as the holder for subclass content. The int overload of setContentView
 * inflates subclass layouts into ll, so subclasses call it after this onCreate has run. A
 * pull-down starts GetDataTask, whose completion closes the refresh header, restamps the
 * last-update label and calls the refreshData hook.
 */
package com.aj.frame.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.aj.frame.beans.AJOutData;
import com.aj.frame.control.pullrefresh.PullToRefreshBase;
import com.aj.frame.control.pullrefresh.PullToRefreshScrollView;
import com.aj.frame.daemon.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePullRefreshActivity extends BaseHomeActivity {

	LinearLayout ll;
	private ScrollView mScrollView;
	private PullToRefreshScrollView mPullScrollView;
	private int layoutResID;
	private View midView;

	/**
	 * Label pattern: two-digit month and day, then 24-hour hour and minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPullScrollView = new PullToRefreshScrollView(this);
		setContentView(mPullScrollView);
		mPullScrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mPullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		mScrollView = mPullScrollView.getRefreshableView();
		// The scroll area's height is CurrentApp.device_h minus the inherited buttomHeight, not
		// the full parent height.
		mScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				app.device_h - buttomHeight));
		ViewTreeObserver vto = mScrollView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int height = mScrollView.getMeasuredHeight();
				int width = mScrollView.getMeasuredWidth();
				return true;
			}
		});
		ll = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);
		ViewTreeObserver vto1 = ll.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int height = ll.getMeasuredHeight();
				int width = ll.getMeasuredWidth();
				return true;
			}
		});
		// A ScrollView holds one direct child, so ll is that child and every inflated subclass
		// layout is added to ll rather than to the ScrollView.
		mScrollView.addView(ll);
		int phg = mPullScrollView.getLayoutParams().height;
		int shg = mScrollView.getLayoutParams().height;
		int chg = ll.getLayoutParams().height;

		// Until the first pull-down completes, the label shows the time the activity was created.
		setLastUpdateTime();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The two framework layouts go to the base implementation unchanged; any other id is
		// inflated into ll, which would still be null if this ran before this class's onCreate.
		if (layoutResID != R.layout.basepullrefreshactivity
				&& layoutResID != R.layout.cst_homeactivity) {
			ll.addView(LayoutInflater.from(this).inflate(
					layoutResID, null));
			// This calls the View overload, which this class does not override, so the pull view
			// is set again as the displayed content instead of recursing here.
			setContentView(mPullScrollView);
		}else{
			super.setContentView(layoutResID);
		}
	}

	/**
	 * Empty hook that subclasses override to reload their content; GetDataTask calls it on the UI
	 * thread after each pull-down refresh.
	 */
	protected void refreshData() {

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label instead of a formatted epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {

	}

	@Override
	protected void leftBtnAction() {

	}

	@Override
	protected void rightBtnAction() {

	}

	/**
	 * Pull-down worker: the background step only waits 2000 ms and returns null, so the result is
	 * never read and all visible work happens in onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Closing the header first takes the view out of its refreshing state; the label and
			// the subclass hook are then updated, in that order.
			mPullScrollView.onPullDownRefreshComplete();
			setLastUpdateTime();
			refreshData();
			super.onPostExecute(result);
		}
	}

}
