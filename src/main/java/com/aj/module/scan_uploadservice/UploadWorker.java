/*
 * Runs a background thread that drains the SQLite attach table, whose rows hold encoded AJInData
 * requests tagged 0 when pending, 1 when done and 2 after a failure. run holds the lock, takes a
 * pending row, otherwise a failed row, and otherwise waits until notifyUpload wakes it. Each row
 * is then sent synchronously by uploadInProcessor, which updates or deletes it. getObjectSave
 * queues the voice and picture attachments of a saved news item. A successful upload that returns
 * a NewsObj queues the request's attachments under the returned id in the same way.
 */
package com.aj.module.scan_uploadservice;

import android.content.Context;
import android.database.Cursor;

import com.aj.cst.frame.beans.NewsAttachmentObj;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.cst.frame.beans.NewsRequestObj;
import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.debug.GD;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallFuture;
import com.aj.module.db.DBhelper;
import com.aj.module.scan_uploadservice.db.AttchObjectInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadWorker extends Thread {
	
	private static final String THREAD_NAME = "UploadWorkerThread";
	/**
	 * run waits on this monitor and notifyUpload calls notifyAll on it, so both must use the same
	 * object.
	 */
	private final Object lock = new Object();
	private static UploadWorker self;
	/**
	 * This is true while a row is being uploaded; notifyUpload then returns early, and the loop
	 * reads the table again after each upload anyway.
	 */
	private boolean isbusy = false;
	public DBhelper dbhelp;
	
	private int strust;
	
	private boolean runForever = true;
	
	public UploadWorker(Context context){
		super(THREAD_NAME);	
		this.dbhelp = CurrentApp.obtainApp(context).dbhelper;

	}
	
	/**
	 * The first call builds the single shared instance and later calls ignore their context; it
	 * only constructs the thread, so start() is left to the caller.
	 */
	public synchronized static UploadWorker instance(Context context){
		if(self == null){
			self = new UploadWorker(context);
		}
		return self;
	}
	
	/**
	 * 取出一条待上传的附件
	 * @return
	 */
	private AttchObjectInfo obtainObjectInfo(){
		AttchObjectInfo oi = null;
		// Returns one uptag 0 row or null; with no ORDER BY, the database decides which pending
		// row comes first.
		Cursor cursor = this.dbhelp.getDatabase().rawQuery("select * from attach where uptag = "+0+"  LIMIT 1", null);//限制1个
		if (cursor.moveToFirst()) {
			oi = new AttchObjectInfo();
			oi.setAJInData(cursor.getString(cursor.getColumnIndex("ajinData")));
			oi.setEdittime(cursor.getString(cursor.getColumnIndex("edittime")));
			oi.setUpTag(cursor.getInt(cursor.getColumnIndex("uptag")));
		}
		cursor.close();
		return oi;
	}
	
	private AttchObjectInfo obtainOldLoseObjectInfo(){
		AttchObjectInfo oi = null;
		// Same as obtainObjectInfo but for uptag 2 rows, which failed earlier and are retried.
		Cursor cursor = this.dbhelp.getDatabase().rawQuery("select * from attach where uptag = "+2+"  LIMIT 1", null);//限制1个
		if (cursor.moveToFirst()) {
			oi = new AttchObjectInfo();
			oi.setAJInData(cursor.getString(cursor.getColumnIndex("ajinData")));
			oi.setEdittime(cursor.getString(cursor.getColumnIndex("edittime")));
			oi.setUpTag(cursor.getInt(cursor.getColumnIndex("uptag")));
		}
		cursor.close();
		return oi;
	}
	
	
	/*取出待上传的附件数量*/
	private int get_DB_count(){
		// count(1) always yields exactly one row, so moveToFirst cannot miss here.
		Cursor c = dbhelp.getDatabase().rawQuery("SELECT count(1) FROM attach WHERE uptag = 0 ", null);
		c.moveToFirst();
		int count = c.getInt(0);
		GD.i("当前未上传数量：" + count);
		c.close();
		return count;
	}
	
	/*取出需要重传的没上传成功的附件数量*/
	private int get_DB_OldLosecount(){
		Cursor c = dbhelp.getDatabase().rawQuery("SELECT count(1) FROM attach WHERE uptag = 2 ", null);
		c.moveToFirst();
		int count = c.getInt(0);
		GD.i("当前未上传数量：" + count);
		c.close();
		return count;
	}
	
	public void run(){
		try {
			while (runForever) {
				synchronized (lock) {
					AttchObjectInfo oi = obtainObjectInfo();//取出数据库中状态是0的数据
					// Pending rows come before retries, and the thread sleeps only when both
					// counts are zero; after waking it reads only pending rows, and a null result
					// loops back to recheck both counts.
					while(oi == null){
						if(get_DB_count() > 0){
							oi = obtainObjectInfo();
							if(oi != null){
								continue;
							}
						}else if(get_DB_OldLosecount() > 0){
							oi = obtainOldLoseObjectInfo();
							if(oi != null){
								continue;
							}
						}
						
						
						//没有数据就wait
						GD.i("等待附件填入数据库");
						isbusy = false;
						// wait releases the lock so notifyUpload can enter its synchronized block;
						// an interrupt leaves the outer loop and ends the thread.
						lock.wait();
						oi = obtainObjectInfo();
					}
					
					isbusy = true;
					// The upload runs while the lock is held, so a notifyUpload caller that gets
					// past the isbusy check blocks until it finishes.
					uploadInProcessor(oi);//去处理
				}				
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 唤醒上传线程处理新附件
	 */
	public void notifyUpload(){
		
		/**
		 * 如果现在已经在工作了，不要打扰
		 */
		if(isbusy){
			return;
		}
		// uploadInProcessor calls this on the worker thread, and that call gets through only
		// because isbusy is already true and the method returns before this check.
		if (THREAD_NAME.equals(Thread.currentThread().getName())) {
			/**
			 * 不允许在上传线程内部调用
			 */
			throw new RuntimeException("上传线程不允许自己调用自己");
		} else {
			synchronized (lock) {
				lock.notifyAll();
			}

		}
	}
	
	/**
	 * 在已保存的NewsObj的基础上  补齐附件并写入数据库
	 */
	public void getObjectSave(NewsRequestObj nro,long newsobjid){
		// One voice file plus three pictures produce four pending rows (amr, jpg, jpg, jpg), each
		// holding the file's full bytes; one wake-up follows at the end.
		NewsAttachmentObj newsattch = new NewsAttachmentObj();
		if (nro.getVoice() != null) {
			
			newsattch.setId(newsobjid);
			newsattch.setAttachment(getTheattachByte(nro.getVoice()));
			newsattch.setSuffix("amr");
			
			AJInData ajInData2 = new AJInData(AndroidProcessorFactory.ProcessorId.提交报料附件.name(), newsattch);
			AttchObjectInfo info = new AttchObjectInfo();
			// The row stores only this encoded string; uploadInProcessor decodes it back into an
			// AJInData.
			info.setAJInData(F.encoder().encode(ajInData2));
			info.setUpTag(0);
			Date now=new Date();
			SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String edittime=f.format(now);
			info.setEdittime(edittime);
			this.dbhelp.SaveObjectInfo(info);
		}
		if (nro.getPics() != null && nro.getPics().length > 0) {
			String[] strpic = nro.getPics();
			for(int i = 0; i < strpic.length ; i++){
				String pic = strpic[i]; 
				NewsAttachmentObj newsattchpis = new NewsAttachmentObj();
				
				newsattchpis.setId(newsobjid);
				newsattchpis.setAttachment(getTheattachByte(pic));
				newsattchpis.setSuffix("jpg");
				
				AJInData ajInData2 = new AJInData(AndroidProcessorFactory.ProcessorId.提交报料附件.name(), newsattchpis);
				AttchObjectInfo info = new AttchObjectInfo();
				info.setAJInData(F.encoder().encode(ajInData2));
				info.setUpTag(0);
				Date now=new Date();
				SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String edittime=f.format(now);
				info.setEdittime(edittime);
				dbhelp.SaveObjectInfo(info);
			}
		}
		this.notifyUpload();
	}
	
	/**
	 * 用processor去上传
	 * @param attach
	 */
	private void uploadInProcessor(AttchObjectInfo attach){
		
		//上传时用当前用户session
		AJInData ajInData = (AJInData)F.encoder().decode(attach.getAJInData());
		// The session is attached at send time, so a row queued earlier is sent with whatever
		// session is current.
		ajInData.setSessionData(CurrentApp.session);
		
		//call
		Processor processor = F.processorFactory().createProcessor(((AJInData)F.encoder().decode(attach.getAJInData())).getTargetProcessorId());
		// A synchronous call combined with waitResult keeps the worker blocked on this row until
		// the server answers.
		processor.setAsynchronousCall(false);
		
		if(attach.getAJInData() == null){
			throw new RuntimeException("附件内容为空");
		}
		/**正在上传这个附件*/
		GD.i("正在上传，附件:"+attach.getAJInData());
		ProcessorCallFuture future = processor.call(ajInData, null);
		/**等待上传成功*/
		AJOutData outdata = future.waitResult(-1);
		if(outdata.getCode() == 0){
			GD.i("上传完毕:"+attach.getAJInData());
			// updateAttachStatus leaves a row at 2, so a retried row is removed once it is sent.
			if (attach.getUpTag() == 2) {
				dbhelp.deleteAttachStatus(attach);
			} else {
				dbhelp.updateAttachStatus(attach,1);
			}
			// A returned NewsObj means the row was a news submission; its decoded first datum must
			// be a NewsRequestObj whose files are queued under the new server id.
			if (outdata.getFirstData() != null) {
				NewsObj newsobj = (NewsObj) outdata.getFirstData();
				NewsRequestObj nro = (NewsRequestObj) ((AJInData)F.encoder().decode(attach.getAJInData())).getFirstData();
				
				NewsAttachmentObj newsattch = new NewsAttachmentObj();
				if (nro.getVoice() != null) {
					
					newsattch.setId(newsobj.getId());
					newsattch.setAttachment(getTheattachByte(nro.getVoice()));
					newsattch.setSuffix("amr");
					AJInData ajInData2 = new AJInData(AndroidProcessorFactory.ProcessorId.提交报料附件.name(), newsattch);
					AttchObjectInfo info = new AttchObjectInfo();
					info.setAJInData(F.encoder().encode(ajInData2));
					info.setUpTag(0);
					Date now=new Date();
					SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String edittime=f.format(now);
					info.setEdittime(edittime);
					this.dbhelp.SaveObjectInfo(info);

				}
				if (nro.getPics() != null && nro.getPics().length > 0) {
					String[] strpic = nro.getPics();
					for(int i = 0; i < strpic.length ; i++){

						String pic = strpic[i]; 
						NewsAttachmentObj newsattchpis = new NewsAttachmentObj();
						
						newsattchpis.setId(newsobj.getId());
						newsattchpis.setAttachment(getTheattachByte(pic));
						newsattchpis.setSuffix("jpg");
						
						AJInData ajInData2 = new AJInData(AndroidProcessorFactory.ProcessorId.提交报料附件.name(), newsattchpis);
						AttchObjectInfo info = new AttchObjectInfo();
						info.setAJInData(F.encoder().encode(ajInData2));
						info.setUpTag(0);
						Date now=new Date();
						SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String edittime=f.format(now);
						info.setEdittime(edittime);
						dbhelp.SaveObjectInfo(info);

					}
				}
				// This runs on the worker thread while isbusy is true, so it returns at once and
				// the loop picks up the new rows itself.
				this.notifyUpload();
			}
			
			
		
			
		}else{
			GD.e("上传失败："+ outdata.getMessage());
				
			// Code -80002 deletes the row so it is never retried; any other failure marks it 2 and
			// pauses the worker.
			if(outdata.getCode() == -80002){
				dbhelp.deleteAttachStatus(attach);
			}else{
				dbhelp.updateAttachStatus(attach,2);
				/*成功的话1  失败2*/
				try {
					GD.e("如果有上传失败：进入睡眠10秒。。。");
					// The pause lasts 10 seconds and keeps the lock, which spaces out repeated
					// retries of failing rows.
					sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		 
	}
	
	/** 根据文件路径获取文件字节数组 */
	public byte[] getTheattachByte(String path)  {
		// The buffer is sized from File.length, and the loop reads until it is full or the stream
		// ends, so a 3000-byte file read as 2048 + 952 is filled. A missing file gives an empty
		// array, and read errors are only logged, so the caller may get a partly filled buffer.
		File f = new File(path);
		byte[] bytes= new byte[(int)f.length()];  
		try {
			FileInputStream fin = new FileInputStream(path);
			int read = 0;
			int n;
			while(read < bytes.length && (n = fin.read(bytes, read, bytes.length - read)) != -1){
				read += n;
			}   
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
}
