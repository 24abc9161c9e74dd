/* Stand-in for ShareSDK's QQ platform (not available here). */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	/** What a share to QQ carries. */
	public static class ShareParams extends Platform.ShareParams {
	}

	public QQ() {
		super(NAME);
	}
}
