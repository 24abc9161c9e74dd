/* Stand-in for the Baidu map SDK (not available here): network and key-check events. */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
