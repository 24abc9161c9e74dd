/*
 * Hosts three fragment pages (Traf_NewsList, TrafficbroadcastFragment, NoticeFragment) in a
 * ViewPager with three tab images, and routes processor replies to them. onCreate stores itself in
 * the static tvp so the fragments can call requestNewsData and requestNoticeData, builds the tabs
 * and pager, then sends both list requests. setData matches each reply by processor id, copies its
 * items into a typed list and hands that to the matching fragment, passing null when the code is
 * not 0. finish sends one more request before closing, and startActivity can redirect a launch to
 * LoginActivity.
 */
package com.aj.module.traffic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.aj.cst.frame.beans.EventObj;
import com.aj.cst.frame.beans.NoticeObj;
import com.aj.cst.frame.beans.RequestListObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.app.Visitor;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.CstUnitTools;
import com.aj.module.login.LoginActivity;
import com.aj.module.myroute.AJToast;
import com.aj.module.traffic.ridersnews.Traf_NewsList;
import com.aj.module.traffic.ridersnews.Traf_dialog;

import java.util.ArrayList;
import java.util.List;

/*主界面*/
public class TrafficViewPage extends BaseActivity {

	private ImageView imgback, imgvRider, imgvTraffic, imgvNotice;
	private ViewPager viewpage;
	private List<Fragment> listfragments;
	private MyPagerAdapter adapter;
	/**
	 * Index of the selected page, read by the page listener to reset only the previous tab. It
	 * starts at 0 to match the riders tab drawn pressed in initImageView, so the default jump to
	 * page 1 resets that tab.
	 */
	private int currIndex = 0;



	public TrafficbroadcastFragment traffic_fragment;
	public NoticeFragment notice_fragment;
	public Traf_NewsList riders_fragment;	
	public List<NoticeObj> Noticeslists;
	public List<EventObj> Trafficlists;
	

	/**
	 * Set to the newest instance in onCreate; the fragments reach the activity's request methods
	 * through it.
	 */
	public static TrafficViewPage tvp = null;
	public CurrentApp app;
	public Context context;
	public ImageView imageView_red_point;
	/**
	 * When true, initImageView shows the red dot, and NoticeFragment.setListData hides it once
	 * notices arrive.
	 */
	public boolean isShow_redpoint;
	/**
	 * -1 means no page was asked for, and initViewPager then opens page 1.
	 */
	public int current_item =-1;
	Traf_dialog dialog;
	public boolean NOshow = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored from a saved state: the pager makes the new ones below, which
		// the replies go to.
		super.onCreate(null);
		setContentView(R.layout.zlm_trafficviewpage);
		setTitleGONE();
		context = this;
		tvp = this;
		app = CurrentApp.obtainApp(context);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initImageView();
		initViewPager();
		// Both requests go out after initViewPager, because setData forwards each reply to the
		// fragments created there.
		requestNewsData();
		requestNoticeData();
	}
	@Override
	protected void leftBtnAction() {

	}
	@Override
	protected void rightBtnAction() {

	}
	
	public void requestRoute(){
		// Sends the route request with argument 0L along with riders_fragment, unlike the other
		// requests, which go through callProcessor.
		AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.我的路线获取.name(),
				new Object[] { 0l });
		callProcessorByFragment(ajInData,riders_fragment);
	}
	
	/*ViewPager*/
	public void initViewPager() {
		viewpage = (ViewPager) findViewById(R.id.trafficViewPager);
		
		riders_fragment = new Traf_NewsList();
		traffic_fragment = new TrafficbroadcastFragment();
		notice_fragment = new NoticeFragment();
		listfragments = new ArrayList<Fragment>();
		listfragments.add(riders_fragment);
		listfragments.add(traffic_fragment);
		listfragments.add(notice_fragment);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		
		viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpage.setAdapter(adapter);
		// With three pages and a limit of 2, all three fragments stay alive whichever page shows,
		// so a reply can reach a list that is off screen.
		viewpage.setOffscreenPageLimit(2);
		viewpage.setSaveEnabled(false);
		
		Bundle b=getIntent().getExtras();
		if(b!=null){
			// Bundle.getInt returns 0 for a missing key, so extras without current_item open page
			// 0, not the default page 1.
			current_item=b.getInt("current_item");
		}
		if(current_item!=-1)
			viewpage.setCurrentItem(current_item);
		else
			viewpage.setCurrentItem(1);//默认显示中间的fragment
	}
	
	/*ImageView*/
	public void initImageView() {
		imgback = (ImageView) findViewById(R.id.imageView_back);
		imgback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				notice_fragment.onDestroy();
				traffic_fragment.onDestroy();
			}
		});
		imgvRider = (ImageView) findViewById(R.id.imageView_riders);
		imgvRider.setImageDrawable(getResources().getDrawable(R.drawable.btn_riders_pressed));
		imgvRider.setOnClickListener(new MyOnClickListener(0));
		imgvTraffic = (ImageView) findViewById(R.id.imageView_traffic);
		imgvTraffic.setOnClickListener(new MyOnClickListener(1));
		imgvNotice = (ImageView) findViewById(R.id.imageView_notice);
		imgvNotice.setOnClickListener(new MyOnClickListener(2));

		imageView_red_point=(ImageView)findViewById(R.id.imageView_red_point);
		if(isShow_redpoint){
			setRed_Point(isShow_redpoint);
		}
	}

	/**
	 * Needs initImageView to have found imageView_red_point first; NoticeFragment calls this
	 * through tvp.
	 */
	public void setRed_Point(boolean ishow){
		if(ishow){
			imageView_red_point.setVisibility(View.VISIBLE);
		}else{
			imageView_red_point.setVisibility(View.GONE);
		}
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		public int index = -1;

		public MyOnClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View arg0) {
			viewpage.setCurrentItem(index);
		}
	}
	
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		// The two processor checks are separate ifs, each matching one reply by processor id.
		if(processorId.equals(AndroidProcessorFactory.ProcessorId.获取路况播报列表.name())) {
			// Clears the wait shown by requestNewsData; the notice branch has none to close.
			closeWait();
			if (outdata.getCode() == 0) {
				initdata(outdata.getDatas());
				traffic_fragment.returnList(context, Trafficlists);
			} else {
				AJToast.makeText(TrafficViewPage.this, outdata.getMessage()).show();
				// A null list makes the fragment keep its rows and only end the pull.
				traffic_fragment.returnList(context, null);
			}
		}
		if (processorId.equals(AndroidProcessorFactory.ProcessorId.获取通告列表.name())) {
			if (outdata.getCode() == 0) {
				initNoticedata(outdata.getDatas());
				notice_fragment.setListData(context, Noticeslists);
			} else {
				AJToast.makeText(TrafficViewPage.this, outdata.getMessage()).show();
				notice_fragment.setListData(context, null);
			}
		}
	}

	public void requestNewsData() {
		RequestListObj rlo=new RequestListObj();
		// Each request asks for page 1 with 20 items, so a pull reloads the first page rather than
		// fetching the next one.
		rlo.setPageSize(20);
		rlo.setPageNum(1);
		showWait();
		AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.获取路况播报列表.name(),
				new Object[] { rlo });
		// Also called from the fragments' refresh threads through tvp.
		callProcessor(ajInData);
	}
	
	public void requestNoticeData() {
		RequestListObj rlo=new RequestListObj();
		rlo.setPageSize(20);
		rlo.setPageNum(1);
		AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.获取通告列表.name(),new Object[] { rlo });
		callProcessor(ajInData);
	}
	/**
	 * Builds a fresh Trafficlists for each reply by casting every item to EventObj; an item of
	 * another type throws ClassCastException.
	 */
	public void initdata(List<Object> list){
		Trafficlists=new ArrayList<EventObj>();	        		
 		for (int i = 0; i < list.size(); i++) {
 			EventObj to = new EventObj();
 			to = (EventObj) list.get(i);
 			Trafficlists.add(to);
 		} 	
 		
	}
	/**
	 * Works the same as initdata for notices, casting every item to NoticeObj.
	 */
	public void initNoticedata(List<Object> list){
		Noticeslists=new ArrayList<NoticeObj>();	        		
 		for (int i = 0; i < list.size(); i++) {
 			NoticeObj to = new NoticeObj();
 			to = (NoticeObj) list.get(i);
 			Noticeslists.add(to);
 		} 
	}

	@Override
    public void finish() {
		requestCloseAutoAccpet();
		super.finish();
    }
	private void requestCloseAutoAccpet() {
		AJInData ajInData = new AJInData(AndroidProcessorFactory.ProcessorId.拒绝接收报料.name(), new Object[] {0L });
		callProcessor(ajInData);
	}
	@Override
	public void startActivity(Intent intent) {
		// When the user is not logged in and Visitor.canClassLogin accepts the target class, the
		// intent is redirected to LoginActivity in the same package. The intent must name an
		// explicit component, since its class name is read from it.
		if(!CstUnitTools.getIsLogin(this)) {//未登录的情况下
			ComponentName com=intent.getComponent();
			String claName=com.getClassName();
			if(Visitor.canClassLogin(claName)){//需要登录才能进入的活动
				com=new ComponentName(com.getPackageName(), LoginActivity.class.getName());
				intent.setComponent(com);
			}
		}
		super.startActivity(intent);
	}	
	/**
	 * Hands out the fragments built in initViewPager instead of new ones, so the public fragment
	 * fields are the instances the pager shows.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return listfragments.size();
		}
		@Override
		public Fragment getItem(int position) {
			return listfragments.get(position);
		}
	}

	/** 页卡切换监听 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Marks the new tab pressed and resets only the previous one. For example, going from page
		 * 2 to page 0 sets riders pressed and notice normal and leaves traffic alone.
		 */
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				imgvRider.setImageDrawable(getResources().getDrawable(R.drawable.btn_riders_pressed));
				if (currIndex == 1) {
					imgvTraffic.setImageDrawable(getResources().getDrawable(R.drawable.btn_traffic_normal));
				} else if (currIndex == 2) {
					imgvNotice.setImageDrawable(getResources().getDrawable(R.drawable.btn_notice_normal));
				}
				break;
			case 1:
				imgvTraffic.setImageDrawable(getResources().getDrawable(R.drawable.btn_traffic_pressed));
				if (currIndex == 0) {
					imgvRider.setImageDrawable(getResources().getDrawable(R.drawable.btn_riders_normal));
				} else if (currIndex == 2) {
					imgvNotice.setImageDrawable(getResources().getDrawable(R.drawable.btn_notice_normal));
				}
				break;
			case 2:
				imgvNotice.setImageDrawable(getResources().getDrawable(R.drawable.btn_notice_pressed));			
				if (currIndex == 0) {
					imgvRider.setImageDrawable(getResources().getDrawable(R.drawable.btn_riders_normal));
				} else if (currIndex == 1) {
					imgvTraffic.setImageDrawable(getResources().getDrawable(R.drawable.btn_traffic_normal));
				}			

				break;
			}
			// Stored last so the next change knows which tab to reset.
			currIndex = position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}


	
}
