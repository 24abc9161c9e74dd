/*
 * Turns vertical flings on the inherited mContainer into navigation. onTouch passes every event to
 * a GestureDetector and consumes it, and MyGesture.onFling starts cls1 or cls2, which subclasses
 * set. While scrollmark is true, an upward fling opens cls1; while it is false, a downward fling
 * opens cls2. In both cases the transition uses the in_from_down and out_to_up animations.
 */
package com.aj.frame.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.aj.frame.daemon.R;

public class GestureActivity extends BaseHomeActivity implements View.OnTouchListener {
	/**
	 * A fling must travel more than 200 pixels vertically and move faster than 200 pixels per
	 * second vertically.
	 */
	private static final int FLING_MIN_DISTANCE = 200;
	private static final int FLING_MIN_VELOCITY = 200;
	private ViewFlipper viewFlipper = null;
	protected Class<?> cls1;
	protected Class<?> cls2;
	private GestureDetector gestureDetector;
	private boolean scrollmark = true;
	private MyGesture gestureListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainer.setLongClickable(true);
		mContainer.setOnTouchListener(this);

		gestureListener = new MyGesture(this);
		gestureDetector = new GestureDetector(this, gestureListener);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		gestureDetector.onTouchEvent(event);

		// Returning true consumes each touch, so the detector receives the whole down-move-up
		// sequence that fling detection needs.
		return true;
	}

	public class MyGesture implements GestureDetector.OnGestureListener {
		Context context;

		public MyGesture(Context context) {
			this.context = context;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// The listener's return values are ignored by onTouch, so returning false here does
			// not stop the fling from being detected.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Y grows downward, so e1.getY() - e2.getY() is positive for an upward swipe: from
			// y=900 to y=600 gives 300 > 200, and with velocityY = -500 (|-500| > 200) cls1 is
			// started.
			if (scrollmark && e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				Intent intent = new Intent();
				intent.setClass(context, cls1);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			} else if (scrollmark == false && e2.getY() - e1.getY() > FLING_MIN_DISTANCE
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				Intent intent = new Intent();
				intent.setClass(context, cls2);
				startActivity(intent);
				overridePendingTransition(R.anim.out_to_up, R.anim.in_from_down);
			}

			return false;
		}
	}

}
