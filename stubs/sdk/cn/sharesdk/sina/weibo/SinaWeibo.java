/* Stand-in for ShareSDK's SinaWeibo platform (not available here). */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	/** What a share to SinaWeibo carries. */
	public static class ShareParams extends Platform.ShareParams {
	}

	public SinaWeibo() {
		super(NAME);
	}
}
