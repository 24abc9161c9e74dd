/*
 * Checks a server for a newer build of the app and drives the upgrade dialogs and download.
 * CheckVersion builds a VerPack from the package name, the version and a series id, then calls an
 * asynchronous processor with this activity as the callback. onData sorts each result by code and
 * processor id and posts a message to fatherhandler, whose cases show dialogs or start
 * UpdateVersion. The static isUpdate flag set by CheckVersion decides whether a found pack is
 * installed straight away and whether "no new version" or an error is shown at all. onCreate must
 * run before CheckVersion, because it fills the static versionName and version used in the version
 * string.
 */
package com.aj.frame.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.aj.cst.frame.beans.CstErrors;
import com.aj.frame.api.F;
import com.aj.frame.beans.AJFrameSessionData;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.processor.ProcessorCallbackEx;
import com.aj.frame.ps.PublishSystemErrors;
import com.aj.frame.ps.PublishSystemSessionData;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerProject;
import com.aj.frame.ps.beans.VerQuery;
import com.aj.frame.ps.beans.VerSeries;
import com.aj.module.CstUnitTools;
import com.aj.module.login.LoginActivity;
import com.aj.module.util.Constant;

import java.io.File;
import java.util.List;

public class BaseCheckVersionForm  extends BaseActivity implements ProcessorCallbackEx{
	/**
	 * Static, so every instance shares it, and each CheckVersion call overwrites it; both
	 * fatherhandler and onData read it later, when the asynchronous result arrives.
	 */
	public static boolean isUpdate=false;  //是否手动检测更新版本

	public static final String UPGRADEDIR = "/jwtupgrade/";
	/**
	 * Filled in onCreate by getVersionMessage(0) and getVersionMessage(1); each stays "" if the
	 * package lookup fails.
	 */
	public static String versionName;
	public static String version;
	/**
	 * Values for msg.what in fatherhandler: Failed carries a String in obj, CheckPack and
	 * UpdatePack carry a VerPack, and HANDER carries nothing and reads title, message and
	 * dialogView instead.
	 */
	public static final int Failed = 10000;
	public static final int LoadSuccess = 10001;
	public static final int CheckPack = 10002;//检测到新版本
	public final static int showDetail=10004;
	public static final int INFO=10006;
	public static final int CREATEAPN=200004;
	private static final int HANDER=10007;
	private static final int UpdatePack=10005;
	
	public static final int login_Dial=103;
	/**
	 * Shared with the HANDER case: showDialog writes these just before posting, so a second
	 * showDialog call before the handler runs replaces the first one's text.
	 */
	private String title = "";
	private String message = "";
	private View dialogView = null;
	public static final int STARTVPN=200002;
			
	public static final int LOGINSUCESS=30002;  //登录成功
	public static final int LOGINFAIELD=30003;   //登录失败
	public static final int PINSUCESS=30004;
	public static final int TESTPAGE=30005;
	/**
	 * Progress dialog for the running update; UpdateVersion sets it, and onData dismisses it and
	 * sets it to null when the update result comes.
	 */
	ShowMyProgressDialog dialog;

	public ProgressDialog waitdailog=null;// 显示等待
	/**
	 * The handler is created with the activity, so its cases run on the main thread; onData and
	 * showDialog only post messages here and never build dialogs themselves.
	 */
	protected Handler fatherhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Failed:// 检测失败
				String str=(String) msg.obj;
				// Failure messages arrive as plain strings and are shown in a dialog.
				showDialog(str, Failed);
				break;
			// With isUpdate set, a found pack goes straight to UpdateVersion; otherwise isQzgx()
			// true shows the non-cancelable download dialog and false shows a dismissible one that
			// offers details.
			case CheckPack:
				VerPack vp = (VerPack) msg.obj;
				if (vp != null) {
					if(isUpdate){
						UpdateVersion(vp);
						return;
					}
					if(vp.isQzgx()){
						showDownloadDialog(vp);
					}else{
						showDetailDialog(vp);
					}
				}
				break;
			case UpdatePack:	
				VerPack keys = (VerPack) msg.obj;
				UpdateVersion(keys);
				break;
			case HANDER:
				// Builds the dialog from the shared fields: an empty title falls back to the
				// default title, the message is set only when it is non-empty, and the view only
				// when it is non-null.
				final AlertDialog.Builder builder=new AlertDialog.Builder(BaseCheckVersionForm.this);
				if(title.length()>0){
					builder.setTitle(title);
				}else{
					builder.setTitle("提示");
				}
				if(dialogView!=null){
					builder.setView(dialogView);
				}
				if(!"".equals(message)){
					builder.setMessage(message);
				}
				
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
						
					}
				});
				
				builder.create().show();
				break;

			}
		}
	};


	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		versionName=getVersionMessage(0);
		version=getVersionMessage(1);
	}

	@Override
	protected void initControl() {
	
		
	}
	/**
	 * kinds 0 returns versionName and 1 returns versionCode as a string; any other value, or a
	 * failed package lookup (logged), returns "".
	 */
	public String getVersionMessage(int kinds) {
		String value = "";
		try {
			// ---get the package info---
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String versionName = info.versionName;
			String version = "" + info.versionCode;
			if (kinds == 0) {
				value = versionName;
			} else if (kinds == 1) {
				value = version;
			}
		} catch (Exception e) {
			Log.e("TestUpload", e.toString());
		}
		return value;
	}
	public void CheckVersion(boolean isupdate) {
		isUpdate=isupdate;
		String rjid = getPackageName();
		// The version sent is name and code joined by a dot, e.g. name "2.1" and code 15 give
		// "2.1.15".
		String bbh=versionName+"."+version;
		String bbxid=Constant.series_id;	
		VerPack vp = new VerPack();
		VerSeries vs = new VerSeries();
		VerProject pro = new VerProject();
		pro.setRjid(rjid);
		vs.setBbxm(pro);
		vs.setBbxid(bbxid);
		vp.setBbh(bbh);
		vp.setBbx(vs);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
        String imsi = tm.getSubscriberId();
        AJFrameSessionData ssesion =new AJFrameSessionData();
		      
        VerQuery vq = new VerQuery();

        vq.setBbh(vp.getBbh());
        vq.setRjid(vp.getBbx().getBbxm().getRjid());
        vq.setBbxid(vp.getBbx().getBbxid());
        vq.setZdxh(Build.MODEL);
        String yys = "";
        String imei = tm.getSimSerialNumber(); 
        yys = tm.getSimOperator();
        if (yys != null && yys.length() >= 5) {
                yys = yys.substring(0, 5);
        } else if (imei != null && imei.length() >= 5) {
                yys = imei.substring(0, 5);
        } else if (imsi != null && imsi.length() >= 5) {
                yys = imsi.substring(0, 5);
        }
        vq.setYysdm(yys);
       
        vq.setCzxtdm("Android");
        vq.setCzxtbb(Build.VERSION.RELEASE);
        vq.setZdch(imsi);
        vq.setSydqdm("430100");
        vq.setSyrq("01");       
		// The same id string is what onData compares to route this result, so both must stay
		// equal; the call is asynchronous and the answer comes back through onData.
		String processorid = "检查新版本";
		AJInData indata = new AJInData(processorid, new Object[] { vp });
		indata.setSessionData(ssesion);
		Processor processor = F.processorFactory().createProcessor(processorid);
		processor.setAsynchronousCall(true);
		processor.call(indata, this);
	}
	/**
	 * Only stores the text and posts HANDER, so it can be called from any thread; the dialog is
	 * built later in fatherhandler.
	 */
	protected void showDialog(String title, String message, int id) {
		this.title=title;
		this.message=message;
		dialogView=null;
		final Message m = new Message();
		m.what = BaseCheckVersionForm.HANDER;
		fatherhandler.sendMessage(m);
	}
	/**
	 * Same as the three-argument form, with the default title.
	 */
	protected void showDialog(String message, int id) {
		this.title="提示";
		dialogView=null;
		this.message=message;
		final Message m = new Message();
		m.what = BaseCheckVersionForm.HANDER;
		fatherhandler.sendMessage(m);
	}
	/**
	 * The order of checks matters: an invalid session is handled first for any processor, then
	 * code 1 and apnsetting results are dropped, then the update and check ids are handled, and
	 * every other result goes to setData.
	 */
	@Override
	public void onData(AJInData indata, AJOutData outdata, Processor processor,
			ProcessorCallFuture future) {
		// A lost session clears the app session and the stored gid; when getIsGuast is not 1 it
		// tries a traveler login, otherwise it opens LoginActivity.
		if (outdata.getCode() == CstErrors.USER_SESSION_INVALIDATE) {//用户丢失
			CurrentApp.session=null;
			CstUnitTools.clearGid(this);
			if (1 != CstUnitTools.getIsGuast(this)) {
				tryLoginTraveler();// 尝试自动登录游客模式
			} else {
				//进入登录页面
				startActivity(new Intent(this,LoginActivity.class));
			}
			return;
		} else if (outdata.getCode() == 1) {
			return;
		}else if(processor.getProcessorId().equals(AndroidProcessorFactory.ProcessorId.apnsetting.name())){
			return;
		}
		// Both waitdailog and the progress dialog are closed first, so neither stays open whatever
		// the outcome; code 0 with a data list posts LoadSuccess, and any other code posts its
		// error text as Failed.
		if (processor.getProcessorId().equals("更新版本")) {
			if(waitdailog!=null){
				waitdailog.dismiss();				
			}
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			Message msg = new Message();
			if (outdata.getCode() == 0) {
				// 获取数据集成功
				List<Object> obj = outdata.getDatas();
				if (obj != null && obj instanceof List) {
					msg.obj = obj;
					msg.what = LoadSuccess;
					fatherhandler.sendMessage(msg);
				}
			} else {
				msg.obj = PublishSystemErrors.getMessage(outdata.getCode());
				msg.what = Failed;
				fatherhandler.sendMessage(msg);
			}
		} else if (processor.getProcessorId().equals("检查新版本")) {// 检查新版本
        	if(waitdailog!=null){
				waitdailog.dismiss();				
			}
			// A missing Ci in the session data is reported as Failed with the message for code
			// -23001, whether or not isUpdate is set.
			if (outdata.getSessionData().getCi() == null) {
				int code = -23001;
				Message msg = new Message();
				msg.what = Failed;
				msg.obj = PublishSystemErrors.getMessage(code);
				fatherhandler.sendMessage(msg);
				return;
			}
			VerPack objs;
			// Code 0 with a pack sets CurrentApp.updatetag, deletes BooleanDB.txt from the upgrade
			// folder on external storage if it exists, and posts CheckPack. No pack, or a non-zero
			// code, reaches the user only when isUpdate is true, so a check run without it stays
			// silent.
			if (outdata.getCode() == 0) {
				objs = (VerPack) outdata.getFirstData();
				if (objs != null) {	
					CurrentApp.updatetag=true;
					//文件存在 则删除文件
					File filedb = new File(Environment.getExternalStorageDirectory() + UPGRADEDIR + "/BooleanDB.txt");
					if (filedb != null && filedb.exists()) {
						filedb.delete();
					}
					Message msg = new Message();
					msg.what = CheckPack;
					msg.obj = objs;
					fatherhandler.sendMessage(msg);
				}else{
					if(isUpdate){
						Message msg = new Message();
						msg.what = Failed;
						msg.obj ="当前版本是最新";
						fatherhandler.sendMessage(msg);
					}					
				}
			} else {
				if(isUpdate){
					Message msg = new Message();
					msg.what = Failed;
					msg.obj = PublishSystemErrors.getMessage(outdata.getCode());
					fatherhandler.sendMessage(msg);
				}
			}

		} else {
			//获取指定数据信息，回写到各个页面
			setData(outdata,processor);
		}
	}

	/**
	 * 根据请求返回处理信息
	 */
	@Override
	protected void setData(AJOutData outdata, String processorId) {
	}

	@Override
	public void onProgressChanged(int progress) {
		// Progress goes to the dialog only while it shows; once onData has nulled it, later
		// progress calls are dropped.
		if (dialog != null && dialog.isShowing()) {
			dialog.showProgress(progress);
		}
	}

	@Override
	public void onProcessorCallFutureCreate(AJInData indata,
			ProcessorCallFuture future) {
		
	}


	/**
	 * 显示升级对话框
	 */
	private void showDownloadDialog(final VerPack vp) {

		// Lists each item of getXtxlb on its own indented line, or a fallback line when the array
		// is null or empty, then the version, support info and vendor. The dialog is
		// non-cancelable and has only the upgrade button, so the user can only go on to
		// UpdateVersion.
		StringBuffer sb = new StringBuffer();
		String[] xtx = vp.getXtxlb();
		if (null!=xtx && xtx.length > 0) {
			sb.append("版本新特性 :");
			for (String value : xtx) {
				sb.append("\n\t" + value);
			}
		} else {
			sb.append("无新版本特性信息");
		}
		sb.append("\n");
		sb.append("软件版本：" + vp.getBbh() + "\n");
		sb.append("技术支持：" + vp.getBbx().getBbxm().getJszcxx() + "\n");
		sb.append("软件厂商：" + vp.getBbx().getBbxm().getRjcs() + "\n");
		AlertDialog.Builder bd=new AlertDialog.Builder(this);
		bd.setTitle("发现新版本，立刻升级");
		bd.setMessage(sb.toString());
		bd.setCancelable(false);
		bd.setPositiveButton("升级", new android.content.DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UpdateVersion(vp);
			}
		});
		bd.create().show();	
	}
	
	/**
	 * Cancel just closes the dialog; Details opens UpgradeDetailActivity with the pack as the
	 * "package" extra under request code showDetail, and the upgrade resumes in onActivityResult.
	 */
	private void showDetailDialog(final VerPack vp){
		AlertDialog.Builder bd=new AlertDialog.Builder(this);
		bd.setTitle("版本升级");
		bd.setMessage("发现新版本，立刻升级");
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("详情", new android.content.DialogInterface.OnClickListener() {		     
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
				intent.setClass(BaseCheckVersionForm.this, UpgradeDetailActivity.class);
				intent.putExtra("package", vp);
				startActivityForResult(intent, showDetail);
			}
		});
		bd.create().show();	
	}
	
	/**
	 * 升级版本
	 */
	private void UpdateVersion(VerPack vp) {
		String processorid = "更新版本";
		AJInData indata = new AJInData(processorid, new Object[] { vp });
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		PublishSystemSessionData publishSystemSessionData = new PublishSystemSessionData();
		publishSystemSessionData.setSim(tm.getSimSerialNumber());
		publishSystemSessionData.setTid(tm.getDeviceId());	
		publishSystemSessionData.setUser(getPackageName());
		AJFrameSessionData ssesion =new AJFrameSessionData();
		indata.setSessionData(ssesion);
		Processor processor = F.processorFactory().createProcessor(processorid);
		processor.setAsynchronousCall(true);
		// The asynchronous call returns its future at once; the progress dialog is built with that
		// future, and onData dismisses it when the update result arrives.
		ProcessorCallFuture future = processor.call(indata, this);
		dialog = new ShowMyProgressDialog(this, vp,future);
		dialog.show();
	}

	
	/**
	 * ActivityForResult
	 * 结果回调处理
	 */
	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the detail screen goes on: the pack is read back from the "package"
		// extra and posted as UpdatePack, which runs UpdateVersion, so data must be non-null in
		// that case.
		if(requestCode==showDetail&&resultCode==RESULT_OK){
			VerPack vp=(VerPack)data.getSerializableExtra("package");
			Message msg = new Message();
			msg.obj = vp;
			msg.what =UpdatePack;
			fatherhandler.sendMessage(msg);
		}
	}
	@Override
	protected void leftBtnAction() {
		
	}
	@Override
	protected void rightBtnAction() {
		
	}

}
