/*
 * Defines server error codes counted down from a base of -8000, and maps each known code to its
 * message text.
 */
package com.aj.cst.frame.beans;

public class CstErrors {
	private static final int SERVER_ERROR_BASE = -8000;
	public static final int USER_SESSION_INVALIDATE = SERVER_ERROR_BASE
			- 1;

	public static String getMessage(int err) {
		String s = "";
		switch (err) {
		case USER_SESSION_INVALIDATE:
			s = "用户session信息不合法";
			break;
		}
		// Codes that match no case return an empty string, never null.
		return s;
	}
}
