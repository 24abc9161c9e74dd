/*
 * Plays synthesized audio by writing each batch of bytes from the data organizer to a temporary
 * cache file and handing that file to a MediaPlayer. A HandlerThread runs MediaPlayerHandler.
 * WAIT_NEW_DATA polls every 200 ms until bytes arrive. DO_PLAY drains all available bytes into one
 * file and starts it. The completion callback deletes the file and requests the next batch. Flags
 * shared by the caller thread, the playback thread and MediaPlayer callbacks coordinate the
 * session, and stopLock keeps finish from interleaving with starting a chunk. play starts a
 * session, stop or reset ends it, and reset also rebuilds the MediaPlayer.
 */
package com.baidu.speechsynthesizer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.data.SpeechDataOrganizer;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 使用MediaPlayer播放WAV格式数据与MP3格式数据
 */
public class AudioFilePlayer extends SpeechPlayer {
	private Context context;
	private MediaPlayer mediaPlayer;		//AudioFilePlayer的核心类
	private File audioTempFile;				//播放时唯一的本地临时文件，播放完毕后删除
	private int streamtype=AudioManager.STREAM_MUSIC;
	private MediaPlayerThread mediaPlayerThread;
	private Handler mediaPlayerHandler;
	/**
	 * Held by both playAudioData and finish, so checking isStopped and starting the player happen
	 * as one step against a concurrent stop.
	 */
	private byte[] stopLock;				//防止player stopped by user 后还在继续播放
	/**
	 * True from the start of a chunk until its completion or finish; pause and LATE_DO_PLAY use it
	 * to tell whether there is a prepared player to pause or restart.
	 */
	private boolean isMediaPlayerAlive=false;
	
	public AudioFilePlayer(Context context, SpeechDataOrganizer dataOrganizer, 
			SpeechSynthesizerConfig config, SpeechPlayerListener listener) {
		super(dataOrganizer, config, listener);
		this.context=context;
		this.initMediaPlayer();
		stopLock=new byte[0];
	}
	
	private void initMediaPlayer() {
		this.releaseMediaPlayer();	//避免资源泄漏
		mediaPlayer = new MediaPlayer();
		//播放完毕后的处理
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
			@Override
			public void onCompletion(MediaPlayer mp) {
				isMediaPlayerAlive=false;
				if(audioTempFile!=null && audioTempFile.exists()){	//删除临时文件
					audioTempFile.delete();
					SpeechLogger.logV(audioTempFile.getName()+" deleted");
				}
				// isAllDataBuffered is set by DO_PLAY when the organizer reports everything
				// fetched, so completing that last file ends the session with onFinish.
				if(isAllDataBuffered){	
					finish(false,true);
					SpeechLogger.logD("synthesize finished");
				}else if(mediaPlayerHandler!=null){	//还有数据未播放，buffer不够
					mediaPlayerHandler.sendEmptyMessage(MediaPlayerHandler.DO_PLAY);
				}else{
					//用户手动stop
					SpeechLogger.logD("mediaPlayerHandler is null, probably stopped by user");
				}
			}
		});
		//播放异常的处理
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				int errorCode;
				// Server-died maps to 3002 and any other error to 3003; returning false lets
				// MediaPlayer go on to call the completion listener.
				switch(what){
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					errorCode=3002;
				    break;
				default:
					errorCode=3003;
					break;
				}
				listener.onError(AudioFilePlayer.this, errorCode);
				return false;
			}
		});
	}	
	
	//在播放线程中处理取数与播放的消息
	private class MediaPlayerHandler extends Handler{
		private static final int WAIT_NEW_DATA=0;			//通知 Player new bytes availabe则立刻去buffer
		private static final int LATE_DO_PLAY=1;			//用户恢复播放时通知Player继续播放
		private static final int DO_PLAY=4;					//首次通知Player播放以及播放完一段后续通知
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WAIT_NEW_DATA:
				if (dataOrganizer.hasNewBytes()){
					if (!isStopped && !isUserPaused) {
						if (isLackDataPaused) {
		                    //说明在服务器取数时暂停了，但是新数据来了，自动继续播放
		                    listener.onResume(AudioFilePlayer.this);
		                    isLackDataPaused = false;
						}
						//收到获取到数据包时，开始播放
						//下面这个通知message的操作并不影响正常的播放节奏，如果播放时buffer里面有数据，
	                    //就不会有后面的延迟播的操作，如果播放时buffer里面没有数据，由于新数据来时候还是需要手动
	                    //播放，所以没有影响
						sendEmptyMessage(DO_PLAY);
					}
				} else {
					//数据包获取完时，退出循环
					if (dataOrganizer.isAllDataFetchedByPlayer()) {
						SpeechLogger.logD("no more data");
					}else{
						//等待继续获取下一个数据包
						try {
							// The sleep blocks this looper, so a queued LATE_DO_PLAY can wait up
							// to 200 ms.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							SpeechLogger.logD("cancel wait package");
						}
						// A data gap counts as a pause only after playback has begun, and onPause
						// fires once per gap because isLackDataPaused is cleared when data
						// returns.
						if (isStartedPlay && !isLackDataPaused) {
			                    isLackDataPaused = true;
			                    listener.onPause(AudioFilePlayer.this);
						}
						SpeechLogger.logD("wait for new data...");
						sendEmptyMessage(WAIT_NEW_DATA);
					}
				}
				break;
			case DO_PLAY:
				if (!isUserPaused) {
					//最坏打算，buffer里面没有数据可播
					if (!dataOrganizer.hasNewBytes()) {
						this.sendEmptyMessage(WAIT_NEW_DATA);
						break;
					}
					//新数据来时把未读数据全buffer
					byte[] newBytes = dataOrganizer.getAvailableBytes();
					//每次拿完数据先判断，有没有数据拿完了	
					if (dataOrganizer.isAllDataFetchedByPlayer()) {
						// Once isAllDataBuffered is set, later DO_PLAY messages stop here without
						// playing or finishing again.
						if (isAllDataBuffered) {
							break;
						}
						isAllDataBuffered = true;
						SpeechLogger.logD("all data enqueued");
						// An empty final fetch means no file will play and no completion callback
						// will come, so the session must end here.
						if(newBytes.length==0){	//没有剩余数据可播，直接结束
							finish(false, true);
						}
					}
					
					if (newBytes.length > 0) {
						// An aue value of "3" selects the mp3 suffix; any other value is played as
						// wav.
						String format=config.getConfig().get("aue");
						if(format.equals("3"))
							playMp3Data(newBytes);
						else
							playWavData(newBytes);
						
						SpeechLogger.logD("player playing");
					}
				}			
				break;
			case LATE_DO_PLAY:
				if(isMediaPlayerAlive){
					mediaPlayer.start();
				}else{
					sendEmptyMessage(DO_PLAY);
				}
				
				break;
			}
			super.handleMessage(msg);
		}		
	}
	
	private void playMp3Data(byte[] data) {
		playAudioData(data,"mp3");
	}
	
	private void playWavData(byte[] data) {
		playAudioData(data,"wav");
	}
	
	//将数据写入临时文件后交给MediaPlayer播放
	private void playAudioData(byte[] data, String audioType) {
		try {
			// Each batch gets a new file, but the field keeps only the latest, which is the one
			// the completion listener deletes.
			audioTempFile = File.createTempFile("baidu_speech", audioType, context.getCacheDir());
			audioTempFile.deleteOnExit();
			final FileOutputStream fos = new FileOutputStream(audioTempFile);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			// Only reset, prepare and start run under the lock, so a concurrent finish either
			// stops a player that has started or makes this call skip playing.
			synchronized (this.stopLock) {
				if(isStopped){
					SpeechLogger.logD("player has stopped by user");
				}else{
					mediaPlayer.reset();
					final FileInputStream fis = new FileInputStream(audioTempFile);
					mediaPlayer.setDataSource(fis.getFD());
					fis.close();
					mediaPlayer.setAudioStreamType(this.streamtype);
					mediaPlayer.prepare();		
					
					isMediaPlayerAlive=true;
					mediaPlayer.start();	
					// onStartPlaying fires once per session, on the first chunk, and finish clears
					// isStartedPlay again.
					if(!isStartedPlay){
						isStartedPlay = true;
						listener.onStartPlaying(AudioFilePlayer.this);
					}
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
			// The chunk cannot be played: the listener is told and playback ends.
			listener.onError(AudioFilePlayer.this, 3003);
			finish(true, true);
		}
	}

	@Override
	public void setAudioStreamType(int streamtype){
		this.streamtype=streamtype;
	}
	
	@Override
	public void play() {
		// A first call creates a fresh playback thread, quitting any earlier one; later calls
		// while started are treated as a resume.
		if (!isStarted) {
			if(this.mediaPlayerThread!=null && this.mediaPlayerHandler!=null){
				this.mediaPlayerThread.quit();
				this.mediaPlayerHandler = null;
				this.mediaPlayerThread=null;
			}
			mediaPlayerThread=new MediaPlayerThread("MediaPlayerThread");
			mediaPlayerThread.start();
			this.isStopped = false;
			this.isStarted = true;
		} else {
			isUserPaused = false;
			listener.onResume(this);
			// Resume path. mediaPlayerHandler is null until the thread's looper is prepared, which
			// then starts playing by itself.
			if (mediaPlayerHandler != null) {
				mediaPlayerHandler.sendEmptyMessage(MediaPlayerHandler.LATE_DO_PLAY);
			}
		}
	}

	@Override
	public void pause() {		
		isUserPaused = true;
		if(this.isMediaPlayerAlive){
			mediaPlayer.pause();
		}
		listener.onPause(this);
	}
	
	/**
	 * 用户停止播放，回收播放器资源并通知结束
	 */
	@Override
	public void stop() {
		// A user stop counts as canceled, so no 3001 error is raised, but listeners still get
		// onFinish.
		finish(true,true);
	}

	@Override
	public void reset() {	
		// Ends silently, without onError or onFinish, then builds a new MediaPlayer with its
		// listeners for the next play.
		finish(true,false);
		this.initMediaPlayer();
	}
	
	private void releaseMediaPlayer(){
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	/**
	 * isCanceled separates user stops from natural ends; shouldNotify gates the callbacks. When a
	 * natural, notified end comes before any chunk started, error 3001 is reported before
	 * onFinish.
	 */
	private void finish(boolean isCanceled, boolean shouldNotify) {
		synchronized (this.stopLock) {
			this.isStopped = true;
			this.isAllDataBuffered = false;
			this.isMediaPlayerAlive=false;
			this.isUserPaused = false;
			this.isLackDataPaused = false;
			if (isStartedPlay) {	
				isStartedPlay = false;
				mediaPlayer.stop();
			}else if (shouldNotify && !isCanceled) {
				if (isStarted) {
					listener.onError(this,3001);
				}
			}
		}																			
		// Release happens after the lock is dropped; mediaPlayer is null afterwards until
		// initMediaPlayer runs.
		this.releaseMediaPlayer();
		if (isStarted) {
			isStarted = false;
			if (shouldNotify) {
				listener.onFinish(this);
			}
		}						
		// Quitting the looper discards any queued messages, ending the polling loop.
		if(this.mediaPlayerThread!=null && this.mediaPlayerHandler!=null){
			this.mediaPlayerThread.quit();
			this.mediaPlayerHandler=null;
			this.mediaPlayerThread=null;
		}
	}
	
	private class MediaPlayerThread extends HandlerThread{
		public MediaPlayerThread(String name){
			super(name);
		}
		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();
			// Created here so the Handler binds to this thread's looper; the first WAIT_NEW_DATA
			// starts polling for data.
			AudioFilePlayer.this.mediaPlayerHandler = new MediaPlayerHandler(){
			};
			AudioFilePlayer.this.mediaPlayerHandler.sendEmptyMessage(MediaPlayerHandler.WAIT_NEW_DATA);
		}
		
	}	
	
}
