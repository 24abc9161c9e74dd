/* Stand-in for the Baidu location SDK (not available here): request options. Only the address
 * type matters to the stand-in client ("all" asks for an address). */
package com.baidu.location;

public class LocationClientOption {

	String addrType = "";

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setServiceName(String name) {
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int number) {
	}

	public void disableCache(boolean disable) {
	}

	/**
	 * Ignored, so fixes come only on start() and requestLocation(); the Baidu SDK repeats them at
	 * this span.
	 */
	public void setScanSpan(int millis) {
	}
}
