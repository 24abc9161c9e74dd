/* Stand-in for the Baidu map SDK (not available here): the map's centre and zoom. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView view;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	boolean clickable;

	MapController(MapView view) {
		this.view = view;
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		view.invalidate();
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		view.invalidate();
	}
}
