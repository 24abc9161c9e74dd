/*
 * Framework initialization for the publish-system service that supplies no database connection
 * factory and returns null for it.
 */
package com.aj.frame.ps.cs;

import com.aj.frame.AndroidFrameInitializationAbstract;
import com.aj.frame.db.jdbc.PoolzationConnectionFactor;

/**
 * 发布系统服务的框架初始化.
 */
public class PublishSystemClientServiceFrameInitialization extends AndroidFrameInitializationAbstract {

	@Override
	public PoolzationConnectionFactor getConnectionFactory() {
		return null;
	}
}
