/* Stand-in for the Baidu map SDK (not available here): one marker with a title. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	final GeoPoint point;
	private final String title;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public String getTitle() {
		return title;
	}
}
