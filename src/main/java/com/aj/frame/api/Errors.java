/*
 * Holds the frame's int codes and turns any code into a display message through one switch. 0
 * means success, positive 2 marks an in-progress frame, and the negative codes are failures.
 */
package com.aj.frame.api;

/**
 * 框架错误码和提示信息.
 */
public final class Errors {

	/** 处理中: 这一帧只带进度(0~10000), 结果在后面 */
	public static final int InProgress = 2;
	/** 没有可等待的返回结果 */
	public static final int NoResult = -1001;
	/** 传输通道打开失败 */
	public static final int ChannelOpen = -3001;
	/** 传输通道读写失败 */
	public static final int ChannelIo = -3002;
	/** 传输通道超时 */
	public static final int ChannelTimeout = -3003;
	/** 处理器执行异常 */
	public static final int ExecuteError = -5001;
	/** 处理器调用已取消 */
	public static final int Canceled = -5003;
	/** 会话无效 */
	public static final int InvalidSession = -8001;

	private Errors() {
	}

	/**
	 * Any code without a case still yields text that carries the number, so this never returns
	 * null; for example, getMessage(-42) gives 未知错误(-42).
	 */
	public static String getMessage(int code) {
		switch (code) {
		case 0:
			return "成功";
		case InProgress:
			return "处理中";
		case NoResult:
			return "没有可等待的返回结果";
		case ChannelOpen:
			return "无法连接服务器";
		case ChannelIo:
			return "网络传输错误";
		case ChannelTimeout:
			return "网络连接超时";
		case ExecuteError:
			return "处理器执行异常";
		case Canceled:
			return "调用已取消";
		case InvalidSession:
			return "会话已失效,请重新登录";
		default:
			return "未知错误(" + code + ")";
		}
	}
}
