/* Stand-in for the Baidu speech SDK (not available here): an error code and its text. */
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {

	public static final int EMPTY_TEXT = 1;
	public static final int NOT_READY = 2;

	public int errorCode;
	public String errorDescription;

	public static String errorDescription(int errorCode) {
		switch (errorCode) {
		case EMPTY_TEXT:
			return "文本为空";
		case NOT_READY:
			return "合成器正忙";
		default:
			return "未知错误";
		}
	}
}
