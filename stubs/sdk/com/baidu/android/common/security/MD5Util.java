/* Stand-in for the Baidu common library's MD5 helper (not available here). */
package com.baidu.android.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

	private MD5Util() {
	}

	/** The MD5 of the bytes in hexadecimal, lower or upper case. */
	public static String toMd5(byte[] data, boolean lowerCase) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
