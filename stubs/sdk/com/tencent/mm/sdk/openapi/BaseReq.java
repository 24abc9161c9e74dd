/* Stand-in for the WeChat SDK (not available here): a request to WeChat. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
