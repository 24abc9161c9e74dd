/* Stand-in for ShareSDK's Wechat platform (not available here). */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	/** What a share to Wechat carries. */
	public static class ShareParams extends Platform.ShareParams {
	}

	public Wechat() {
		super(NAME);
	}
}
