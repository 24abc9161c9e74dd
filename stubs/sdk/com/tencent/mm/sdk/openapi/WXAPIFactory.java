/* Stand-in for the WeChat SDK (no WeChat here): the API keeps each request it is handed, in
 * WXAPIFactory.sent, and sends nothing. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

	/** Every request handed to WeChat, oldest first. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				registered = appId == null || appId.equals(id);
				return registered;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (registered) {
					sent.add(req);
				}
				return registered;
			}
		};
	}
}
