/* Stand-in for ShareSDK's WechatMoments platform (not available here). */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	/** What a share to WechatMoments carries. */
	public static class ShareParams extends Platform.ShareParams {
	}

	public WechatMoments() {
		super(NAME);
	}
}
