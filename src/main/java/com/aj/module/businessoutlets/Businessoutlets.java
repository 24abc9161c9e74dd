/*
 * Hosts a two-page branch-outlet screen: a list page and a Baidu map page swapped inside one frame
 * layout. On create it asks a processor for the traffic-guide data. setData keeps every group from
 * the reply, fills the menu names and fills the shared listdata with the first group's branches.
 * Both fragments render that same listdata list, which changData clears and refills when a menu
 * item is chosen, while a location client keeps plat and plon current for the map's my-position
 * button.
 */
package com.aj.module.businessoutlets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.aj.cst.frame.beans.BranchObj;
import com.aj.cst.frame.beans.TrafficGuideObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.traffic.ridersnews.Traf_UntiTools;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class Businessoutlets extends BaseActivity {
	public CurrentApp app;
	private List<Fragment> listfragments;
	public ListFragment listfragment;
	public MapFragment mapfragment;
	public int currentindex;// 当前fragment
	public List<String> menuname;
	MenulistAdapter menuadapter;
	MenuDialog menudialog;
	public LocationClient mLocationClient = null;
	public double plat;//我的位置
	public double plon;
	private MyLocationListenner myListener;
	public float density;
	public List<TrafficGuideObj> listTG_All;
	/**
	 * One list instance is shared by reference with the list adapter and the map. It is cleared
	 * and refilled rather than replaced, so both views keep seeing it.
	 */
	public List<BranchObj> listdata;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		app=(CurrentApp)this.getApplication();//application对象 百度地图使用   
		density=CurrentApp.density;
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			// 如果BMapManager没有初始化则初始化BMapManager
			app.mBMapManager.init(new MapFragment.MyGeneralListener(this));
		}
		setContentView(R.layout.act_businessoutlets);
		setTitle("快处快赔");
		setRightBtnImg(R.drawable.icon_type);
		
		listfragments=new ArrayList<Fragment>();
		listfragment=new ListFragment();
		mapfragment=new MapFragment();
		listfragments.add(listfragment);
		listfragments.add(mapfragment);

		currentindex=0;
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.add(R.id.framelayout_businessoutlets, listfragments.get(0));//先只加入listfragment mapfragment在切换时再加入
		ft.commit();
		requestData();
		
		listTG_All=new ArrayList<TrafficGuideObj>();
		listdata=new ArrayList<BranchObj>();
		menuname=new ArrayList<String>();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh client and listener are made on every resume and stopped in onPause, so location
		// updates run only while this screen is in front.
		myListener = new MyLocationListenner();
		// 定位初始化
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		mLocationClient.setLocOption(Traf_UntiTools.setLocationOption()); // 设置定位参数
		mLocationClient.start();
		mLocationClient.requestLocation();//手动获取一次
	}
    @Override
	protected void onPause() {
		super.onPause();
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
	}
	class MyLocationListenner implements BDLocationListener {
        @Override
		public void onReceiveLocation(BDLocation location) {
            plat=location.getLatitude();//纬度
            plon=location.getLongitude();//经度
        }

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
    }
	/**
	 * Makes checkindex the visible fragment, using one transaction per fragment to show the chosen
	 * one and hide the rest. An already added fragment gets onResume called directly so it redraws
	 * from listdata; one not yet added is added here. Example: showFragmemt(1) from the list hides
	 * the list, adds and shows the map, then sets currentindex to 1.
	 */
	public void showFragmemt(int checkindex){
		for (int i = 0; i <listfragments.size(); i++) {
			Fragment frament=listfragments.get(i);
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();

			getCurrentFragmemt().onPause();
			if(checkindex==i){
				if(frament.isAdded()){
					frament.onResume();
				}else{
					ft.add(R.id.framelayout_businessoutlets, frament);
				}
				ft.show(frament);

			}else{
				ft.hide(frament);
			}
			ft.commit();
		}
		currentindex=checkindex;
	}
	public Fragment getCurrentFragmemt(){
		return listfragments.get(currentindex);
	}
	/**
	 * Appends each item, cast to TrafficGuideObj, and its name, so menu position n names group n.
	 * listdata then gets the first group's branches. An empty list changes nothing.
	 */
	public void initData(List<Object> list){
		if(list.size()>0){
			for (int i = 0; i <list.size(); i++) {//得到所有数据 名字String即菜单名字
				listTG_All.add((TrafficGuideObj)list.get(i));
				menuname.add(((TrafficGuideObj)list.get(i)).getName());
			}
			for (int i = 0; i <listTG_All.get(0).getBranchObjList().size(); i++) {//首次listview加入第一条的数据
				listdata.add(listTG_All.get(0).getBranchObjList().get(i));
			}
		}
	}
	public void requestData() {
		AJInData inData = new AJInData(AndroidProcessorFactory.ProcessorId.获取交通指南.name(), new Object[] {});
		callProcessor(inData);
	}
	@Override
	protected void setData(AJOutData outData, String processorId) {
		super.setData(outData, processorId);
		// 获取交通指南 获取列表 api
		if (outData.getCode() == 0 && processorId.equals(AndroidProcessorFactory.ProcessorId.获取交通指南.name()) && outData.getDatas().size() > 0) {
			initData(outData.getDatas());
			
			initMenudialog();
			listfragment.setListData(this, listdata);
			
		}
	}
	@Override
	protected void leftBtnAction() {
		
		
	}
	@Override
	protected void rightBtnAction() {
		// Does nothing before data has arrived, since the dialog is built in setData. An open
		// dialog is dismissed and shown again.
		if(menudialog!=null){
			if(menudialog.isShowing()){
				menudialog.dismiss();
			}
			menudialog.show();
		}
		
	}
	public void initMenudialog(){
		menuadapter=new MenulistAdapter(this, menuname);
		menudialog = new MenuDialog(this, menuadapter, new MenuOnitemClick());
	}
	class MenuOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			menuadapter.setSelectd(arg2);
			menuadapter.notifyDataSetChanged();
			menudialog.dismiss();
			changData(menuname.get(arg2));
			setTitle(menuname.get(arg2));
		}
	}
	/**
	 * Refills listdata with the branches of every group whose name equals name, so groups sharing
	 * a name are merged. Only the fragment on screen is refreshed; the other one picks up the list
	 * in its onResume when switched to. With no groups loaded, nothing changes.
	 */
	public void changData(String name){
		if(listTG_All.size()>0){
			listdata.clear();
			for (int i = 0; i <listTG_All.size(); i++) {
				if(name.equals(listTG_All.get(i).getName())){
					listdata.addAll(listTG_All.get(i).getBranchObjList());
				}
			}
			if(currentindex==0){
				listfragment.setListData(this, listdata);
			}
			if(currentindex==1){
				mapfragment.showAllPoint(listdata);
			}
		}
	}
}
