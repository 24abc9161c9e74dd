/*
 * Walks the user through a queue of file commands handed over by a static call, with one
 * confirmation dialog per step, and reports a single result code to the registered callback.
 * onCreate parses each path-and-command pair into CmdBusiness parameters. It then either lists
 * them with continue and cancel buttons or goes straight to the first step. Each confirmed step
 * runs through doNextParam: file commands finish at once, while installs and uninstalls start a
 * system activity whose outcome is checked in onActivityResult. The handler's NEXT_CMD advances
 * position, and OVER_CMD shows a dialog that ends the run.
 */
package com.aj.frame.ps.cs.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.frame.api.F;
import com.aj.frame.daemon.R;
import com.aj.frame.ps.cs.beans.CmdBusiness;
import com.aj.frame.ps.cs.interf.ActivityFeedBackInterface;
import com.aj.frame.util.PackageManagerHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishSystemClientServiceInstalApkActivity extends Activity implements View.OnClickListener{

	/**
	 * Values for setResult: CmdResult_OK after the last step succeeds, CmdResult_NO when the user
	 * confirms an ending dialog or presses exit on a step.
	 */
	public static final int CmdResult_NO=10008;
	public static final int CmdResult_OK=10007;
	/**
	 * @功能 安装，卸载APK
	 */
	private static final int initApk=10001;
	/**
	 * onActivityResult tells the installer and uninstaller results apart by these request codes;
	 * NEXT_CMD and OVER_CMD are the handler's message kinds.
	 */
	private static final int unitApk=10002;
	private static final int NEXT_CMD=10003;
	private static final int OVER_CMD=10004;
	/**
	 * Static handoff filled before launch; in each map the key is a local file path and the value
	 * is the command string for it. onCreate drains the list with remove(0), so the caller's list
	 * ends up empty.
	 */
	static List<Map<String, String>> cmdlist=null;
    /**
     * 完成之后返回状态
     */
    public static ActivityFeedBackInterface activitybace;
    /**
     * Must be called before each launch: onCreate closes at once with -20008 if either argument is
     * null, and onDestroy clears both.
     */
    public static void setDownLoadFileBean(List<Map<String, String>> list,ActivityFeedBackInterface afbi){
    	cmdlist=list;
    	activitybace=afbi;
    }
    
    Handler handler;
	
	/**
	 * Back is passed to the default key handling only while this is true.
	 */
	boolean overflag=false;
	/**
	 * Set once the list form or a single step has been started; onWindowFocusChanged reads it.
	 */
	boolean initflag=false;
	/**
	 * Index into bussiness.getCmdParam() of the step in progress. It starts at -1 so that the
	 * first NEXT_CMD moves it to 0. initForm sets it to 0 because the continue button opens that
	 * step without a NEXT_CMD. With three steps, successes move it through 0, 1 and 2, and the
	 * NEXT_CMD that makes it 3 ends the run with CmdResult_OK and code 0.
	 */
	private int position=-1;
	
	
	CmdBusiness bussiness;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window=getWindow();
		LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.act_base, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		convertView.setGravity(Gravity.CLIP_VERTICAL);
		convertView.setPadding(20, 20, 20, 0);
		window.setContentView(convertView);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case NEXT_CMD:
						position++;
						List<CmdBusiness.CmdParam> params=bussiness.getCmdParam();
						if(position<params.size()){
							CmdBusiness.CmdParam param=params.get(position);
							showNextParam(param);
						}else{
							setResult(CmdResult_OK);
							closeActivity(0);
						}
						break;
					case OVER_CMD:
						// The dialog text travels in msg.obj, and confirming it always ends the
						// run with -22003.
						String  value=(String)msg.obj;
						showExistDialog(value,false,-22003);
						break;
				}
			}
			
		};
		if(cmdlist==null || activitybace==null){
			closeActivity(-20008);
			return;
		}
		bussiness=new CmdBusiness();
		// Every path-and-command pair of every map is parsed. A command that putStr2CmdParam
		// rejects opens an ending dialog, but the remaining pairs are still parsed behind it.
		while(!cmdlist.isEmpty()){
			Map<String,String> cmdmap=cmdlist.remove(0);
			Iterator<Map.Entry<String, String>> dedi=cmdmap.entrySet().iterator();
			while(dedi.hasNext()){
				Map.Entry<String, String> dede=dedi.next();
				String filepath=dede.getKey();
				String cmd=dede.getValue();
				F.log().e("\u5f97\u5230\u7684\u547d\u4ee4\u4fe1\u606f\uff1a"+cmd+"\u6587\u4ef6\u672c\u5730\u5730\u5740"+filepath);
				boolean flag=bussiness.putStr2CmdParam(cmd, filepath);
				if(!flag){
					showExistDialog("\u4e0d\u80fd\u8bc6\u522b\u7684\u5b89\u88c5\u547d\u4ee4",false,-22001);
					F.log().d("\u65e0\u6cd5\u8bc6\u522b\u7684\u6307\u4ee4\uff1a"+cmd);
				}
			}
		}
		
		List<CmdBusiness.CmdParam> list=bussiness.getCmdParam();
		// A single command goes straight to its step dialog, which counts as the window's start;
		// several are first listed with continue and cancel buttons. With none, nothing is shown
		// and the activity stays open.
		if(list.size()>0){
			if(list.size()==1){
				initflag=true;
				Message msg=new Message();
				msg.what=NEXT_CMD;
		        handler.sendMessage(msg);
			}else{
				initForm(list);
			}
		}
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports -22003 only when no earlier closeActivity call has already told the callback, so
		// the callback hears at most one code.
		cmdlist=null;
		if(activitybace!=null){
			activitybace.executeCmdResult(-22003);
			activitybace=null;
		}
		
		position=-1;
		flag_Zxing=false;
		F.log().d("\u547d\u4ee4\u6267\u884c\u5b8c\u6bd5");
	}
	
	/**
	 * @功能 获得焦点时，窗口未初始化则提示已终止安装
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// btn_continue is set only by initForm, so the dialog appears when the window gains
			// focus and neither the list form nor a single step was started.
			if(btn_continue==null && !initflag){
				showExistDialog("\u5df2\u7ecf\u7ec8\u6b62\u5e94\u7528\u7a0b\u5e8f\u5b89\u88c5",false,-22002);
			}
		}
	}
	/**
	 * @功能 初始化窗口
	 */
	ListView ListView_mlzl;//命令种类
	/**
	 * Used when there are two or more steps.
	 */
	private void initForm(List<CmdBusiness.CmdParam> list){
		position=0;
		ListView_mlzl=(ListView)findViewById(R.color.base_grey5);//命令种类
		btn_cancel=(Button)findViewById(R.color.base_grey_yellow1);
		btn_continue=(Button)findViewById(R.color.base_grey_yellow);
		this.setTitle("\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f\u9700\u8981\u8fdb\u884c\u4ee5\u4e0b\u64cd\u4f5c\uff1a");
		
		MyListAdapter adapter=new MyListAdapter(this,list);
		ListView_mlzl.setAdapter(adapter);
		btn_cancel.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		
		initflag=true;
	}
	
	/**
	 * @功能 安装APK
	 */
	private boolean installApk(String apk){
		// Returns true only when the installer intent was started. If starting fails, a toast is
		// shown, the error is logged and doNextParam reports -1.
		boolean started=false;
		try{
			File file = new File(apk);
			Uri data=Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW, data);
			// The outcome arrives in onActivityResult with initApk, which checks the installed
			// version rather than the result code. The installer runs in this task, so that its
			// result comes back once it has finished.
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			startActivityForResult(intent,initApk);
			started=true;
		}catch(Exception ex){
			Toast.makeText(this, "\u65e0\u6cd5\u627e\u5230APK\u6587\u4ef6", Toast.LENGTH_SHORT).show();
			F.log().e("\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f"+apk+"\u9519\u8bef\uff1a"+ex.getMessage());
		}
		return started;
	}
	
	/**
	 * 卸载APK
	 */
	private boolean unstallApk(String apk){
		// Takes the package name and passes it as a package: URI; whether the uninstall worked is
		// checked in onActivityResult under unitApk.
		boolean started=false;
		try{
			Uri data=Uri.parse("package:"+apk);
			Intent intent = new Intent(Intent.ACTION_DELETE,data);
			startActivityForResult(intent,unitApk);
			started=true;
		}catch(Exception ex){
			Toast.makeText(this, "\u65e0\u6cd5\u627e\u5230APK\u6587\u4ef6", Toast.LENGTH_SHORT).show();
			F.log().e("\u5378\u8f7d\u5e94\u7528\u7a0b\u5e8f"+apk+"\u9519\u8bef\uff1a"+ex.getMessage());
		}
		return started;
	}
	
	/**
	 * @功能 提示对话框
	 */
	public void showAlertDialog(String title, String msg) {
	    AlertDialog.Builder bd = new AlertDialog.Builder(this);
	    bd.setTitle(title);
	    bd.setMessage(msg);
	    bd.setIcon(android.R.drawable.ic_dialog_info);
	    bd.setNegativeButton("\u786e\u5b9a", null);
	    bd.create().show();
	}


	/**
	 * @功能 执行结束
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==initApk){//安装
			List<CmdBusiness.CmdParam> params=bussiness.getCmdParam();
			CmdBusiness.CmdParam param=params.get(position);
			String apk_path=param.getTargetfile();
			
			PackageManager pm = getPackageManager();  
	        PackageInfo packageInfo = pm.getPackageArchiveInfo(apk_path,PackageManager.GET_ACTIVITIES);  
	        
	        // getPackageArchiveInfo returns null for a missing or unreadable archive, whose empty
	        // name matches no installed package: the install failed.
	        String packageName=packageInfo==null?"":packageInfo.packageName;
	        String version=packageInfo==null?"":packageInfo.versionName+"."+packageInfo.versionCode;

	        // Success needs an installed package with the archive's name and exactly its
	        // versionName.versionCode. For versionName 1.2 and versionCode 5, only an installed
	        // 1.2.5 passes, and an older version left in place ends the run through OVER_CMD.
	        boolean flag=false;
	        List<PackageInfo> pakageinfos=pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			for(PackageInfo pi:pakageinfos){
				String pi_packageName=pi.packageName;
				if(!packageName.equals(pi_packageName)){
					continue;
				}
				
				String installVersion=pi.versionName+"."+pi.versionCode;
				if(version.equals(installVersion)){
					flag=true;
					break;
				}
			}
			
			Message msg=new Message();
			if(flag){
				msg.what=NEXT_CMD;
			}else{
				msg.what=OVER_CMD;
				msg.obj="\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f\u5931\u8d25";
			}
			handler.sendMessage(msg);
			
		}else if(requestCode==unitApk){
			List<CmdBusiness.CmdParam> params=bussiness.getCmdParam();
			CmdBusiness.CmdParam param=params.get(position);
			// The uninstall counts as done when the package named in the step's first parameter is
			// no longer found.
			String apkname=param.getCs()[0];
			
			Message msg=new Message();
			if(isApkExist(apkname)){
				msg.what=OVER_CMD;
				msg.obj="\u5378\u8f7d"+apkname+"\u5931\u8d25";
			}else{
				msg.what=NEXT_CMD;
			}
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * An uninstalled package makes getPackageInfo throw NameNotFoundException; MlDm2Mc catches it
	 * and keeps the bare package name.
	 */
	private String getApkNameByPackage(String packagename) throws PackageManager.NameNotFoundException{
		PackageManager packManager = getPackageManager();
		PackageInfo info = packManager.getPackageInfo(packagename.trim(), 0); 
		
		String lab="";
		if(info!=null){
			lab=info.applicationInfo.loadLabel(packManager).toString();
		}
		return lab;
	}
	/**
	 * 获取APK包的名字
	 * @param file
	 * @throws NameNotFoundException 
	 */
	private String getApkNameByApkPath(String file) throws PackageManager.NameNotFoundException{
		// Reads the label from the archive file itself, so it works before installation; an
		// unreadable archive gives an empty label.
		PackageManager pm = getPackageManager();  
        PackageInfo info = pm.getPackageArchiveInfo(file.trim(),PackageManager.GET_ACTIVITIES);  
        String lab="";
        if(info!=null){
        	lab=info.applicationInfo.loadLabel(pm).toString();
        }
        return lab;
	}
	
	
	private boolean isApkExist(String packagename){
		PackageManagerHelper packmanager=new PackageManagerHelper(this);
		// A version string that is not blank means the package is installed.
		String bbh=packmanager.checkVerionByApplicationName(packagename.trim());
		
		return bbh.trim().length()!=0;
	}
	
	/**
	 * @功能 将目录指令转换为中文
	 * @param param
	 * @return
	 */
	private String MlDm2Mc(CmdBusiness.CmdParam param){
		// Builds the step text as an action label followed by a subject. -d, -c and -u each pick
		// their own label, and any other command gets the install label. The subject is the first
		// parameter if there is one, else the label read from the target archive. For -u the
		// subject is treated as a package name and replaced by the installed app's label.
		StringBuffer buff=new StringBuffer();
		String ml;
		String p;
		String[] cs=param.getCs();
		if(param.getMl().equalsIgnoreCase("-d")){
			ml="\u5220\u9664";
		}else if(param.getMl().equalsIgnoreCase("-c")){
			ml="\u590d\u5236";
		}else if(param.getMl().equalsIgnoreCase("-u")){
			ml="\u5378\u8f7d";
		}else{
			ml="\u5b89\u88c5";
		}
		
		if(cs!=null && cs.length>0){
			p=cs[0];
		}else{
			p="\u5e94\u7528\u7a0b\u5e8f";
			try {
				p=this.getApkNameByApkPath(param.getTargetfile());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		if(param.getMl().equalsIgnoreCase("-u")){
			try {
				p=this.getApkNameByPackage(p);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		buff.append(ml);buff.append(p);
		
		return buff.toString();
	}
	
	Button btn_continue;
	Button btn_cancel;
	boolean flag_Zxing=false;//是否在扫描二维码
	/**
	 * @功能 显示是否退出程序
	 * @param message
	 * @param netive
	 * @param resultcode
	 */
	private void showExistDialog(String message,boolean netive,final int resultcode){
		// Pressing the positive button always ends the run: it sets CmdResult_NO and passes
		// resultcode to closeActivity. With netive true, a second button that only dismisses the
		// dialog is added, so the user can go back to the steps.
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle("\u63d0\u793a");
		bd.setMessage(message);
		bd.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(CmdResult_NO);
				closeActivity(resultcode);
			}
		});
		if(netive){
			bd.setNegativeButton("\u53d6\u6d88", null);
		}
		bd.create().show();
	}
	/**
	 * @功能 关闭窗口
	 */
	private void closeActivity(int resultcode){
		// Code 0 comes only from a completed run; the dialogs, the exit button and the startup
		// check pass non-zero codes.
		if(activitybace!=null){
			activitybace.executeCmdResult(resultcode);
			activitybace=null;
		}
		finish();
	}
	/**
	 * @功能 返回监听
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While overflag is false, Back opens a dismissible cancel confirmation and returns false
		// without calling the superclass, so the activity stays open until the user confirms.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!overflag){
				this.showExistDialog("\u6e29\u99a8\u63d0\u793a\uff0c\u60a8\u5c06\u53d6\u6d88\u5b89\u88c5\uff01",true,-22002);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * @类说明 适配器
	 */
	class MyListAdapter extends BaseAdapter{
		/**
		 * Shows the steps as numbered lines starting at 1, each with MlDm2Mc's text and its icon
		 * hidden; row views are reused through the ViewHolder stored as the view's tag.
		 */
		LayoutInflater inflater=null;
		private List<CmdBusiness.CmdParam> params;
		
		public MyListAdapter(Context context,List<CmdBusiness.CmdParam> list){
			 inflater = LayoutInflater.from(context);
			 params=list;
		}
		
		public int getCount() {
			return params.size();
		}

		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;  
			
			if(null == convertView){  
				holder = new ViewHolder();  
				convertView = inflater.inflate(R.layout.abo_webview, null); 
				holder.icon=(ImageView)convertView.findViewById(R.color.btn_yellow);
		        holder.zlml=(TextView)convertView.findViewById(R.color.base_grey4);//命令种类
	            convertView.setTag(holder);  
	        }else{  
	        	holder = (ViewHolder)convertView.getTag();  
	        }  
			
			bindView(holder,position);
			
			return convertView;  
		}
		
		/**
		 * @功能 绑定数据
		 * @param holder
		 * @param position
		 */
		private void bindView(ViewHolder holder,int position){
			CmdBusiness.CmdParam param=params.get(position);
			holder.icon.setVisibility(View.GONE);
			holder.zlml.setText((position+1)+":"+MlDm2Mc(param));
		}


	}
	
	/**
	 * @类说明 ListView 适配器ViewHolder
	 */
	class ViewHolder {
		ImageView icon;
		TextView zlml;
    }
	
	/**
	 * @功能 执行下一条命令
	 */
	private void showNextParam(final CmdBusiness.CmdParam param){
		String showtext=MlDm2Mc(param);
		
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle("\u64cd\u4f5c\u7b2c"+(position+1)+"\u6b65\uff1a");
		bd.setMessage(showtext);
		
		String btn_next="\u786e\u5b9a";
		
		bd.setPositiveButton(btn_next, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Status 0 moves on with NEXT_CMD and -1 ends the run through OVER_CMD. Status 1
				// sends nothing here, because onActivityResult sends the next message when the
				// started install or uninstall returns.
				int status=doNextParam(param);
				if(status==0){
					Message msg=new Message();
					msg.what=NEXT_CMD;
			        handler.sendMessage(msg);
				}else if(status==-1){
					Message msg=new Message();
					msg.obj="\u547d\u4ee4\u6267\u884c\u4ea7\u751f\u5f02\u5e38\uff0c\u547d\u4ee4\u7ec8\u6b62";
				    msg.what=OVER_CMD;
				    handler.sendMessage(msg);
				}
			}
		});
		bd.setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Leaving mid-run reports -22002.
				setResult(CmdResult_NO);
				closeActivity(-22002);
			}
		});
		bd.create().show();
	}
	
	
	@Override
	public void onClick(View v) {
		// Continue reopens the dialog for the current position. Cancel closes with 0 only when its
		// text equals the fixed label compared here, and otherwise asks for confirmation.
		if(v.getId()==btn_continue.getId()){//确定
			List<CmdBusiness.CmdParam> params=bussiness.getCmdParam();
			CmdBusiness.CmdParam param=params.get(position);
			showNextParam(param);
		}else{//退出
			if(btn_cancel.getText().equals("\u5b8c\u6210")){
				closeActivity(0);
			}else{
				this.showExistDialog("\u6e29\u99a8\u63d0\u793a\uff0c\u60a8\u5c06\u53d6\u6d88\u5b89\u88c5\uff01", true,-22002);
			}
		}
	}

	/**
	 * @功能 安装完上一条，来到下一条的状态。
	 * @param param
	 * @return 0 成功安装，1，开始安装 -1 安装异常
	 */
	private int doNextParam(CmdBusiness.CmdParam param){
		// Any target that does not end in .apk (case ignored) goes to bussiness.dealCmd, whatever
		// its command. For .apk targets, -u uninstalls the package named in the first parameter,
		// counting an absent package as done. -d and -c go to dealCmd, and any other command
		// installs the file. Status stays -1 when param is null, dealCmd fails, an intent cannot
		// start, or -u has no parameter.
		int status=-1;
		if(param!=null){
			String ml=param.getMl();
			//根据命令，执行特殊命令
			String targerfile=param.getTargetfile();
			if(!targerfile.toLowerCase().endsWith(".apk")){
				boolean excuteother=bussiness.dealCmd(param);
				if(excuteother){
					status=0;
				}
			}else{
				if(ml.equalsIgnoreCase("-u")){//卸载
					String[] cs=param.getCs();
					if(cs!=null && cs.length>0){
						if(isApkExist(cs[0])){
							boolean excuteUnstall=unstallApk(cs[0]);
							if(excuteUnstall){
								status=1;
							}
						}else{
							status=0;
						}
					}
				}else if(ml.equalsIgnoreCase("-d")){//删除
					boolean excuteother=bussiness.dealCmd(param);
					if(excuteother){
						status=0;
					}
				}else if(ml.equalsIgnoreCase("-c")){//复制
					boolean excuteother=bussiness.dealCmd(param);
					if(excuteother){
						status=0;
					}
				}else{
					boolean excuteinstall=installApk(targerfile);
					if(excuteinstall){
						status=1;
					}
				}
			}
		}
		return status;
	}
}
