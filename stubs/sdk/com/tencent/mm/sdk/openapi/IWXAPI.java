/* Stand-in for the WeChat SDK (not available here): the app's link to WeChat. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
