/*
 * Maps three codes specific to the publish system to their own messages and passes every other
 * code to Errors.getMessage.
 */
package com.aj.frame.ps;

import com.aj.frame.api.Errors;

/**
 * 发布系统错误码和提示信息; 其他错误码交给框架的Errors.
 */
public final class PublishSystemErrors {

	private PublishSystemErrors() {
	}

	public static String getMessage(int code) {
		switch (code) {
		case -2002:
			return "没有适用的版本包";
		case -2003:
			return "版本包不存在";
		case -23001:
			return "未取得客户端标识";
		default:
			return Errors.getMessage(code);
		}
	}
}
