/*
 * Single method that returns an array of strings for log output.
 */
package com.aj.frame.beans;

/**
 * 框架数据对象: 日志里只显示重要字段.
 */
public interface AJFrameBean {

	public String[] importantFieldValues();
}
