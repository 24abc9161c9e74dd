/* Stand-in for ShareSDK's QZone platform (not available here). */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	/** What a share to QZone carries. */
	public static class ShareParams extends Platform.ShareParams {
	}

	public QZone() {
		super(NAME);
	}
}
