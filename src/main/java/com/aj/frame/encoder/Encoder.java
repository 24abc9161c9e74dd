/*
 * Two-way codec: encode accepts any Object, and decode always returns an AJData.
 */
package com.aj.frame.encoder;

import com.aj.frame.beans.AJData;

/**
 * 编码器: AJData与文本互转.
 */
public interface Encoder {

	public String encode(Object data);

	public AJData decode(String data);
}
