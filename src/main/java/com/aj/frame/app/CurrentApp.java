/*
 * Application object shared by the whole process. onCreate installs a crash handler, starts the
 * publish and upload services, initializes the framework F once through the static ai, builds the
 * sim identifier, configures ImageLoader and creates the database helper and upload worker. Static
 * fields hold session, user and display values that activities read and write directly. Activities
 * register through addActivity and removeActivity so that exit can finish them all, stop the
 * services, uninitialize F and kill the process; obtainApp gives other classes the instance.
 */
package com.aj.frame.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.cst.frame.beans.UserDriverObj;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.api.F;
import com.aj.frame.debug.GD;
import com.aj.frame.encoder.impl.EJsonEncoder;
import com.aj.frame.encoder.impl.JacksonEncoder;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.ps.cs.service.PublishSystemClientService;
import com.aj.module.db.DBhelper;
import com.aj.module.scan_uploadservice.UploadService;
import com.aj.module.scan_uploadservice.UploadWorker;
import com.aj.module.traffic.ridersnews.Traf_PlayHelper;
import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CurrentApp extends Application {
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;
	public static MySite4AndroidFrameInitialization ai = null;
	public static boolean existNews;
	public static double widthUI = 1080;
	public static double heightUI = 1920;
	public static long playid = -1; 
	public static float density;
	public static int device_w_dips;
	public static int device_h_dips;
	public static int device_w;
	public static int device_h;
	public static double device_densityw;
	public static double device_densityh;
	public static CstSessionData session;
	public static UserDriverObj driverobj; 
	public static UserObj userinfo;
	public static String sim;
	public DBhelper dbhelper;
	public static ArrayList<NewsObj> list=new ArrayList<NewsObj>();
	public static boolean updatetag=false;
	public static int selectIndex=-1;
	public static List<PhotoObj> PhotoObjList;
	public UploadWorker uploadWorker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Replacing the default handler means the platform's own crash handling never runs: each
		// uncaught throwable is logged through GD and the process is killed at once.
		Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				GD.error(ex);
				android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
			}
		};
		// 在主线程中设置自己的异常处理器
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		startService(new Intent(this,PublishSystemClientService.class));
		// Because ai is static, F.initialize runs only while ai is null, at most once per process.
		if (ai == null) {
			ai = new MySite4AndroidFrameInitialization();
			ai.setProcessorFactory(new AndroidProcessorFactory(this));
			ai.setAppName("ExampleAndroid");
			ai.setCharset("UTF-8"); 
			ai.setEncoder(new EJsonEncoder(new JacksonEncoder()));
			// The log path is set only when external storage is mounted; otherwise no path is
			// given to ai.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				logPath += "/logs";
				ai.setLogPath(logPath);
			}
			F.initialize(ai);
		}
		TelephonyManager manger = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		Random r = new Random();
		// sim is the lower-cased device id (or empty) followed by the lower-cased SIM serial; with
		// no serial, a random number from 0 to 999 is appended instead, so device id "abc" gives
		// values such as "abc417" that change on every launch.
		sim = (manger.getDeviceId() == null ? "" : manger.getDeviceId().toLowerCase()) + (manger.getSimSerialNumber() == null ? r.nextInt(1000) + "" : manger.getSimSerialNumber().toLowerCase());
		configImageLoader();
		startService(new Intent(this,UploadService.class));
		dbhelper=new DBhelper(this);
		uploadWorker = UploadWorker.instance(this);
	}
	
    /**
     * Registry of live activities used by exit; entries stay until removeActivity is called for
     * the same instance.
     */
    private LinkedList<Activity> activities = new LinkedList<Activity>();
    public void addActivity(Activity activity) {
    	activities.add(activity);
    	GD.i("当前栈数量:"+activities.size());
    	echoAllActivity();
    }

    public void removeActivity(Activity activity) {
    	activities.remove(activity);
    	GD.i("当前栈数量:"+activities.size());
    	echoAllActivity();
    }
    
    @Deprecated
    private void echoAllActivity(){
        for (Activity a : activities) {
        	GD.i("当前栈："+String.valueOf(a.getClass()));
        }
    }
	/**
	 * Services are stopped and activities finished before F is shut down, and the process is
	 * killed last, so nothing runs after uninitialize.
	 */
	public void exit() {
		stopService(new Intent(this,Traf_PlayHelper.class));
		stopService(new Intent(this,UploadService.class));
		uploadWorker=null;
		for (Activity activity : activities) {
			// Null entries are skipped so one null registration cannot stop the loop.
			if (activity != null){
				activity.finish();
			}
		}
		F.uninitialize();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void configImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Thread priority is NORM_PRIORITY - 2 = 3; cached files expire after 30*24*60*60 =
		// 2,592,000 seconds; the memory cache is capped at 64*1024*1024 bytes and evicts first-in
		// first-out; LIFO processing loads the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCache(new LimitedAgeDiscCache(cacheDir, 30 * 24 * 60 * 60))
				.memoryCache(new FIFOLimitedMemoryCache(64 * 1024 * 1024)).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Works only when this class is the application class in the manifest; otherwise the cast
	 * throws ClassCastException.
	 */
	public static CurrentApp obtainApp(Context context) {
		return (CurrentApp) context.getApplicationContext();
	}
}
