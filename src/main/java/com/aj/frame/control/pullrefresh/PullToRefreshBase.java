/*
 * Vertical LinearLayout whose first child is a fixed-height header and whose second child is the
 * subclass's view; a negative top padding keeps the header hidden until it is pulled.
 * onInterceptTouchEvent records the down position and takes over a downward move once the child
 * reports it is at the top. onTouchEvent then reveals the header as the finger moves and decides
 * on release whether to refresh. The refreshing flag blocks new pulls until
 * onPullDownRefreshComplete() clears it and hides the header again.
 */
package com.aj.frame.control.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aj.frame.daemon.R;

/**
 * 下拉刷新: 上面是提示头, 下面是可刷新的视图. 可刷新视图在顶部时向下拉, 超过提示头高度后松手即刷新,
 * 刷新完成后由onPullDownRefreshComplete()收起.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新监听 */
	public interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final View header;

	private final TextView hint;

	private final TextView time;

	private final T refreshableView;

	private OnRefreshListener<T> listener;

	private CharSequence lastUpdated = "";

	private float downY = -1;

	private boolean refreshing;

	private final int headerHeight;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 60dp in pixels, for example 120 at density 2.0. The same value sets the header height
		// and the pull distance needed to refresh.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		hint = (TextView) header.findViewById(R.id.pull_to_refresh_header_hint_textview);
		time = (TextView) header.findViewById(R.id.pull_to_refresh_header_time);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// This runs from the base constructor, so a subclass's own field initializers have not yet
		// run when createRefreshableView is called.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showHeader(0, R.string.pull_to_refresh_header_hint_normal);
	}

	protected abstract T createRefreshableView(Context context);

	/** 可刷新视图是否已在顶部 */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		showHeader(0, R.string.pull_to_refresh_header_hint_normal);
	}

	private void showHeader(int visible, int hintId) {
		hint.setText(hintId);
		time.setText(lastUpdated);
		// Top padding is visible minus headerHeight: visible 0 gives padding -120 at 120 px and
		// hides the header fully, while visible 120 shows all of it.
		setPadding(0, visible - headerHeight, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		// Only a move below the down point is taken, and only while no refresh is running; once
		// this returns true, later events go to onTouchEvent.
		return !refreshing && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() > downY && isReadyForPullDown();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pulled = (int) (ev.getY() - downY);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The reveal is clamped to the range 0..2*headerHeight. For example, with a height of
			// 120, a pull of 300 shows 240 and the ready hint.
			showHeader(Math.max(0, Math.min(pulled, headerHeight * 2)), pulled > headerHeight
					? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_header_hint_normal);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener the header simply collapses, and refreshing stays false.
			if (pulled > headerHeight && listener != null) {
				refreshing = true;
				showHeader(headerHeight, R.string.pull_to_refresh_header_hint_loading);
				listener.onPullDownToRefresh(this);
			} else {
				showHeader(0, R.string.pull_to_refresh_header_hint_normal);
			}
			return true;
		default:
			return true;
		}
	}
}
