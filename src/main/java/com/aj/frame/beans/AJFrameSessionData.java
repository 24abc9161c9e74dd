/*
 * Subclass that adds no fields or methods to SessionDataBase.
 */
package com.aj.frame.beans;

/**
 * 框架自身调用用的会话数据.
 */
public class AJFrameSessionData extends SessionDataBase {

	private static final long serialVersionUID = 1L;
}
