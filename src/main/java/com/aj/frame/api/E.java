/*
 * Maps a return code to its message: code 0 is answered here, and every other code goes to Errors.
 */
package com.aj.frame.api;

/**
 * 返回码的提示信息: 0为成功, 其余交给Errors.
 */
public final class E {

	private E() {
	}

	public static String getMessage(int code) {
		return code == 0 ? "成功" : Errors.getMessage(code);
	}
}
