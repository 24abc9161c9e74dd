/* Stand-in for the WeChat SDK (not available here): a message with its media. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** The message's content. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
