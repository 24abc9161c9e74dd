/* Stand-in for the Baidu map SDK (not available here): the map engine's manager. It checks no key. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
