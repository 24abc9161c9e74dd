package com.aj.frame.ps.cs.interf;

/**
 * 安装命令执行结果的回调: 0成功, 其他为错误码.
 */
public interface ActivityFeedBackInterface {

	public void executeCmdResult(int code);
}
