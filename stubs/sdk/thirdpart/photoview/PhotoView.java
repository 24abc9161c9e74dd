/* Stand-in for the PhotoView library (not available here): an ImageView that fits its picture and
 * zooms it between 1x and 3x by pinching or double tapping. */
package thirdpart.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private float scale = 1;
	private final ScaleGestureDetector pinch;
	private final GestureDetector taps;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoom(scale * d.getScaleFactor());
				return true;
			}
		});
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom(scale > 1 ? 1 : 3);
				return true;
			}
		});
	}

	private void zoom(float s) {
		scale = Math.max(1, Math.min(3, s));
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0)
			return;
		Matrix m = new Matrix();
		m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		m.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(m);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		zoom(scale);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		zoom(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pinch.onTouchEvent(event);
		taps.onTouchEvent(event);
		getParent().requestDisallowInterceptTouchEvent(scale > 1);
		return true;
	}
}
