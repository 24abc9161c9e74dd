/*
 * Records microphone audio as AMR-NB into a new file under ajcst/AMR on the SD path.
 * startRecordAndFile lazily builds an inner MediaRecorder and names the output file;
 * stopRecordAndFile optionally deletes that file, stops and releases the recorder and returns the
 * file's path. After a stop the inner recorder is null, so the next start builds a fresh one with
 * a new file.
 */
package com.aj.module.traffic.ridersnews;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AJMediaRecord extends MediaRecorder {
	
	MediaRecorder mMediaRecorder;
	final String AMRPATH="AMR";
	final String AMRparentpath="ajcst";//从ajcst下建立AMRPATH目录 用于录音的存取
	public AJMediaRecord() {
		super();
	}

	public synchronized void startRecordAndFile() {

		// Without storage nothing is created or started; only a log line is written.
		if (Traf_UntiTools.sdCardAvailable()) {// 检测有没有存储卡
			if (mMediaRecorder == null)
				createMediaRecord();
			try {
				mMediaRecorder.prepare();
				mMediaRecorder.start();
			} catch (IOException ex) {
				ex.printStackTrace();
				Log.e("yung","启动录制失败" );
			}

		} else
			Log.e("yung","没有检测到存储目录" );
	}
	
	@Override
	public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
		super.setOnInfoListener(listener);
	}
 	/**
 	 * file is assigned only in createMediaRecord, so a start must come first; the path is returned
 	 * even when isdelete removed the file.
 	 */
 	public synchronized String stopRecordAndFile(boolean isdelete) {
 		if (isdelete) {
			reMove();
		}
		close();
		return file.getAbsolutePath();
	}


	// 初始化录制
	private void createMediaRecord() {
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 采样格式使用amrnb编码
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}

		file = getAMRFilePath();
			if (file != null) {
				String path = file.getAbsolutePath();
				Log.e("yung",path );
				mMediaRecorder.setOutputFile(path);
			}

	}

	File file;

	@SuppressLint("SimpleDateFormat")
	public File getAMRFilePath() {
		// The name is built from month, day, hour, minute and second digits, so two recordings
		// started within one second share a file.
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		String oid = sdf.format(new Date());
		File filedir = Traf_UntiTools.getSDPath();
		File file = new File(filedir, AMRparentpath+ "/" + AMRPATH + "/"
				+ oid + ".amr");// 创建录音文件
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			Log.e("yung", "录音保存目录获取失败");
		}

		return file;
	}

	/**
	 * Errors from stop are swallowed; the recorder is released either way.
	 */
	private void close() {
		try {
			if (mMediaRecorder != null) {
				System.out.println("stopRecord");
				mMediaRecorder.stop();
				mMediaRecorder.release();
				// Clearing the recorder here is what makes the next start call createMediaRecord
				// again.
				mMediaRecorder = null;
			}
		} catch (Exception e) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}

	}


	public void reMove() {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

}
