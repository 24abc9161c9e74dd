/*
 * Pull-to-refresh wrapper around a new vertical LinearLayout. A LinearLayout has no scroll offset,
 * so isReadyForPullDown always returns true and any downward move can start a pull.
 */
package com.aj.frame.control.pullrefresh;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 下拉刷新的LinearLayout (竖直排列).
 */
public class PullToRefreshLinearyout extends PullToRefreshBase<LinearLayout> {

	public PullToRefreshLinearyout(Context context) {
		super(context);
	}

	@Override
	protected LinearLayout createRefreshableView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return true;
	}
}
