/* Stand-in for the Baidu map SDK (not available here): a list of markers; a tap on the map view
 * goes to the nearest marker's onTap(int). */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	final List<T> items = new ArrayList<T>();
	final Drawable defaultMarker;
	final MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	protected int getIndexToDraw(int drawingOrder) {
		return drawingOrder;
	}

	public boolean onTap(int index) {
		return true;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
