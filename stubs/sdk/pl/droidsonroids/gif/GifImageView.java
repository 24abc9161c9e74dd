/* Stand-in for android-gif-drawable's view (its native decoder is not available here): an
 * ImageView; a GIF resource shows as its first frame. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
