/*
 * Shows an upgrade package's name, total size and new features, and a progress bar for its
 * download. showProgress posts each value to a Handler built in onCreate, so showProgress must not
 * be called before the dialog is created. The cancel button or the back key opens a confirmation.
 * Confirming closes this dialog, shows a wait dialog, and starts MyThread. MyThread cancels the
 * future, waits for it to report Canceled or for two minutes to pass, then posts cancelDown so the
 * handler can close the wait dialog.
 */
package com.aj.frame.ps.cs.form;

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

/**
 * 类描述：下载apk时显示一个进度条
 */
public class ShowMyProgressDialog extends Dialog {
    /**取消下载*/
	private static final int	cancelDown	= 10002;
	
    public static final int Upgrade_Close = 10001;
    
    public static final int Upgrade_Growing = 10002;
    private static final int	showprogress	= 10001;
    /**
     * Created in onCreate on the UI thread, so any thread can call showProgress and the view
     * updates still run there; null until onCreate.
     */
    Handler handler;
    ProgressBar progressBar_apk;
    ImageView setapkmap;
    TextView text_apkname;
    TextView text_size;
    Button button_up;
    TextView txt_progress;
    TextView txt_title;
    ProgressDialog waitdialog;
    
    Context context;
    /**
     * The download call that MyThread cancels and then polls after the user confirms.
     */
    ProcessorCallFuture future;
    
    public ShowMyProgressDialog(Context context, VerPack match, ProcessorCallFuture _future ) {
        super(context);
        vpack = match;
        this.context = context;
        future = _future;
    }
    
    private VerPack vpack;// 升级包数据对象
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.abo_meloginact, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        convertView.setGravity(Gravity.CLIP_VERTICAL);
        convertView.setPadding(20, 20, 20, 0);
        window.setContentView(convertView);
        progressBar_apk = (ProgressBar) convertView.findViewById(R.color.dblue);
        setapkmap = (ImageView) convertView.findViewById(R.color.lgray);
        text_apkname = (TextView) convertView.findViewById(R.color.gray);
        text_size = (TextView) convertView.findViewById(R.color.dgray);
        button_up = (Button) convertView.findViewById(R.color.ldbule);
        txt_progress = (TextView) convertView.findViewById(R.color.yellow);
        txt_title = (TextView) convertView.findViewById(R.color.green);
        setTitle("应用程序升级");
        
        handler = new Handler() {
           @Override
            public void handleMessage(Message msg) {
               // The payload must be an Integer, or the unboxing cast throws.
               if (msg.what == showprogress) {
                   // The value is scaled down by 100, so callers report 0 to 10000: 5000 gives a
                   // bar of 50, a secondary bar of 55 and the text "50/100".
                   int progress = (Integer) msg.obj;
                   progress = progress / 100;
                   progressBar_apk.setProgress(progress);
                   progressBar_apk.setSecondaryProgress(progress + 5);
                   txt_progress.setText(progress + "/" + 100);
                   
               } else if (msg.what == cancelDown) {
            	   // Closes the wait dialog once MyThread has finished polling, whether or not the
            	   // cancel took effect.
            	   waitdialog.dismiss();
               }
            }
        };
        
        // initForm dereferences vpack, so a dialog with no package is closed at once instead of
        // being filled in.
        if (vpack != null) {
            initForm();
        } else {
            this.dismiss();
        }
        
        // Built here so cancelOperate can show it; it is not cancelable, so the user must wait
        // until cancelDown arrives.
        waitdialog = new ProgressDialog(context);
        waitdialog.setTitle("警务通提示");
        waitdialog.setMessage("正在取消下载，请稍等。。。。");
        waitdialog.setCancelable(false);
    }
    
    public void showProgress(int progress) {
        Message msg = new Message();
        msg.obj = progress;
        msg.what = showprogress;
        handler.sendMessage(msg);
    }
    
    /**
     * Puts the feature list into txt_title as HTML, numbered from 1; two features "a" and "b" give
     * "1. a<br>2. b<br>" under the heading.
     */
    public void initForm(){
        String[] txlist = vpack.getXtxlb();
        String value;
        if (txlist != null && txlist.length > 0) {
        	value = "<h7><font color='green'>版本新特性</font></h7><br>";
            for (int i = 0; i < txlist.length; i++) {
            	value += "<font color='green' size='1' >"+(i+1)+". </font>"+txlist[i]+"<br>";
            }
        }else{
        	value = "<font color='green' size='1' >无该应用程序信息</font>";
        }
        txt_title.setText(Html.fromHtml(value));
        
        String apkname = vpack.getBbx().getBbxmc();
        List<VerResource> vrlist = vpack.getZylb();
        
        
        text_apkname.setText(apkname);
        text_size.setText(getSizeofType(vrlist));
        // A package with isQzgx() set gets a disabled cancel button, and onKeyDown ignores back
        // for it too, so the download cannot be stopped from this dialog.
        if (vpack.isQzgx()) {
        	button_up.setEnabled(false); //取消按钮
		}
        button_up.setText("取消");
        button_up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ShowMyProgressDialog.this.showCancelDownDialog();
            }
        });
        progressBar_apk.setMax(100);
        txt_progress.setText("0/100");
        
    }
    
    /**
     * The order matters: this dialog closes first, the wait dialog then covers the screen, and the
     * thread started last sends cancelDown to close it.
     */
    private void cancelOperate() {
		ShowMyProgressDialog.this.dismiss();
		waitdialog.show();
		new Thread(new MyThread(future)).start();
		F.log().d("用户取消下载");
	}
    
    /**
     * Sums getWjcd over the resources, which must be a non-null list, and shows it as unrounded
     * kilobytes: 1536 gives "1.5 KB". A total of zero gives an empty string.
     */
    private String getSizeofType(List<VerResource> vrlist){
    	long filesize = 0;
        for (VerResource verResource : vrlist) {
        	filesize += verResource.getWjcd();
		}
        
        String sizetype = "";
        if(filesize > 0){
        	double temp = filesize / 1024.0;
        	sizetype = String.valueOf(temp) + " KB";
        }
        return sizetype;
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is always consumed, even when nothing happens for a package with isQzgx()
    	// set; only other keys reach the default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		if(null != vpack && !vpack.isQzgx()){
    			this.showCancelDownDialog();
    		}
    		
    		
		}else{
			return super.onKeyDown(keyCode, event);
		}
    	return true;
    }
    
    /**确认取消下载*/
    private void showCancelDownDialog() {
    	AlertDialog.Builder bd = new AlertDialog.Builder(context);
    	bd.setTitle("取消下载");
    	bd.setMessage("温馨提示：您将取消下载！");
    	bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShowMyProgressDialog.this.cancelOperate();
			}
		});
    	// "继续" has no listener, so it only closes the confirmation and the download keeps going.
    	bd.setNegativeButton("继续", null);
    	bd.create().show();
	}
    
    /**
     * An inner class so that run can post to the enclosing dialog's handler.
     */
    class MyThread implements Runnable {
    	
    	ProcessorCallFuture future;
    	
    	public MyThread(ProcessorCallFuture _future) {
			future = _future;
		}

		public void run() {
			future.cancel();
			long canceltime = System.currentTimeMillis();
			// Polls every 100 ms until the future reports Canceled or 2 * 60 * 1000 = 120000 ms
			// have passed since cancel(); an interrupted sleep is ignored and polling goes on.
			while (true) {
				if (future.getState() == ProcessorCallFuture.ProcessorCallFutureState.Canceled) {
					break;
				}
				
				if (System.currentTimeMillis() - canceltime >= 2 * 60 * 1000) {
					break;
				}
				
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
			// Sent on both ways out of the loop, so the wait dialog always closes, at the latest
			// after about two minutes.
			handler.sendEmptyMessage(cancelDown);
		}
	}
}
