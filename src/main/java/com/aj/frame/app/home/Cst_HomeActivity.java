/*
 * Builds a home screen from several server results. onCreate, onResume and refreshData send
 * requests through callProcessor, and setData routes each returned AJOutData by processor id to a
 * view builder: the notice ticker, the bridge pages, the car card or the route photo strip. A
 * background MyThread wakes every five seconds and posts messages to myHandler, which swaps two
 * notice panels with slide animations and advances listrow through noticelist. All clicks go
 * through one onClick, which drops repeats within a second, picks a target by view tag and then by
 * view id, and starts an activity only if a target was set. The chosen route row and the chosen
 * bridge page are stored through CstUnitTools and read back later.
 */
package com.aj.frame.app.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.cst.frame.beans.BridgeObj;
import com.aj.cst.frame.beans.EventObj;
import com.aj.cst.frame.beans.MainObj;
import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.cst.frame.beans.QueryCarObj;
import com.aj.cst.frame.beans.RequestListObj;
import com.aj.frame.app.BasePullRefreshLinearyoutActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.AndroidProcessorFactory.ProcessorId;
import com.aj.frame.util.BitmapOptions;
import com.aj.module.CstUnitTools;
import com.aj.module.login.LoginActivity;
import com.aj.module.myroute.AJToast;
import com.aj.module.myroute.MyRouteList;
import com.aj.module.myroute.RouteSet;
import com.aj.module.regist.Reg_InputVehicleID;
import com.aj.module.sample.violation.ViolationList;
import com.aj.module.sample.violation.ViolationQuery;
import com.aj.module.traffic.TrafficViewPage;
import com.aj.module.traffic.ridersnews.AJGallery;
import com.aj.module.traffic.ridersnews.Traf_RidNews;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidpn.client.xxtsClient;

public class Cst_HomeActivity extends BasePullRefreshLinearyoutActivity implements
		OnTouchListener, OnGestureListener, OnClickListener,
		OnItemClickListener, OnPageChangeListener {
	boolean loginsign = true;
	boolean bindsign = false;
	ViewPager mapPager;
	ViewPager wfPager;
	List<View> views;
	List<View> wfviews;
	int index = 0;
	/**
	 * Index into noticelist of the notice last shown. translateenter advances it, and setData
	 * wraps it when a new list arrives.
	 */
	int listrow = 0;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy, which ends its sleep loop.
	 */
	MyThread mythread;
	ImageView imgselected1;
	ImageView imgselected2;
	ViewPagerAdapter vpAdapter;
	LinearLayout lin1;
	LinearLayout lin2;
	LinearLayout lin3;
	LinearLayout lin4;
	LinearLayout lin5;
	/**
	 * Its width and height, read after getOptions for the ugreen drawable, size every arrow image
	 * that addBridgeInfo creates.
	 */
	private BitmapOptions bo;

	LinearLayout linwf;
	RelativeLayout llwfinfo;
	LinearLayout linearview1;
	LinearLayout linearview2;
	TextView tvmyline;
	Button btnallline;
	Button btnmyline;
	ImageView ivnoadd;
	ImageView ivtipoff;
	ImageView ivwfcx;
	ImageView mylinepic;
	/**
	 * Set by initParams to the screen height less 192 units scaled by app.device_densityh.
	 * getLayoutParams divides it among the five rows.
	 */
	int displaywidth = -1;
	int displayheight = -1;
	int modwidth;
	RelativeLayout notification1;
	RelativeLayout notification2;
	TextView notificationtv1;
	TextView notificationtv2;
	TextView notificationtv3;
	TextView notificationtv4;
	TextView placeholder;
	LinearLayout linhome;
	GestureDetector gd1;// 主内容手势.

	boolean skipsign = true;

	HorizontalScrollView hscrollview;

	LinearLayout hLinearLayout;
	ImageView imageView;
	TextView tvrefreshtime;
	SimpleDateFormat simpleDateFormat;
	/**
	 * Last notice list from setData. It stays null until the first result arrives, which
	 * translateenter checks.
	 */
	List<Object> noticelist;
	/**
	 * Routes from the last 我的路线获取 result that redrew the strip. tvmyline cycles through it, and
	 * the 'update' click passes it to RouteSet.
	 */
	List<Object> myRouteList;

	/**
	 * Index of the strip photo that was tapped, or -1. While it is above -1, the next 我的路线获取
	 * result opens AJGallery at that index instead of redrawing the strip.
	 */
	int skipbigphotoindex = -1;

	/**
	 * Index of the route shown in the strip. onCreate loads it from CstUnitTools, and
	 * initImageLoader saves it back each time it picks a route.
	 */
	int myRouterow = 0;
	int bridgerow = 0;
	ImageView Imgnotication;

	// 获取首页上的图片的列表,第三方组件
	DisplayImageOptions options; // 配置图片加载及显示选项
	ImageLoaderConfiguration config;
	ImageLoader imageLoader;

	List<String> urls;

	/**
	 * Time of the last accepted click. onClick drops any click within 1000 ms of it.
	 */
	long lastClick;

	/**
	 * Order matters here. initParams must look up the views of cst_homepage before initData writes
	 * to tvrefreshtime. imageLoader is also initialised before any request is sent whose result
	 * feeds initImageLoader.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cst_homepage);
		setTitleGONE();
		loginsign = false;
		initParams();
		gd1 = new GestureDetector(this, this);
		// Route photos get 5-pixel rounded corners and are cached on disc but not in memory. Stub
		// and error drawables cover loading, an empty URL and failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_load_error)
				.showImageOnFail(R.drawable.image_load_error).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(false)
				.cacheOnDisc(true)
				.// 设置加载的图片是否缓存到SD卡上
				build();
		bo = new BitmapOptions();
		bo.getOptions(R.drawable.ugreen, this);
		simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		myRouterow = CstUnitTools.getMylinerow(this);
		// LIFO queueing makes the photo requested last load first.
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image.
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(3)
				// 设置当前线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 线程池内加载的任务队列的执行顺序，这里设置为LIFO
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		initData();
		CheckVersion(false);
		// Push registration runs only for a logged-in user who has a session.
		if (CstUnitTools.getIsLogin(this) && app.session != null) {
			xxtsClient xc = new xxtsClient();
			xc.Registration(this, app.sim);

		}
		// 申明这个线程
		mythread = new MyThread();// 新建线程
		mythread.start();// 线程启动
		// 启动上传
		if (!app.uploadWorker.isAlive()) {
			app.uploadWorker.start();
		}
	}

	/**
	 * Runs each time the screen comes to the front, including right after onCreate. It refetches
	 * the routes and the car info, so initData does not request routes itself.
	 */
	@Override
	protected void onResume() {
		callProcessor(new AJInData(ProcessorId.我的路线获取.name(), new Object[]{0l}));
		// Reset between the two requests, so the route result from this fetch redraws the strip
		// rather than opening the gallery. Any pending photo tap is dropped.
		skipbigphotoindex = -1;
		callProcessor(new AJInData(ProcessorId.个人中心.name(),new Object[]{0l}));
		// onClick disables btnallline when it launches MyRouteList or LoginActivity. Only this
		// line enables it again.
		btnallline.setClickable(true);
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt wakes MyThread from Thread.sleep, and its catch block returns, which ends
		// the loop.
		mythread.interrupt();
	}

	/**
	 * Must run after setContentView, since every findViewById here looks in cst_homepage. It must
	 * also run before getLayoutParams, which reads displayheight.
	 */
	public void initParams() {
		// Example: a 1920-pixel display with device_densityh 3 leaves 1920 - 576 = 1344 pixels for
		// the rows.
		displayheight = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() - 192 * app.device_densityh);
		displaywidth = getWindowManager().getDefaultDisplay().getWidth();
		linwf = (LinearLayout) findViewById(R.id.wf);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		hscrollview = (HorizontalScrollView) findViewById(R.id.Hscrollview);
		hLinearLayout = (LinearLayout) findViewById(R.id.linearLayoutview);
		ivnoadd = (ImageView) findViewById(R.id.ivnoadd);
		ivtipoff = (ImageView) findViewById(R.id.ivtipoff);
		ivwfcx = (ImageView) findViewById(R.id.ivwfcx);
		mapPager = (ViewPager) findViewById(R.id.mapPager);
		wfPager = (ViewPager) findViewById(R.id.wfPager);
		tvmyline = (TextView) findViewById(R.id.tvmyline);
		btnallline = (Button) findViewById(R.id.btnallline);

		tvrefreshtime = (TextView) findViewById(R.id.tvrefreshtime);
		imgselected1 = (ImageView) findViewById(R.id.imgselected1);
		imgselected2 = (ImageView) findViewById(R.id.imgselected2);
		mylinepic = (ImageView) findViewById(R.id.mylinepic);
		// A local BitmapOptions, separate from the field bo, measures mylinepic's drawable. The
		// image is sized to it, scaled by density, pinned to the right, centred vertically and set
		// 8 units from the edge.
		BitmapOptions bo = new BitmapOptions();
		bo.getOptions(R.drawable.mylineimg, this);
		LayoutParams mylinepiclp = new LayoutParams(
				(int) (bo.width * app.device_densityw),
				(int) (bo.height * app.device_densityh));
		mylinepiclp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mylinepiclp.addRule(RelativeLayout.CENTER_VERTICAL);
		mylinepiclp.setMargins(0, 0, (int) (8 * app.device_densityw), 0);
		mylinepic.setLayoutParams(mylinepiclp);
		notification1 = (RelativeLayout) findViewById(R.id.notification1);
		notification2 = (RelativeLayout) findViewById(R.id.notification2);
		notificationtv1 = (TextView) findViewById(R.id.notificationtv1);
		notificationtv2 = (TextView) findViewById(R.id.notificationtv2);
		notificationtv3 = (TextView) findViewById(R.id.notificationtv3);
		notificationtv4 = (TextView) findViewById(R.id.notificationtv4);

		// The two bridge pages are built in code rather than inflated. addBridgeInfo fills them,
		// and mapPager shows them through vpAdapter.
		linearview1 = new LinearLayout(this);
		linearview1.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearview2 = new LinearLayout(this);
		linearview2.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		lin5 = (LinearLayout) findViewById(R.id.lin5);
		tvmyline.setOnClickListener(this);
		ivnoadd.setOnClickListener(this);
		ivwfcx.setOnClickListener(this);
		ivtipoff.setOnClickListener(this);
		btnallline.setOnClickListener(this);
		lin1.setOnClickListener(this);
		mapPager.setOnPageChangeListener(this);

		// The row heights add up to 0.96 of displayheight (0.13 + 0.27 + 0.06 + 0.20 + 0.30).
		lin1.setLayoutParams(getLayoutParams(1));
		lin2.setLayoutParams(getLayoutParams(2));
		lin3.setLayoutParams(getLayoutParams(3));
		lin4.setLayoutParams(getLayoutParams(4));
		lin5.setLayoutParams(getLayoutParams(5));

		int height = lin5.getLayoutParams().height;
		views = new ArrayList<View>();
		views.add(linearview1);
		views.add(linearview2);
		vpAdapter = new ViewPagerAdapter(views);
		mapPager.setAdapter(vpAdapter);
	}

	/**
	 * Returns full-width params whose height is a share of displayheight for rows 1 to 5. Rows 2
	 * to 5 also get top and side margins. Any other index keeps WRAP_CONTENT and no margins.
	 * Example: with displayheight 1344, row 2 gets (int)(1344 * 0.27) = 362.
	 */
	public LinearLayout.LayoutParams getLayoutParams(int index) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.MATCH_PARENT;
		switch (index) {
		case 1:
			params.height = (int) (displayheight * 0.13);
			break;
		case 2:
			params.height = (int) (displayheight * 0.27);
			params.setMargins(marginsw, marginsh, marginsw, 0);
			break;
		case 3:
			params.height = (int) (displayheight * 0.06);
			params.setMargins(marginsw, marginsh, marginsw, 0);
			break;
		case 4:
			params.height = (int) (displayheight * 0.20);
			params.setMargins(marginsw, marginsh, marginsw, 0);
			break;
		case 5:
			params.height = (int) (displayheight * 0.30);
			params.setMargins(marginsw, marginsh, marginsw, 0);
			break;
		}
		return params;
	}
	
	/**
	 * Field initialisers run while the activity object is being constructed, so both margins are
	 * fixed from whatever app.device_densityh and app.device_densityw hold at that moment. With a
	 * density of 2, each margin is 16.
	 */
	int marginsh = (int) (8 * app.device_densityh);
	int marginsw = (int) (8 * app.device_densityw);

	/*获取用户的路线信息，包括用户绑定路线照片*/
	public void initImageLoader(List<Object> list, boolean sign) {
		// Rebuilds the strip from scratch. Logged out: three notlogin placeholders. Logged in with
		// no routes: three addline placeholders tagged notbind. Otherwise: one image per photo of
		// the chosen route, tagged bigpicture with the photo index as its id, then 'update'
		// placeholders so there are at least three. When sign is true, the route index first moves
		// on by one and wraps.
		hLinearLayout.removeAllViews();
		// Each strip image is 35% of the screen width and 20% of the screen height. One params
		// object is shared by every image added in a call.
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
				(int) (getWindowManager().getDefaultDisplay().getWidth() * 0.35),
				(int) (getWindowManager().getDefaultDisplay().getHeight() * 0.2));
		if (CstUnitTools.getIsLogin(this)) {
			// 显示登陆后的页面,显示用户路线图片.
			tvmyline.setText("我的路线1");
			if (list != null && list.size() > 0) {
				MyRouteObj myRouteObj;
				List<PhotoObj> photolist;
				// A stored row past the end of the list falls back to route 0. Example: a saved
				// row of 2 with only two routes becomes 0.
				if (list.size()<(myRouterow+1)) {
					myRouterow=0;
				}
				if (sign) {
					// Example: with three routes, row 2 moves to (2 + 1) % 3 = 0.
					myRouterow = (myRouterow + 1) % list.size();
				 myRouteObj = (MyRouteObj) list.get(myRouterow);
				 photolist = myRouteObj.getPhotos();
				} else {
					 myRouteObj = (MyRouteObj) list.get(myRouterow);
					 photolist = myRouteObj.getPhotos();
				}
				// The row is saved before use. onClick's 'update' branch and setData's gallery
				// lookup read myRouterow to reach this same route.
				CstUnitTools.saveMylinerow(this, myRouterow);
				tvmyline.setText(myRouteObj.getName());
				for (int i = 0; i < photolist.size(); i++) {

					PhotoObj obj = photolist.get(i);
					lp_img.setMargins(0, 0, marginsw, 0);
					imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.FIT_XY);
					imageView.setLayoutParams(lp_img);
					imageView.setOnClickListener(this);
					/* 设置id的话onclick时才能找到相应的对应图片位置下标 */
					imageView.setId(i);
					imageView.setTag("bigpicture");
					hLinearLayout.addView(imageView);
					imageLoader.displayImage(obj.getUrl(), imageView, options);
				}
				// Example: a route with one photo gets two 'update' placeholders. A route with
				// four photos gets none.
				if (hLinearLayout.getChildCount() < 3) {
					// 补足到三张图片
					int missing = 3 - hLinearLayout.getChildCount();
					for (int i = 0; i < missing; i++) {
						lp_img.setMargins(0, 0, marginsw, 0);
						imageView = new ImageView(this);
						imageView.setLayoutParams(lp_img);
						imageView.setOnClickListener(this);
						imageView.setImageResource(R.drawable.null0);
						imageView.setTag("update");
						imageView.setScaleType(ScaleType.CENTER_CROP);
						hLinearLayout.addView(imageView);
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					// 没有从服务器上没有获取到存储的图片链接,显示默认图片.
					lp_img.setMargins(0, 0, marginsw, 0);
					imageView = new ImageView(this);
					imageView.setLayoutParams(lp_img);
					imageView.setOnClickListener(this);
					imageView.setImageResource(R.drawable.addline);
					imageView.setTag("notbind");
					imageView.setScaleType(ScaleType.CENTER_CROP);
					hLinearLayout.addView(imageView);
				}
			}
		} else {
			// 显示未登陆之前的页面,从本地加载默认图片...
			for (int i = 0; i < 3; i++) {
				lp_img.setMargins(0, 0, marginsw, 0);
				imageView = new ImageView(this);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setLayoutParams(lp_img);
				imageView.setOnClickListener(this);
				imageView.setImageResource(R.drawable.notlogin);
				imageView.setTag("notlogin");
				hLinearLayout.addView(imageView);
			}
		}
	}

	/**
	 * Takes the first MainObj of a 个人中心 result and stores its driver object on app. Logged in with
	 * a car: a one-page wfPager shows the first car and hides ivnoadd. Logged in without a car:
	 * ivnoadd shows carnotbind with tag "2". Logged out, or an empty list: ivnoadd shows
	 * carnotlogin with tag "1". onClick reads that tag to choose its next screen.
	 */
	public void displaycarinfo(List<Object> list) {
		if (list.size() > 0) {
			MainObj mainObj = (MainObj) list.get(0);
			app.driverobj = mainObj.getUserDriverObj();
			if (CstUnitTools.getIsLogin(this)) {
				if (mainObj.getQueryCarObjList() != null && mainObj.getQueryCarObjList().size() > 0) {
					QueryCarObj carObj = mainObj.getQueryCarObjList().get(0);
					LayoutInflater inflater = LayoutInflater.from(this);
					wfviews = new ArrayList<View>();
					View wf = inflater.inflate(R.layout.wfview, null);
					// Kept in a field so onClick can disable it while a 车辆违法查询 request runs, and
					// setData can enable it again.
					llwfinfo = (RelativeLayout) wf.findViewById(R.id.llwf);
					llwfinfo.setOnClickListener(this);
					TextView tvhphm = (TextView) wf.findViewById(R.id.tvhphm);
					TextView tvts = (TextView) wf.findViewById(R.id.tvts);
					TextView tvkf = (TextView) wf.findViewById(R.id.tvkf);
					TextView tvfk = (TextView) wf.findViewById(R.id.tvfk);
					TextView tvnjrq = (TextView) wf.findViewById(R.id.tvnjrq);
					tvhphm.setText(carObj.getCard().toUpperCase());
					tvts.setText(carObj.getNum() + "");
					tvkf.setText(carObj.getInteral() + "");
					tvfk.setText(carObj.getSum() + "");
					try {
						if (carObj.getYearCheckDate() != null
								&& !"".equals(carObj.getYearCheckDate())) {
							// Example: a date 10 days ahead gives 10, shown in blue. A date 3 days
							// past gives -3, shown in red as 3. Because the division truncates
							// toward zero, a date less than one day past still gives 0 and shows
							// in blue. Any exception clears the text.
							long datesum = getCarcheckDate(carObj
									.getYearCheckDate());
							if (datesum > -1) {
								tvnjrq.setText("还剩" + datesum + "天年检");
								tvnjrq.setTextColor(Color.rgb(31, 64, 107));
							} else {
								tvnjrq.setText("年检已过期"
										+ Math.abs(datesum) + "天");
								tvnjrq.setTextColor(Color.rgb(241, 13, 14));
							}
						} else {
							tvnjrq.setText("");
						}
					} catch (Exception e) {
						tvnjrq.setText("");
					}
					wfviews.add(wf);
					ViewPagerAdapter wfpagerAdapter = new ViewPagerAdapter(
							wfviews);
					// A new adapter over a new one-page list is set on each call, so the previous
					// card is replaced.
					wfPager.setAdapter(wfpagerAdapter);
					ivnoadd.setVisibility(View.GONE);
					wfPager.setVisibility(View.VISIBLE);
				} else {
					ivnoadd.setVisibility(View.VISIBLE);
					wfPager.setVisibility(View.GONE);
					ivnoadd.setImageResource(R.drawable.carnotbind);
					ivnoadd.setTag("2");
					ivnoadd.setScaleType(ScaleType.CENTER_CROP);
				}

			} else {
				ivnoadd.setVisibility(View.VISIBLE);
				wfPager.setVisibility(View.GONE);
				ivnoadd.setImageResource(R.drawable.carnotlogin);
				ivnoadd.setTag("1");
				ivnoadd.setScaleType(ScaleType.CENTER_CROP);
			}
		} else {
			ivnoadd.setVisibility(View.VISIBLE);
			wfPager.setVisibility(View.GONE);
			ivnoadd.setImageResource(R.drawable.carnotlogin);
			ivnoadd.setTag("1");
			ivnoadd.setScaleType(ScaleType.CENTER_CROP);
		}
	}

	/**
	 * Returns whole days from now until midnight local time of a yyyy-MM-dd date, with integer
	 * division truncating toward zero. Example: 36 hours ahead gives 1. A ParseException is
	 * printed, and 0 is returned.
	 */
	public long getCarcheckDate(String checkdate) {
		long day = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date beginDate = format.parse(checkdate);

			day = (beginDate.getTime() - System.currentTimeMillis())
					/ (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/*
	 * 生成layoutParams
	 */
	public LinearLayout.LayoutParams getLinearLayout_LayoutParams(int width,
			int height, int rowid) {
		// Gives each arrow weight 1 and centres it vertically. Left arrows have ids 3r-2, so rowid
		// % 3 == 1 matches them. Ids 1 and 13 open page 1 and page 2, so they are skipped. That
		// leaves ids 4, 7, 10, 16, 19 and 22, which get a left margin of one twelfth of device_w.
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(width,
				height);
		rl.weight = 1;
		rl.gravity = Gravity.CENTER_VERTICAL;
		if (rowid % 3 == 1 && rowid != 1 && rowid != 13) {
			rl.setMargins(CurrentApp.device_w / 12, 0, 0, 0);
		}
		return rl;
	}

	/**
	 * width, height and rowid are not used. The name cell is wrap-content with weight 1 and
	 * centred.
	 */
	public LinearLayout.LayoutParams getTextViewLinearLayout_LayoutParams(
			int width, int height, int rowid) {
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.weight = 1;
		rl.gravity = Gravity.CENTER;
		return rl;
	}

	/**
	 * Returning false consumes no touch. The gesture callbacks below likewise return false or do
	 * nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Pull-to-refresh path. It stamps the time (for example " 14:05 ") and requests the first five
	 * notices, the bridge list, the routes and the car info. skipbigphotoindex is reset so the
	 * route result redraws the strip. The wait dialog is shown before super.refreshData runs.
	 */
	@Override
	protected void refreshData() {
		SimpleDateFormat formatter = new SimpleDateFormat(" HH:mm ");
		java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());// 获取当前时间
		String nowTime = formatter.format(curDate);
		tvrefreshtime.setText("最后更新：" + nowTime);
		RequestListObj requestListObj = new RequestListObj();
		requestListObj.setPageNum(1);
		requestListObj.setPageSize(5);
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.获取路况播报列表.name(),
				requestListObj));
		BridgeObj bridgeObj = new BridgeObj();
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.获取桥梁列表.name(), bridgeObj));
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.我的路线获取.name(), new Object[]{0l}));
		skipbigphotoindex = -1;
		callProcessor(new AJInData(ProcessorId.个人中心.name(),new Object[]{0l}));
		showWait();
		super.refreshData();
	}

	/**
	 * First load, called from onCreate once the views and image loader exist. Routes are not
	 * requested here because onResume, which follows onCreate, fetches them.
	 */
	protected void initData() {
		SimpleDateFormat formatter = new SimpleDateFormat(" HH:mm ");
		java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());// 获取当前时间
		String nowTime = formatter.format(curDate);
		tvrefreshtime.setText("最后更新：" + nowTime);
		RequestListObj requestListObj = new RequestListObj();
		requestListObj.setPageNum(1);
		requestListObj.setPageSize(5);
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.获取路况播报列表.name(),
				requestListObj));
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.获取路况播报列表.name(),
				requestListObj));
		BridgeObj bridgeObj = new BridgeObj();
		callProcessor(new AJInData(
				AndroidProcessorFactory.ProcessorId.获取桥梁列表.name(), bridgeObj));
		callProcessor(new AJInData(ProcessorId.个人中心.name(),new Object[]{0l}));
		showWait();
	}

	/**
	 * A click within 1000 ms of the last accepted one is dropped and does not move the timer. The
	 * click is then matched twice: first on its tag (strip images and ivnoadd), then on its id.
	 * Either pass can set the intent's class, and an activity starts only if a component was set.
	 */
	@Override
	public void onClick(View v) {
		if (System.currentTimeMillis() - lastClick <= 1000) {
			// 不收取1秒内的点击事件。
			return;
		} else {
			lastClick = System.currentTimeMillis();
		}
		Intent intent = new Intent();
		Bundle b = new Bundle();
		if (v.getTag() != null) {
			if ("notlogin".equals(v.getTag())) {
				intent.setClass(this, LoginActivity.class);
			} else if ("notbind".equals(v.getTag())) {
				intent.setClass(this, RouteSet.class);
				intent.putExtra("myroutename", "我的路线" + 1);
				intent.putExtra("routesOld", new ArrayList<PhotoObj>());
				intent.putExtra("touchid", 0);
			} else if ("bigpicture".equals(v.getTag())) {
				// Does not open the gallery yet. It refetches the routes, and setData, seeing
				// skipbigphotoindex above -1, opens AJGallery at this position.
				skipbigphotoindex=v.getId();
				callProcessor(new AJInData(ProcessorId.我的路线获取.name(), new Object[]{0l}));
				showWait();
			} else if ("update".equals(v.getTag())) {
				// Opens RouteSet on the current route. It passes every route, the current index
				// and that route's photo list.
				intent.setClass(this, RouteSet.class);
				intent.putExtra("myroutename", tvmyline.getText());
				intent.putExtra("routesOld", (Serializable)myRouteList);
				intent.putExtra("touchid", myRouterow);
				intent.putExtra("oldphotoobjsset",
						(Serializable) (((MyRouteObj) myRouteList
								.get(myRouterow)).getPhotos()));
			}
		}
		switch (v.getId()) {
		case R.id.lin1:
			b.putInt("current_item", 1);
			intent.putExtras(b);
			intent.setClass(this, TrafficViewPage.class);
			break;
		case R.id.ivhome:// 首页
			skipsign = false;
			setContentView(R.layout.cst_homepage);
			break;
		case R.id.ivtraffic:// 路况
			b.putInt("current_item", 0);
			intent.putExtras(b);
			intent.setClass(this, TrafficViewPage.class);
			skipsign = true;
			break;

		case R.id.ivmore:// 更多
			skipsign = false;
			break;
		case R.id.tvmyline:
			// Moves the strip to the next route and returns early, so no activity starts.
			initImageLoader(myRouteList, true);
			return;
		case R.id.btnallline:
			if (CstUnitTools.getIsLogin(this)) {
				// 所有路线
				intent.setClass(this, MyRouteList.class);
			} else
				intent.setClass(this, LoginActivity.class);
			// Stays disabled until onResume enables it again.
			btnallline.setClickable(false);
			break;
		case R.id.ivnoadd:
			// displaycarinfo sets tag "1" when logged out or given no data. Any other tag, which
			// is "2" when no car is bound, leads to vehicle registration.
			if ("1".equals(v.getTag())) {
				intent.setClass(this, LoginActivity.class);
			} else {
				intent.setClass(this, Reg_InputVehicleID.class);
				intent.putExtra("end", "1");
			}
			break;
		case R.id.ivwfcx:
			intent.setClass(this, ViolationQuery.class);
			break;
		case R.id.ivtipoff:
			intent.setClass(this, Traf_RidNews.class);
			break;
		case R.id.llwf:
			// Starts no activity itself. setData re-enables llwfinfo on any result and opens
			// ViolationList with a 车辆违法查询 result.
			callProcessor(new AJInData(ProcessorId.车辆违法查询.name(),new Object[]{0l}));
			llwfinfo.setClickable(false);// 防止重复点击
			break;
		}
		if (intent.getComponent() != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Handles every processor result. llwfinfo is re-enabled and the wait dialog closed whatever
	 * the id. Code 0 routes the datas by processor id. Any other code shows the message as a
	 * toast. A 个人中心 result with code 3 also redraws the car card from an empty list, which gives
	 * the logged-out placeholder with tag "1".
	 */
	@Override
	protected void setData(AJOutData outdata, String processorId) {
		if (llwfinfo!=null) {
			llwfinfo.setClickable(true);
		}
		closeWait();
		List<Object> listobjs = new ArrayList<Object>();
		if (outdata.getCode() == 0) {
			listobjs = outdata.getDatas();
			if (processorId == ProcessorId.获取路况播报列表.name()) {
				noticelist = listobjs;
				if (noticelist.size() != 0) {
					// A shorter list than the one the rotation went through wraps the index round.
					listrow = listrow % noticelist.size();
					// Only panel 1 is filled from the new list. Panel 2 gets a notice the next
					// time it slides in.
					EventObj obj = (EventObj) noticelist.get(listrow);
					notificationtv1.setText(obj.getTitle());
					notificationtv2.setText(obj.getSendTime());
				}
			} else if (processorId == ProcessorId.获取桥梁列表.name()) {
				if (listobjs.size() > 0) {
					addBridgeInfo(listobjs);
				}
			} else if (processorId == AndroidProcessorFactory.ProcessorId.个人中心.name()) {
				displaycarinfo(listobjs);

			}else if (processorId == AndroidProcessorFactory.ProcessorId.我的路线获取.name()) {
				// This fetch came from a photo tap. The gallery opens on route myRouterow's photos
				// at the tapped index, and neither the strip nor myRouteList changes.
				if (skipbigphotoindex>-1) {
					Intent intent = new Intent();
					intent.setClass(this, AJGallery.class);
					intent.putExtra("position", skipbigphotoindex);
					intent.putExtra("photoobjs",((Serializable)(((MyRouteObj)listobjs.get(myRouterow)).getPhotos())));
					startActivity(intent);
				}else{
					this.myRouteList = listobjs;
					initImageLoader(listobjs, false);
				}
			}else if(processorId == AndroidProcessorFactory.ProcessorId.车辆违法查询.name()){
				Intent intent=new Intent();
				intent.setClass(Cst_HomeActivity.this, ViolationList.class);
				intent.putExtra("dis", "0");
				intent.putExtra("list", (Serializable)listobjs);
				startActivity(intent);
			}
		} else {
			if (processorId == AndroidProcessorFactory.ProcessorId.个人中心.name()
					&& outdata.getCode() == 3) {
				displaycarinfo(listobjs);
			}
			AJToast.makeText(this, outdata.getMessage()).show();
		}
		super.setData(outdata, processorId);
	}

	/**
	 * Lays out up to eight bridges, four per page. Each row has a left arrow from
	 * getEastBridgeDrawable of getWest, the name stacked one character per line, and a right arrow
	 * from getWestBridgeDrawable of getEast. Rows past eight are built but never added. The saved
	 * page is then restored and the dot indicators are set.
	 */
	public void addBridgeInfo(List<Object> listbridge) {
		linearview1.removeAllViews();
		linearview2.removeAllViews();
		for (int rowsid = 1; rowsid <= listbridge.size(); rowsid++) {
			BridgeObj obj = (BridgeObj) listbridge.get(rowsid - 1);
			ImageView iveast = new ImageView(this);
			// Row r gets ids 3r-2, 3r-1 and 3r. Example: row 5 gets 13, 14 and 15.
			// getLinearLayout_LayoutParams relies on this to pick the margins.
			iveast.setId((rowsid - 1) * 3 + 1);
			// Any colour other than green, yellow or red gives resource id 0.
			iveast.setImageResource(getEastBridgeDrawable(obj.getWest()));
			iveast.setLayoutParams(getLinearLayout_LayoutParams(
					(int) (bo.width * app.device_densityw),
					(int) (bo.height * app.device_densityh), iveast.getId()));
			iveast.setScaleType(ScaleType.CENTER_INSIDE);
			TextView tvbridge = new TextView(this);
			tvbridge.setId((rowsid - 1) * 3 + 2);
			tvbridge.setText(changeString(obj.getName()));
			tvbridge.setLayoutParams(getTextViewLinearLayout_LayoutParams(
					bo.width, bo.height, tvbridge.getId()));
			tvbridge.setGravity(Gravity.CENTER);
			ImageView ivwest = new ImageView(this);
			ivwest.setId((rowsid - 1) * 3 + 3);
			ivwest.setImageResource(getWestBridgeDrawable(obj.getEast()));
			ivwest.setLayoutParams(getLinearLayout_LayoutParams(
					(int) (bo.width * app.device_densityw),
					(int) (bo.height * app.device_densityh), ivwest.getId()));
			ivwest.setScaleType(ScaleType.CENTER_INSIDE);
			if (rowsid < 5) {
				linearview1.addView(iveast);
				linearview1.addView(tvbridge);
				linearview1.addView(ivwest);
			} else if (rowsid < 9) {
				linearview2.addView(iveast);
				linearview2.addView(tvbridge);
				linearview2.addView(ivwest);
			}

		}
		// Restores the page saved by onPageSelected. Only values 0 and 1 update the indicators.
		mapPager.setCurrentItem(CstUnitTools.getBridgerow(this));
		if (CstUnitTools.getBridgerow(this) == 0) {
			imgselected1.setImageResource(R.drawable.selected);
			imgselected2.setImageResource(R.drawable.unselect);
		} else if (CstUnitTools.getBridgerow(this) == 1) {
			imgselected2.setImageResource(R.drawable.selected);
			imgselected1.setImageResource(R.drawable.unselect);
		}
		vpAdapter.notifyDataSetChanged();
	}

	/**
	 * Puts a newline between each pair of characters so the name reads top to bottom. Example:
	 * "ABC" becomes "A\nB\nC". An empty string gives an empty string, and null throws
	 * NullPointerException at s.length().
	 */
	public String changeString(String s) {
		String ss = "";
		for (int i = 0; i < s.length(); i++) {
			ss += s.substring(i, i + 1);
			if (i != s.length() - 1)
				ss += "\n";
		}

		return ss;

	}

	/**
	 * Maps green, yellow and red to dgreen, dorange and dred. Any other value, including null,
	 * gives 0 because "green".equals(null) is false.
	 */
	public int getEastBridgeDrawable(String color) {
		if ("green".equals(color)) {
			return R.drawable.dgreen;
		} else if ("yellow".equals(color)) {
			return R.drawable.dorange;
		} else if ("red".equals(color)) {
			return R.drawable.dred;
		} else {
			return 0;
		}
	}

	/**
	 * Same mapping onto the ugreen, uorange and ured drawables, with 0 for anything else.
	 */
	public int getWestBridgeDrawable(String color) {
		if ("green".equals(color)) {
			return R.drawable.ugreen;
		} else if ("yellow".equals(color)) {
			return R.drawable.uorange;
		} else if ("red".equals(color)) {
			return R.drawable.ured;
		} else {
			return 0;
		}
	}

	/**
	 * Advances listrow before filling, so each panel that slides in shows the next notice.
	 * Example: with three notices and listrow 2, it wraps to 0. notification1 gets texts 1 and 2,
	 * and any other view gets texts 3 and 4. The animation runs even when there are no notices.
	 */
	public void translateenter(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translateup);
		if (noticelist != null && noticelist.size() != 0) {
			listrow = (listrow + 1) % noticelist.size();
			EventObj obj = (EventObj) noticelist.get(listrow);
			if (view.getId() == R.id.notification1) {
				notificationtv1.setText(obj.getTitle());
				notificationtv2.setText(obj.getSendTime());
			} else {
				notificationtv3.setText(obj.getTitle());
				notificationtv4.setText(obj.getSendTime());
			}
		}
		view.startAnimation(animation);
	}

	public void translateout(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translatedown);
		view.startAnimation(animation);
	}

	/**
	 * Every five seconds it asks the handler to swap the two notice panels, until the screen is
	 * destroyed and interrupts it.
	 */
	public class MyThread extends Thread {
		public void run() {
			while (true) {
				try {
					Thread.sleep(5000);
					// 实现每隔五秒更新一次
				} catch (InterruptedException e) {
					return;
				}
				// 每隔5秒钟更新一次
				translatedemo();
			}
		}
	};

	// 设置动画
	Handler myHandler = new Handler() {
		// The handler was created with no looper argument during construction on the main thread,
		// so its messages run where views may be changed. Messages 0 and 2 show panel 1 or 2 and
		// slide it in. Messages 1 and 3 slide it out and hide it.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				notification1.setVisibility(View.VISIBLE);
				translateenter(notification1);
				break;
			case 1:
				translateout(notification1);
				notification1.setVisibility(View.GONE);
				break;
			case 2:
				notification2.setVisibility(View.VISIBLE);
				translateenter(notification2);
				break;
			case 3:
				translateout(notification2);
				notification2.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Queues two messages in order to swap the panels. If panel 1 is visible, panel 2 enters (2)
	 * and then panel 1 leaves (1). Otherwise panel 1 enters (0) and then panel 2 leaves (3).
	 */
	public void translatedemo() {
		if ((notification1.getVisibility()) == View.VISIBLE) {
			myHandler.sendEmptyMessage(2);
			myHandler.sendEmptyMessage(1);
		} else {
			myHandler.sendEmptyMessage(0);
			myHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetpixels) {

	}

	/**
	 * Saves the page so addBridgeInfo can restore it after a refresh, and moves the selected dot.
	 * Any position other than 0 highlights the second dot.
	 */
	@Override
	public void onPageSelected(int position) {
		CstUnitTools.saveBridgerow(this, position);
		if (position == 0) {
			imgselected2.setImageResource(R.drawable.unselect);
			imgselected1.setImageResource(R.drawable.selected);
		} else {
			imgselected1.setImageResource(R.drawable.unselect);
			imgselected2.setImageResource(R.drawable.selected);
		}
	}

	/**
	 * -1 makes the first back press measure against a time long past, so that press only shows the
	 * toast.
	 */
	private long firstClickTime = -1;

	/**
	 * 重写键盘处理事件：两秒内连按两次返回键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// 相差时间
			long cacheTime = now - firstClickTime;
			// 是否是双击
			if (cacheTime < 2000) {
				app.exit();
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			} else {
				// A press after the 2000 ms window starts a new window. Presses 3 seconds apart
				// therefore never exit, and each one shows the toast again.
				firstClickTime = now;
				AJToast.makeText(Cst_HomeActivity.this, "再按一次返回键退出长沙通",
						Toast.LENGTH_SHORT).show();
			}
			// Back is consumed in both branches, so the base class never handles it here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
