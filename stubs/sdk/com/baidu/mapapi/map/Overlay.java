/* Stand-in for the Baidu map SDK (not available here): something drawn over the map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
