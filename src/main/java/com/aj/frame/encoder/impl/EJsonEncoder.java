/*
 * Decorator over another Encoder. It returns null for null input on encode and for null or
 * zero-length input on decode, and passes everything else through unchanged.
 */
package com.aj.frame.encoder.impl;

import com.aj.frame.beans.AJData;
import com.aj.frame.encoder.Encoder;

/**
 * 包装另一个编码器; 空内容编码、解码都得到null.
 */
public class EJsonEncoder implements Encoder {

	private final Encoder encoder;

	public EJsonEncoder(Encoder encoder) {
		this.encoder = encoder;
	}

	@Override
	public String encode(Object data) {
		return data == null ? null : encoder.encode(data);
	}

	@Override
	public AJData decode(String data) {
		return data == null || data.length() == 0 ? null : encoder.decode(data);
	}
}
