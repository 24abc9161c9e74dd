/*
 * Gives MD5 digests as text.
 */
package com.aj.frame.util;

import java.security.MessageDigest;

/**
 * MD5摘要 (用于密码).
 */
public final class MD5andKL {

	private MD5andKL() {
	}

	/** UTF-8文本的MD5, 32位小写十六进制 */
	public static String MD5(String text) {
		try {
			// An unknown algorithm or charset is wrapped in IllegalStateException. A null text
			// throws NullPointerException, which is wrapped too.
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// The mask turns the signed byte into 0-255, so -1 prints as "ff". %02x keeps a
				// leading zero, so every byte takes two characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
