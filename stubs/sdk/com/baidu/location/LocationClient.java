/* Stand-in for the Baidu location SDK (no positioning service here): takes the device's last known
 * location from Android's LocationManager and, when an address is asked for, Android's Geocoder;
 * delivers it on the main thread on start() and requestLocation(). */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = fix();
				// A failed fix gives no callback here, while the Baidu SDK still calls
				// onReceiveLocation, with an error location type.
				if (fix != null && started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(fix);
					}
				}
			}
		});
		return 0;
	}

	private BDLocation fix() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		String addr = null;
		if ("all".equals(option.addrType)) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					addr = list.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				addr = null;
			}
		}
		// These are Android's raw WGS-84 coordinates, whatever setCoorType asked for, while the
		// Baidu SDK converts to the requested type, such as bd09ll.
		return new BDLocation(best.getLatitude(), best.getLongitude(), addr);
	}
}
