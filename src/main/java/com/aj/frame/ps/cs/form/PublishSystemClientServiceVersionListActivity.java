/*
 * Lists the software packages that the publish system offers for the apps installed on the device,
 * announces them in a notification and drives their download. checkVersion sends the installed
 * package names and versions to the query processor. The asynchronous reply comes back through
 * onData and setData, which post messages to handler, so lists, dialogs and notifications are
 * changed on the thread that created the activity. A package matching this app's own package name
 * is kept out of the list and offered in an update dialog. Any other package opens in the detail
 * activity, and that activity's OK result starts downloadPack. A finished download triggers a
 * fresh query.
 */
package com.aj.frame.ps.cs.form;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.aj.frame.api.F;
import com.aj.frame.beans.AJFrameSessionData;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.processor.ProcessorCallbackEx;
import com.aj.frame.ps.PublishSystemErrors;
import com.aj.frame.ps.PublishSystemSessionData;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerProject;
import com.aj.frame.ps.beans.VerQuery;
import com.aj.frame.ps.beans.VerSeries;
import com.aj.frame.ps.cs.Baseform.PscsBaseForm;
import com.aj.frame.ps.cs.beans.VerQueryFilterFactory;
import com.aj.frame.ps.cs.util.CommonData;
import com.aj.frame.util.PackageManagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PublishSystemClientServiceVersionListActivity extends
		PscsBaseForm implements ProcessorCallbackEx, AdapterView.OnItemClickListener{

	/**
	 * Message codes dispatched by handler; code 3 is also used as a literal for informational
	 * alerts.
	 */
	private static final int LoadSuccess = 10002;
	private static final int LoadFailed = 10004;
	private static final int Upgrade_have = 10005;
	private static final int Upgrade_showNotification = 10006;
	private static final int showDetail = 1000;
	private static final int CheckVersionMyself = 111;
	private static final int UI_Init = 10009;
	
	PublishSystemSessionData session = CommonData.sessiondata;
	
	/**
	 * Holds the packages currently listed; being static, it is shared by every instance, and
	 * onItemClick indexes into it.
	 */
	static List<VerPack> packlist ;

	ListView ListView_Updatelist;
	Button ButtonExit;
	Button ButtonFresh;
	VersionListAdapter listAdapter;
	ProgressDialog progressDialog;
	ShowMyProgressDialog dialog;
	private String  Mypackagename = "";

	public Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			// Once the base form's closeActviti flag is set, queued messages are dropped so no
			// dialog or list change happens on a closing screen.
			if(!closeActviti){
				switch (msg.what){

					case CheckVersionMyself :
						VerPack vp = (VerPack) msg.obj;
						// When isQzgx() is true, the non-cancellable dialog is used, and its only
						// button starts the download; otherwise the optional dialog is used, which
						// shows nothing for a null pack.
						if(null!=vp && vp.isQzgx() ){
							showUpDialogQZSJ(vp);
						}else{
							showUpDialog(vp);
						}
						break;
						
					case LoadSuccess :
						checkVersion();
						break;
					case LoadFailed :
						String value = msg.obj.toString();
						showAlertDialog("提示", value);
						break;
					case Upgrade_have :
						List<VerPack> packlist = (List<VerPack>)msg.obj;
						initList(packlist);
						break;
					case Upgrade_showNotification :
						int count = (Integer)msg.obj;
						showNotifaction(count);
						break;
					case 	3 :
						String value1 = msg.obj.toString();
						showAlertDialog("提示", value1);
						break;
					// Passing null resets the list to empty.
					case UI_Init :
						initList(null);
				}
			}
		}
	};
	
	
	private void showNotifaction(int count){
		String showtext = "";  
		if(count>0)
		showtext = "发现" +count+"款可升级软件";  
		// The manager is fetched once and reused; the previous notification with the same id is
		// cancelled first, and a count of 0 leaves the text empty.
		if (mm == null) {
			mm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		mm.cancel(notification_id);
		Notification notification = new Notification(R.drawable.abo_arrow1, showtext, System.currentTimeMillis());
		@SuppressWarnings("deprecation")
		PendingIntent mContentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("升级服务").setContentText(showtext).setContentIntent(mContentIntent).build();
		mm.notify(notification_id, notification);
	}

	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abo_updatepassword);
		progressDialog = createProgressDialog("", "");
		Mypackagename = this.getPackageName();
		initForm();
		// Querying starts right after initForm has bound the list view that the reply will fill.
		checkVersion();

	}
	
	
	private void initList(List<VerPack> packs){
		// packlist is replaced first, so a null or empty result leaves an empty list in the
		// adapter.
		packlist = new ArrayList<VerPack>();
		if(null!=packs && packs.size()>0){
			Message msg = new Message();
			// The notification counts every returned pack, including one for this app; e.g. 3
			// packs with one matching Mypackagename give a notice of 3 but a list of 2.
			msg.obj = packs.size();
			msg.what = Upgrade_showNotification;
			handler.sendMessage(msg);
			List<VerPack> vpacklist = new ArrayList<VerPack>();
			for(VerPack vp : packs){
				String rjid=vp.getBbx().getBbxm().getRjid();
				// The match ignores case; each matching pack posts its own update-dialog message
				// instead of being listed.
				if(rjid.equalsIgnoreCase(Mypackagename) ){
					Message msg1 = new Message();
					msg1.what = CheckVersionMyself;
					msg1.obj = vp;
					handler.sendMessage(msg1);
				}else{
					vpacklist.add(vp);
				}
			}
			packlist = vpacklist;
		}
		listAdapter = new VersionListAdapter(this, packlist);
		ListView_Updatelist.setAdapter(listAdapter);
		ListView_Updatelist.setOnItemClickListener(this);
		
	}

	

	private void checkVersion() {
		if(null!=progressDialog){
			progressDialog.show();
		}
		PackageManagerHelper packmanager = new PackageManagerHelper(this);
		// The map is keyed by package name with the installed version as value; each entry becomes
		// one VerQuery carrying only rjid and bbh.
		HashMap<String, String> map = packmanager.getAllApplicationInfo();
		Iterator<String> iter =  map.keySet().iterator();
		List<VerQuery> vqlist = new ArrayList<VerQuery>();
		VerQueryFilterFactory filter = new VerQueryFilterFactory();
		while (iter.hasNext()) {
		  String packname = iter.next();
		  String version = map.get(packname);
		  
		  VerProject vpro = new VerProject(); 
		  VerSeries vs = new VerSeries();
		  VerPack vp = new VerPack();
		 
		  vpro.setRjid(packname);
		  vs.setBbxm(vpro);
		  vp.setBbh(version);
		  vp.setBbx(vs);
		  vqlist.add(filter.creatVQuery(vp));
		}
		AJInData indata = new AJInData("查询适用版本包列表",vqlist);
		AJFrameSessionData sd = new AJFrameSessionData();
		indata.setSessionData(sd);
		// The request is encoded before the processor is created and called; the call does not
		// block, and the reply arrives later in onData.
		F.encoder().encode(indata);
		
		Processor  processor = F.processorFactory().createProcessor("查询适用版本包列表");
		processor.call(indata, this);
	}

	public void downloadPack( VerPack pack) {
		String processorid = "下载版本包";
		AJInData indata = new AJInData(processorid, new Object[]{pack});
		AJFrameSessionData sd = new AJFrameSessionData();
		indata.setSessionData(sd);
		Processor  processor = F.processorFactory().createProcessor(processorid);
		 // The returned future goes to the progress dialog, and onProgressChanged forwards
		 // download progress to that dialog while it is showing.
		 ProcessorCallFuture future =  processor.call(indata,this);
		 dialog = new ShowMyProgressDialog(this,pack,future);
		 dialog.setOwnerActivity(this);
		 dialog.show();
	}
	
	
	public void showAlertDialog(String title,String msg){
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle(title);
		bd.setMessage(msg);
		bd.setIcon(android.R.drawable.ic_dialog_info);
		bd.setNegativeButton("确定",null);
		bd.create().show();
	}
	

	private void showUpDialog(final VerPack vp ){
		if (null!=vp){
			//Dialog:显示更新后，有详细信息按钮和取消按钮
			AlertDialog.Builder bd = new AlertDialog.Builder(this); 
			bd.setTitle("提示");
	        bd.setMessage("检测到升级服务有最新版本");
	        bd.setPositiveButton("详情",new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//跳转至新页面
					Intent intent = new Intent(PublishSystemClientServiceVersionListActivity.this,PublishSystemClientServiceVersionDetailActivity.class);
					intent.putExtra("package", vp);
					PublishSystemClientServiceVersionListActivity.this.startActivityForResult(intent, showDetail);
				}
	        });
	        bd.setNegativeButton("取消", null);
	        bd.create().show();
		}
	}
	
	private void showUpDialogQZSJ(final VerPack vp){

		StringBuffer sb = new StringBuffer();
		String[] xtx = vp.getXtxlb();
		if(xtx!=null&&xtx.length>0){
			sb.append("版本新特性 :");
			for(String value : xtx){
				sb.append("\n\t"+value);
			}
		}else
			sb.append("无新版本特性信息");
		sb.append("\n");
		sb.append("软件版本："+vp.getBbh()+"\n");
		sb.append("技术支持："+vp.getBbx().getBbxm().getJszcxx()+"\n");
		sb.append("软件厂商："+vp.getBbx().getBbxm().getRjcs()+"\n");
		
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle("发现新版本，立刻升级");
		bd.setMessage(sb.toString());
		bd.setCancelable(false);
		bd.setPositiveButton("升级", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadPack(vp);
			}
			
		});
		bd.create().show();
	}
	

	private ProgressDialog createProgressDialog(String title, String message) {

		// A null or blank title or message falls back to the default search texts; the dialog is
		// cancellable, so the user can close it before the reply arrives.
		if (null == title || "".equals(title.trim())) {
			title = "网络搜索";
		}
		if (null == message || "".equals(message.trim())) {
			message = "搜索最新应用。。。。";
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIcon(R.drawable.abo_arrow1);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		return dialog;
	}
	
	
	protected void onDestroy() {
		// Both dialogs are dismissed and set to null, so callbacks that arrive later, which test
		// for null, leave them alone.
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	

	public void onProcessorCallFutureCreate(AJInData indata,
			ProcessorCallFuture future) {
		
	}

	
	public void setData( AJOutData outdata, Processor processor) {
		// Processors are told apart by their id string, which must match the ids used in
		// checkVersion and downloadPack.
		if(processor.getProcessorId().equals("下载版本包")){
			// A download reply closes the download dialog; success posts LoadSuccess, which reruns
			// checkVersion to refresh the list, and failure posts the mapped error text, both
			// after 100 ms.
			if(null!=dialog){
				dialog.dismiss();
				dialog = null;
			}
			Message msg = new Message();
			if(outdata.getCode() == 0){
				msg.what = LoadSuccess;
			}else{
				msg.obj = PublishSystemErrors.getMessage(outdata.getCode());
				msg.what = LoadFailed;
			}
			handler.sendMessageDelayed(msg, 100);
		}else if(processor.getProcessorId().equals("查询适用版本包列表")){
			Message msg = new Message();
			// UI_Init is queued before the result message and the handler runs them in order, so
			// the list is first cleared and then filled, or an alert is shown.
			msg.what = UI_Init;
			handler.sendMessage(msg);
			
			if(outdata.getCode() == 0){
				List<VerPack> packs = outdata.getDatas(VerPack.class);
				Message msg1=new Message();
				if(null!=packs&&packs.size()>0){
					msg1.what = Upgrade_have;
					msg1.obj = packs;
				}else{
					// An empty result is not an error; code 3 shows a no-new-apps notice.
					msg1.what = 3;
					msg1.obj = "无新应用";
				}
				handler.sendMessage(msg1);
			}else{

				Message msg1=new Message();
				msg1.what = 3;
				msg1.obj = PublishSystemErrors.getMessage(outdata.getCode());
				handler.sendMessage(msg1);
				
			}
		}else{
			Message msg = new Message();
			msg.what = 3;
			if(outdata.getCode() == 0){
				msg.obj = "未知接口调用";
			}else
				msg.obj = PublishSystemErrors.getMessage(outdata.getCode());
		}
	}

	
	public void onData(AJInData indata, AJOutData outdata,
			Processor processor, ProcessorCallFuture pcf) {

		// If the base form has flagged the screen as closing, the reply is discarded and the
		// activity finishes.
		if (closeActviti) {
			finish();
		} else {
			// 进度条关闭
			if (null != progressDialog) {
				progressDialog.dismiss();
			}

			// 跳转至相应界面display
			if (outdata.getCode() != 1) {
				setData(outdata, processor);
			}
		}

	}

	
	
	public void onProgressChanged(int progress) {
		if(dialog!=null && dialog.isShowing())
			dialog.showProgress(progress);
	}
	
	private void initForm(){
		ListView_Updatelist = (ListView)findViewById(R.color.base_grey1);
		ButtonExit = (Button)findViewById(R.color.base_grey2);
		ButtonFresh = (Button)findViewById(R.color.base_grey3);
		ButtonExit.setOnClickListener(new MyOnClickListener());
		ButtonFresh.setOnClickListener(new MyOnClickListener());
	}
	
	class MyOnClickListener implements View.OnClickListener{

		public void onClick(View v) {
			// Refresh reruns the whole query; exit asks for confirmation through showCancelDialog.
			if(v.getId() ==R.color.base_grey3){
				checkVersion();
			}else if(v.getId() == R.color.base_grey2){
				showCancelDialog();
			}
		}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is checked against the static packlist, which initList replaces on every
		// reply.
		if(position >-1 && position < packlist.size()){
			VerPack vp = packlist.get(position);
			Intent intent = new Intent(PublishSystemClientServiceVersionListActivity.this,PublishSystemClientServiceVersionDetailActivity.class);
			intent.putExtra("package", vp);
			PublishSystemClientServiceVersionListActivity.this.startActivityForResult(intent, showDetail);
		}
	}
	
	

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the detail screen, sent by its confirm button with the package
		// attached, starts a download.
		if(requestCode ==showDetail && resultCode == RESULT_OK){
			VerPack vp = (VerPack)data.getSerializableExtra("package");
			downloadPack(vp);	
		}
	}
	
}
