/*
 * Serializable type with no state beyond its serialization version.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 监控点 (路线与监控点的关联MyRouteMonitorObj中引用).
 */
public class MonitorObj implements Serializable {

	private static final long serialVersionUID = 1L;
}
