/*
 * ListView with a pull-to-refresh header. Touches are tracked only while the first row is visible.
 * The header's top padding shows it in proportion to the drag. A drag beyond the header height
 * calls the listener and holds the header open. Callers must call onRefreshComplete to collapse it
 * and accept pulls again.
 */
package com.aj.module.traffic;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aj.frame.daemon.R;

/**
 * 下拉刷新列表: 列表在顶部时向下拉, 超过提示头高度后松手即刷新, 刷新完成后由onRefreshComplete()收起.
 */
public class RTPullListView extends ListView {

	/** 刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final View head;
	private final TextView tips;
	private final TextView lastUpdated;
	private final ImageView arrow;
	private final int headHeight;
	private OnRefreshListener refreshListener;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float startY = -1;
	/**
	 * While true, touches go straight to ListView.
	 */
	private boolean refreshing;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated against this list but not attached. addHeaderView attaches it as a header that
		// cannot be selected.
		head = LayoutInflater.from(context).inflate(R.layout.pulllist_head, this, false);
		tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		arrow = (ImageView) head.findViewById(R.id.head_arrowImageView);
		// 60 dp in pixels, for example 120 at density 2.
		headHeight = (int) (60 * getResources().getDisplayMetrics().density);
		addHeaderView(head, null, false);
		// visible 0 gives padding -headHeight, which starts the header hidden.
		showHead(0, R.string.pull_to_refresh);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		// Records the time of this completion in month-day, 24-hour form.
		lastUpdated.setText(getContext().getString(R.string.pull_to_refresh_header_last_time)
				+ DateFormat.format("MM-dd kk:mm", System.currentTimeMillis()));
		showHead(0, R.string.pull_to_refresh);
	}

	private void showHead(int visible, int tip) {
		tips.setText(tip);
		// The arrow turns 180 degrees only for the release prompt.
		arrow.setRotation(tip == R.string.release_to_refresh ? 180 : 0);
		// 0 hides the header, headHeight shows all of it, and more adds space above it.
		head.setPadding(0, visible - headHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull starts only with the first row, which is the header, on screen.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY >= 0 && ev.getY() > startY) {
					// With headHeight 120, a drag of 150 shows 150 px and the release prompt. A
					// drag of 300 is capped at 240 px.
					showHead((int) Math.min(ev.getY() - startY, headHeight * 2),
							ev.getY() - startY > headHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Uses the same threshold as the release prompt. Without a listener the header
				// just collapses.
				if (startY >= 0 && ev.getY() - startY > headHeight && refreshListener != null) {
					refreshing = true;
					showHead(headHeight, R.string.refreshing);
					refreshListener.onRefresh();
				} else {
					showHead(0, R.string.pull_to_refresh);
				}
				// Resets so the next gesture must start with a new DOWN.
				startY = -1;
				break;
			default:
				break;
			}
		}
		// Always forwarded, so the list still scrolls during a pull.
		return super.onTouchEvent(ev);
	}
}
