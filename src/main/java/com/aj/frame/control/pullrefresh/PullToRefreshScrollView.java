/*
 * Pull-to-refresh wrapper around a new ScrollView. A pull is allowed only while getScrollY() is
 * exactly 0, that is, when the content sits at its top.
 */
package com.aj.frame.control.pullrefresh;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}
}
