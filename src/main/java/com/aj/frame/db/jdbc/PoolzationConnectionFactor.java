package com.aj.frame.db.jdbc;

/**
 * 数据库连接工厂 (Android端不用, 返回null).
 */
public interface PoolzationConnectionFactor {
}
