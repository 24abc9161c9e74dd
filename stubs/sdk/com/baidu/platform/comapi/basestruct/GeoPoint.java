/* Stand-in for the Baidu map SDK (not available here): a point in microdegrees. */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

	public final int latitudeE6;
	public final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
