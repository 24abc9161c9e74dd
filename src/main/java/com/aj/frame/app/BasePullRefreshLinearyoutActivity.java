/*
 * Same pull-to-refresh scheme as the scroll version, but built on PullToRefreshLinearyout and
 * extending BaseCheckVersionForm. There is no extra container: layouts passed to
 * setContentView(int) are inflated straight into the refreshable LinearLayout. A pull-down runs
 * GetDataTask, which after a fixed delay closes the header, updates the last-update label and
 * calls refreshData.
 */
package com.aj.frame.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aj.frame.beans.AJOutData;
import com.aj.frame.control.pullrefresh.PullToRefreshBase;
import com.aj.frame.control.pullrefresh.PullToRefreshLinearyout;
import com.aj.frame.daemon.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePullRefreshLinearyoutActivity extends BaseCheckVersionForm {
	LinearLayout ll;
	private LinearLayout mLinearyout;
	private PullToRefreshLinearyout mPullLinearyout;
	private int layoutResID;
	private View midView;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPullLinearyout = new PullToRefreshLinearyout(this);
		setContentView(mPullLinearyout);
		mPullLinearyout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mPullLinearyout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LinearLayout>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
				
			}
		});

		// Subclass layouts are added to this view, so it has to be assigned before any subclass
		// calls setContentView with its own layout id.
		mLinearyout = mPullLinearyout.getRefreshableView();
		setLastUpdateTime();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Framework layouts pass to the base class; other ids are added below any content already
		// in mLinearyout, so repeated calls stack layouts instead of replacing them.
		if (layoutResID != R.layout.basepullrefreshactivity && layoutResID != R.layout.cst_homeactivity) {
			mLinearyout.addView(LayoutInflater.from(this).inflate(layoutResID, null));
			// Uses the View overload, which is not overridden here, so this does not re-enter this
			// method.
			setContentView(mPullLinearyout);
		}else{
			super.setContentView(layoutResID);
		}
	}

	/**
	 * Subclass hook, called on the UI thread once each pull-down refresh finishes.
	 */
	protected void refreshData() {

	}

	private void setLastUpdateTime() {
		// Called from onCreate and after each refresh, so the label always shows the time of the
		// last completed refresh or of creation.
		String text = formatDateTime(System.currentTimeMillis());
		mPullLinearyout.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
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
	 * The background step only sleeps 2000 ms and returns null; onPostExecute then ends the
	 * refresh on the UI thread.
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
			// The header must be closed or the view stays in its refreshing state; the label and
			// the hook follow.
			mPullLinearyout.onPullDownRefreshComplete();
			setLastUpdateTime();
			refreshData();
			super.onPostExecute(result);
		}
	}

}
