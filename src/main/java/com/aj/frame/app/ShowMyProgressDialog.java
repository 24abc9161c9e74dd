/*
 * Shows download progress for a version package and lets the user cancel that download. The caller
 * passes the VerPack and the ProcessorCallFuture of the running download. onCreate inflates the
 * layout, creates the handler and fills the form. showProgress then feeds progress through that
 * handler. A cancel starts from the button or the back key and goes through a confirmation alert
 * to cancelOperate, which hides this dialog, shows a wait dialog and starts a worker that cancels
 * the future and then signals the handler to close the wait dialog.
 */
package com.aj.frame.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aj.frame.api.F;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.frame.ps.beans.VerPack;
import com.aj.frame.ps.beans.VerResource;

import java.util.List;

public class ShowMyProgressDialog extends Dialog{
	ProgressBar progressBar_apk;
	ProgressDialog waitdialog;
	ImageView setapkmap;
	TextView text_apkname;
	TextView text_size;
	Button button_up;
	Context context;
    ProcessorCallFuture future;
	TextView txt_progress;
	TextView txt_title;
	private VerPack vpack;
	/**
	 * The handler's message codes: showprogress carries a progress value in obj, and cancelDown
	 * closes the wait dialog.
	 */
	private static final int showprogress=10001;
	private static final int cancelDown=10002;
	Handler handler ;
	 public ShowMyProgressDialog(Context context,VerPack pack,ProcessorCallFuture _future){
		 super(context);
		 this.vpack=pack;
	     this.context=context;
	     this.future=_future;
	 }
	  
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		LayoutInflater inflater = getLayoutInflater();
		 LinearLayout  convertView = (LinearLayout) inflater.inflate(R.layout.myprogressbar, null);
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		 convertView.setLayoutParams(lp);
		 convertView.setGravity(Gravity.CLIP_VERTICAL);
		 convertView.setPadding(20, 20, 20, 0);
	     window.setContentView(convertView);
	     progressBar_apk = ((ProgressBar) convertView.findViewById(R.id.progressBar_apk));
	     setapkmap = (ImageView) convertView.findViewById(R.id.setapkmap);
	     text_apkname = (TextView) convertView.findViewById(R.id.text_apkname);
	     text_size = (TextView) convertView.findViewById(R.id.text_size);
	     button_up = (Button) convertView.findViewById(R.id.button_up);
	     txt_progress= (TextView) convertView.findViewById(R.id.txt_progress);
	     txt_title= (TextView) convertView.findViewById(R.id.txt_title);
	     setTitle("应用程序升级");
	     // The handler is created here, so showProgress only works after onCreate has run; the
	     // worker's message is also handled on this thread.
	     handler = new  Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==showprogress){
					 int progress=(Integer) msg.obj;
					 // The value is scaled down by 100, so 5000 gives 50 on the bar, 55 as
					 // secondary progress and the text "50/100"; integer division drops the rest,
					 // so 199 gives 1.
					 progress=progress/100;
					 progressBar_apk.setProgress(progress);
					 progressBar_apk.setSecondaryProgress(progress+5);
					 txt_progress.setText(progress+"/100");
					}else if(msg.what==cancelDown){
						waitdialog.dismiss();
					}
				}
	     };
	    // Without a pack there is nothing to show, so the dialog closes at once; the wait dialog
	    // is still built below.
	    if(vpack!=null){
	    	initForm();
	    }else{
	    	dismiss();
	    }
		// The user cannot cancel this dialog; only the cancelDown message from the worker
		// dismisses it.
		waitdialog = new ProgressDialog(context); 
		waitdialog.setTitle("长沙通提示");
		waitdialog.setMessage("正在取消下载，请稍等。。。。");
		waitdialog.setCancelable(false);
		
	}
	/*****
	 * 发送消息
	 * @param progress
	 */
	 public void showProgress(int progress) {
		 Message msg =new Message();
		 msg.obj=progress;
		 msg.what=showprogress;
		 handler.sendMessage(msg);
	     }
     /*****
      * 初始化界面上的具体数据
      */
	 public void initForm(){
		 String value="";
		 // Feature lines are numbered from 1 into an HTML string; a null or empty list gives a
		 // single placeholder line instead.
		 String[] txlist=vpack.getXtxlb();
		 if(txlist!=null && txlist.length>0){
		 value+="<h7><font color='green'>版本新特性</font></h7><br>";
		 for(int i=0;i<txlist.length;i++){
			 value+="<font color='green' size='1' >"+(i+1)+". </font>"+txlist[i]+"<br>";
		 }
		 }else{
			 value+="<font color='green' size='1' >无该应用程序信息</font>";
		 }
		 txt_title.setText(Html.fromHtml(value));
		 String apkname=vpack.getBbx().getBbxmc();
		 List<VerResource> vrlist=vpack.getZylb();
		 text_apkname.setText(apkname);			 
		 text_size.setText(getSizeofType(vrlist));
		 // For a forced update the button is disabled and outside touches do not close the dialog,
		 // so no cancel can be started from here.
		 if(vpack.isQzgx()){
			 button_up.setEnabled(false);
			 setCanceledOnTouchOutside(false);
		 }
		 button_up.setText("取消");
		 button_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                  showCancelDownDialog();			
			}
		});
		 progressBar_apk.setMax(100);
		 txt_progress.setText("0/100");
	 }
	 /***
	  * 确认取消下载
	  */
	 private void cancelOperate(){
         dismiss();
         waitdialog.show();
         new Thread(new MyThread(future)).start();
		 F.log().d("用户取消下载");
	 }
	 /***
	  * 线程取消下载
	  */
	 class MyThread implements Runnable{
		 ProcessorCallFuture future;
		 public MyThread(ProcessorCallFuture _future){
			 this.future=_future;
		 }
		 @Override
		public void run() {
			future.cancel();
			long  canceltime = System.currentTimeMillis();
			// Polls every 100 ms until the future reports Canceled or 120000 ms have passed since
			// cancel was called; an interrupted sleep is ignored and polling goes on.
			while(future.getState()!=ProcessorCallFuture.ProcessorCallFutureState.Canceled && System.currentTimeMillis()-canceltime<1*120*1000 ){
				try{
				Thread.sleep(100);
				}catch(Exception e){
					
				}
			}
			// The message is sent in both outcomes, so the wait dialog closes at the latest when
			// the timeout ends.
			handler.sendEmptyMessage(cancelDown);
		}
		 
	 }
	
	/**
	 * Sums the file lengths and shows the total in kilobytes without rounding: 2048 gives "2.0 KB"
	 * and 1536 gives "1.5 KB"; a total of zero, as with an empty list, gives an empty string.
	 */
	private String  getSizeofType(List<VerResource> vrlist){
		long filesize=0;
		for(VerResource r:vrlist){
			filesize+=r.getWjcd();
		}
		String sizetype = "";
		if(filesize>0){
		 double temp=filesize/1024.0;
		 sizetype=temp+" KB";
		}
	return sizetype;	
	}
	 public static final int Upgrade_Close = 10001;
	 public static final int Upgrade_Growing=10002;
    @Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always consumed, so it never closes the dialog directly; it opens
			// the cancel confirmation only when a pack exists and the update is not forced.
			if (vpack!=null && !vpack.isQzgx()) {
				showCancelDownDialog();
			}
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	} 
	/*****
	 * 弹出取消下载的确认框
	 */
	private void showCancelDownDialog(){
		AlertDialog.Builder bd = new AlertDialog.Builder(context);
		bd.setTitle("取消下载");
		bd.setMessage("温馨提示：您将取消下载！");
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelOperate();
				
			}
		});
		// This button has no listener, so it only closes the alert and the download keeps running.
		bd.setNegativeButton("继续", null);
		bd.create().show();
	} 
}
