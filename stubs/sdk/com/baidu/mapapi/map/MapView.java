/* Stand-in for the Baidu map SDK's map view (no map renderer here): a plain background with each
 * overlay's markers placed around the centre by their offset in degrees; a tap on a marker goes to
 * its overlay's onTap(int), a tap elsewhere to onTap(GeoPoint, MapView). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapViewListener listener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xD8));
	}

	public MapController getController() {
		return controller;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/** Pixels per microdegree at the controller's zoom. */
	private float scale() {
		return (float) Math.pow(2, controller.zoom - 18) * 0.1f;
	}

	/**
	 * Positions are linear in microdegrees from the centre, unlike the Baidu map's Mercator
	 * projection, so marker spacing and tap points differ from the real map.
	 */
	private float x(GeoPoint p) {
		return getWidth() / 2f + (p.longitudeE6 - controller.center.longitudeE6) * scale();
	}

	private float y(GeoPoint p) {
		return getHeight() / 2f - (p.latitudeE6 - controller.center.latitudeE6) * scale();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : overlays) {
			if (o instanceof ItemizedOverlay) {
				for (OverlayItem item : ((ItemizedOverlay<?>) o).items) {
					Drawable d = item.marker != null ? item.marker : ((ItemizedOverlay<?>) o).defaultMarker;
					int w = d.getIntrinsicWidth() / 2, h = d.getIntrinsicHeight();
					d.setBounds((int) x(item.point) - w, (int) y(item.point) - h, (int) x(item.point) + w, (int) y(item.point));
					d.draw(canvas);
				}
			}
		}
		if (listener != null) {
			MKMapViewListener l = listener;
			listener = null;
			l.onMapLoadFinish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This view never pans or zooms on a drag or pinch, unlike Baidu's MapView.
		if (event.getAction() != MotionEvent.ACTION_UP || !controller.clickable) {
			return true;
		}
		for (Overlay o : overlays) {
			if (o instanceof ItemizedOverlay) {
				ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
				for (int i = 0; i < io.items.size(); i++) {
					if (Math.abs(x(io.items.get(i).point) - event.getX()) < 40
							&& Math.abs(y(io.items.get(i).point) - event.getY() - 20) < 40) {
						return io.onTap(i);
					}
				}
				io.onTap(new GeoPoint(controller.center.latitudeE6 + (int) ((getHeight() / 2f - event.getY()) / scale()),
						controller.center.longitudeE6 + (int) ((event.getX() - getWidth() / 2f) / scale())), this);
			}
		}
		return true;
	}
}
