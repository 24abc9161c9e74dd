/*
 * Wraps a Baidu LocationClient and forwards each location fix to a caller-supplied Location
 * callback. startLocation applies the options, registers the listener, starts the client and asks
 * for a fix. distoryLocation unregisters that same listener and stops the client, so startLocation
 * must have run first.
 */
package com.aj.module.businessoutlets;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class Sup_Location {
	private LocationClient mLocationClient = null;
	private MyLocationListenner myListener;
	public interface Location{
		public void locationlistener(BDLocation location);
	}

	private Location location;

	public Sup_Location(Context context,Location location) {
		this.location = location;
		mLocationClient = new LocationClient(context);
	}


	public void startLocation(){
		/*百度地图获取当前位置*/
		mLocationClient.setLocOption(setLocationOption());
		myListener = new MyLocationListenner();
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	public void distoryLocation(){
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
	}




	/**
	 * With a 5000 ms scan span, the client keeps delivering fixes about every five seconds until
	 * distoryLocation stops it.
	 */
	public static LocationClientOption setLocationOption() {
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 设置是否使用gps
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setServiceName("com.baidu.location.service_v2.9");// 设置定位服务名
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setPriority(2); // 设置定位优先级
		option.setPoiNumber(5); // 最多返回poi个数
		option.disableCache(true); // 是否禁止启用缓存定位
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		return option;
	}

	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only regular fixes reach the callback. The POI callback below does nothing.
			Sup_Location.this.location.locationlistener(location);
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
