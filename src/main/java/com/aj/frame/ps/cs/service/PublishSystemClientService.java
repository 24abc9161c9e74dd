/*
 * Runs as a background service that sets up the framework when it is created. The setup gives the
 * framework the package name, UTF-8, a JSON encoder, a log folder on external storage when that is
 * mounted, and a processor factory that reports back to this service. It then builds session data
 * from the package name and the phone's IMEI and IMSI. Processor results come back through
 * setData. For the version package query, the number of packages found goes to the handler. The
 * handler replaces the upgrade notification with one that opens the main activity, or just removes
 * it when the count is zero.
 */
package com.aj.frame.ps.cs.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.aj.frame.api.F;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.encoder.impl.EJsonEncoder;
import com.aj.frame.encoder.impl.JacksonEncoder;
import com.aj.frame.net.impl.as.AndroidServiceTransportServerAbstract;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.ps.PublishSystemSessionData;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.cs.PublishSystemClientServiceFrameInitialization;
import com.aj.frame.ps.cs.PublishSystemClientServiceProcessorFactory;
import com.aj.frame.ps.cs.form.PublishSystemClientServiceMainActivity;
import com.aj.frame.ps.cs.util.CommonData;
import com.aj.frame.ps.cs.vpn.ServiceMon;
import com.aj.frame.ps.cs.vpn.VPNServiceClient;

import java.util.List;

public class PublishSystemClientService extends AndroidServiceTransportServerAbstract implements ProcessorCallback{
	
    public static final String Page = "page";
    /**通知标识*/
    public static final int notification_id = 10000;
    /**
     * Static and set in onCreate, so it is null until the service has been created; initForm and
     * the handler both depend on it.
     */
    public static Context contex;
    NotificationManager mm = null;
    
    //显示升级通知
    private static final int showNotifaction = 1001;
    
    private static final int startvpn = 1002;
    
    VPNServiceClient vpnclient;
    
    private PublishSystemSessionData sessionData;
	
    /** 后台service监听页面消息*/
    public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case showNotifaction:
				// msg.obj must be an Integer count; with zero the old notice is only removed.
				int count = (Integer)msg.obj;
				String showtext = "";
				if(count > 0){
					showtext = "发现"+ count +"款升级软件";
				}
            	
            	// The manager is fetched on first use and kept.
            	if(mm == null){
            		mm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);	
            	}
            	
            	// Cancelling first means each result replaces the previous notice instead of
            	// stacking, and a zero count simply clears it.
            	mm.cancel(notification_id);
				if(count <= 0){
					break;
				}
				Notification notification = new Notification(R.drawable.abo_arrow1,
		                showtext, System.currentTimeMillis());
				// Tapping the notice opens the publish system's version list.
				PendingIntent mContentIntent = PendingIntent.getActivity(contex, 0, new Intent(contex, PublishSystemClientServiceMainActivity.class), 0);
				// The basic Notification is turned back into a builder so that the title, the text
				// and the tap intent can be added before it is posted.
				notification = Notification.Builder.recoverBuilder(contex, notification).setContentTitle("升级服务").setContentText(showtext).setContentIntent(mContentIntent).build();
				mm.notify(notification_id, notification);
				
				break;
			case startvpn:
				
				// Starting is skipped when the client already runs, so a repeated message does no
				// harm.
				if(!vpnclient.isStarted()){
					vpnclient.start();//开启vpn
				}
				break;
			}
			
		}
	};

    @Override
    public void onCreate() {
    	super.onCreate();
    	contex = this.getApplicationContext();
    	// Must come before initForm, which reads CommonData.mobile and CommonData.getCommonData().
    	CommonData.getInstance(contex);
    	
		this.initForm();
    }
    
    /**开启VPN*/
	private void startVPN(){
		//获取vpn对象
    	vpnclient = VPNServiceClient.getInstance();
    	
    	// The monitor and the client share the service handler, and the start is posted 20 ms
    	// later so it runs on the handler's thread after init returns.
    	ServiceMon srvMonitor = new ServiceMon(handler);
    	vpnclient.init(contex,handler, srvMonitor);
    	Message msg = new Message();
        msg.what = startvpn;
        handler.sendMessageDelayed(msg, 20);
	}
	
	private void initForm() {
		
		//软件包名命名称
		String apkname = contex.getPackageName();
		
		// 1 初始化处理器工厂
		PublishSystemClientServiceFrameInitialization init = new PublishSystemClientServiceFrameInitialization();
		init.setAppName(apkname);
		init.setCharset("UTF-8");
		init.setEncoder(new EJsonEncoder(new JacksonEncoder()));
		
		// Logs go to a "logs" folder under external storage only when that storage is mounted;
		// otherwise no log path is set.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            logPath += "/logs";
            init.setLogPath(logPath);
		}
		// Passing this service makes it the ProcessorCallback, so results reach setData.
		init.setProcessorFactory(new PublishSystemClientServiceProcessorFactory(this));
		
		// 2 初始化框架
		F.initialize(init);
		F.log().d("服务创建"); 
		
		sessionData = new PublishSystemSessionData();
		sessionData.setUser(apkname);
		sessionData.setSim(CommonData.mobile.getImei());
		sessionData.setTid(CommonData.mobile.getImsi());
		
		// Stored so later calls can carry the user, SIM and terminal identifiers.
		CommonData.getCommonData().setSessionDataBase(sessionData);
		F.log().d("终端数据初始化完成");
		
			
	}

	
    @Override
    protected void onUninitializeFrame() {
    	
    }

    @Override
    protected void onInitializeFrame() {
    	
    }
    
    @Override
    public void onDestroy() {  
        super.onDestroy();
        F.log().d("服务销毁"); 
        // Logs before the framework is torn down, since F.log() belongs to the framework.
        F.uninitialize();
    }	  
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	F.log().d("服务启动");
    	
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		F.log().d("配置更新");
		
	}
	
    @Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		F.log().d("重新绑定");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		F.log().d("取消绑定");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		F.log().d("启动命令");
		return  super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void setData(AJOutData outdata, Processor processor) {
		if (processor.getProcessorId().equals("查询适用版本包列表")) {
			// 输出结果被用来显示
			if (outdata.getCode() != -2002 && outdata.getCode() != -2003) {
				//通知处理器显示可升级数量
				Message msg = new Message();
	            msg.what = showNotifaction;
	            int count = 0;
	            if(outdata.getCode() == 0){
	            	List<VerPack> packs = outdata.getDatas(VerPack.class);
	            	if(packs != null){
	            		count = packs.size();
	            	}
	            }
	            msg.obj = count;
	            handler.sendMessage(msg);
			}
		}
		
	}
	
}
