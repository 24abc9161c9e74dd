/* Stand-in for ShareSDK (no sharing services here): share() keeps what it was asked to share and,
 * on the main thread, reports it complete to the listener, as the service does after posting. It
 * sends nothing. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {

	public static final int ACTION_SHARE = 9;

	/** What one share carries: title, text, pictures and links. */
	public static class ShareParams {
		public final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImageUrl(String url) {
			values.put("imageUrl", url);
		}

		public void setImagePath(String path) {
			values.put("imagePath", path);
		}

		public void setTitleUrl(String url) {
			values.put("titleUrl", url);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String url) {
			values.put("siteUrl", url);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setShareType(int type) {
			values.put("shareType", type);
		}
	}

	private final String name;
	private PlatformActionListener listener;
	/** Every ShareParams this platform was asked to share, oldest first. */
	public final List<ShareParams> shared = new ArrayList<ShareParams>();

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		shared.add(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.values));
				}
			}
		});
	}
}
