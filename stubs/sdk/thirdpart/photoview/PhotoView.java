/* Stand-in for the PhotoView library (not available here): an ImageView that shows its picture;
 * its callers only show pictures in it, so it neither pans nor zooms. */
package thirdpart.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}
}
