/* Stand-in for the Baidu map SDK (not available here): a point of interest on the base map. */
package com.baidu.mapapi.map;

public class MapPoi {
}
