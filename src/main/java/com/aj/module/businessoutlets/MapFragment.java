/*
 * Draws the branches in the parent's listdata as markers on a Baidu MapView. The user can switch
 * back to the list, center on the current location, or tap a marker for branch details. The
 * fragment reads bus.listdata, bus.plat and bus.plon, and switches pages through bus.showFragmemt.
 * showAllPoint rebuilds the marker overlay on create, on resume and on group change, and isfist
 * tracks whether that fresh overlay still lacks the my-position marker.
 */
package com.aj.module.businessoutlets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.aj.cst.frame.beans.BranchObj;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MapFragment extends Fragment {
	public View view;
	// 地图相关
	private MapView mMapView = null;
	private MapController mMapController = null;
	MKMapViewListener mMapListener = null;
	CustomItemizedOverlay Overlay=null;
	CustomItemizedOverlay OverlayMyPosition=null;
	public double map_plat=0;//我的位置
	public double map_plon=0;
	
	Businessoutlets bus;
	public ImageView img_list;//列表
	public ImageView img_position;//我的位置图片
	public MapshowDialog mapdialog;
	/**
	 * True while the current overlay has no my-position marker. It is cleared after one is added
	 * and set again whenever the overlay is rebuilt.
	 */
	public boolean isfist=true;//第一次进入
	/**
	 * Converts degrees to the map's integer micro-degree form, so 31.2304 becomes 31230400. Adds
	 * the my-position marker to the branch overlay only once per rebuild, then centers on it.
	 */
	public void showMyposition(double plat,double plon){
		GeoPoint p = new GeoPoint((int) (plat * 1E6), (int) (plon * 1E6));
		Drawable drawable = this.getResources().getDrawable(R.drawable.icon_myposition);
		OverlayItem item1 = new OverlayItem(p, "我的位置", "");
		item1.setMarker(drawable);
		if(isfist){
		Overlay.addItem(item1);// 添加多个overlayitem
		isfist=false;
		}
		mMapView.refresh();
		mMapController.setCenter(p);
	}
	/**
	 * Removes every marker and overlay, then adds one marker per branch titled with its name and
	 * centers on the first branch. An empty list leaves a blank map at the old center. Coordinates
	 * go through strintoDb, so a value that is not a number throws.
	 */
	public void showAllPoint(List<BranchObj> list){
		Overlay.removeAll();
		mMapView.getOverlays().clear();
		
		for (int i = 0; i < list.size(); i++) {
			GeoPoint p = new GeoPoint((int) (strintoDb(list.get(i).getLat()) * 1E6), (int) (strintoDb(list.get(i).getLon()) * 1E6));

			if(i==0){
				mMapController.setCenter(p);
			}
			Drawable drawable = this.getResources().getDrawable(R.drawable.icon_address);
			OverlayItem item1 = new OverlayItem(p, list.get(i).getName(), "");
			item1.setMarker(drawable);
			Overlay.addItem(item1);// 添加多个overlayitem
		}
		mMapView.getOverlays().add(Overlay);
		mMapView.refresh();
		isfist=true;
	}
	public double strintoDb(String s){
		
		// Double.valueOf throws NumberFormatException for non-numeric text and
		// NullPointerException for null.
		return Double.valueOf(s);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mMapView = (MapView) view.findViewById(R.id.mapview);
		// 覆盖物添加
		Overlay=new CustomItemizedOverlay(this.getResources().getDrawable(R.drawable.icon_address),mMapView);
		OverlayMyPosition=new CustomItemizedOverlay(this.getResources().getDrawable(R.drawable.icon_address),mMapView);
		
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(14.0f);

		
		
		mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onMapLoadFinish() {
				Toast.makeText(bus, "地图加载完成", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMapAnimationFinish() {
			}

			@Override
			public void onGetCurrentMap(Bitmap b) {
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				
			}
		};
		// The listener is registered with the manager that the activity keeps on the application
		// object.
		mMapView.regMapViewListener(bus.app.mBMapManager, mMapListener);// 注册地图地图事件
		img_list=(ImageView)view.findViewById(R.id.imageView_map_list);
		img_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bus.showFragmemt(0);
			}
		});
		
		img_position=(ImageView)view.findViewById(R.id.imageView_map_position);
		img_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyposition(bus.plat, bus.plon);
			}
		});
		showAllPoint(bus.listdata);	
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_mapfrag, null);
		bus = (Businessoutlets) getActivity();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Redraws from listdata each time the fragment resumes, including the direct onResume
		// calls from showFragmemt.
		showAllPoint(bus.listdata);
		isfist=true;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {
		CurrentApp app;
		public MyGeneralListener(Context context){
			app=CurrentApp.obtainApp(context);
		}
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {// 网络连接错误
				Toast.makeText(app, "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {// 网络数据错误
				Toast.makeText(app, "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// A result of 0 is recorded as a valid key in m_bKeyRight. Any other value is shown in
			// a toast and recorded as invalid.
			if (iError != 0) {
				Toast.makeText(app,
						"百度地图key认证失败！错误: " + iError, Toast.LENGTH_SHORT)
						.show();
				app.m_bKeyRight=false;
			}else{
				app.m_bKeyRight=true;
				Toast.makeText(app, 
	                    "key认证成功", Toast.LENGTH_LONG).show();
			}   
		}
	}
	class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem>{

		public CustomItemizedOverlay(Drawable marker, MapView mv) {
			super(marker, mv);
		}
		@Override
		public void addItem(OverlayItem arg0) {
			super.addItem(arg0);
		}
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			// Closes an open detail dialog before the default tap handling runs.
			if(mapdialog!=null){
				if(mapdialog.isShowing()){
					mapdialog.dismiss();
				}
			}
			return super.onTap(arg0, arg1);
		}
		@Override
		protected int getIndexToDraw(int arg0) {
			return super.getIndexToDraw(arg0);
		}
		@Override
		public boolean onTap(int i) {
			// Marker titles are branch names, so the first branch with an equal name supplies the
			// dialog. Branches that share a name all show the first one's details.
			String str=getItem(i).getTitle();
			for (BranchObj bobj: bus.listdata) {//遍历找出tap的那一个数据
				if(bobj.getName().equals(str)){
					mapdialog=new MapshowDialog(getActivity(), bobj.getName(),bobj.getAddress() ,bobj.getPhones());
					mapdialog.show();
					break;
				}
			}
			return super.onTap(i);
		}
		
	}
}
