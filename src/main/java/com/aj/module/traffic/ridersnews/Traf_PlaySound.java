/*
 * Wraps one MediaPlayer for two uses. The service path, play(String, boolean...), maps a URL to a
 * cached file named by its MD5, downloads it to a ".catch" file when it is missing, and reports
 * every end, error or skip through the SoundCompletion set by init. playSingle plays a local path
 * synchronously and reports to a playend listener with a status string. starPlay does the
 * asynchronous prepare and wires the completion and error listeners, so init must run before the
 * service path is used.
 */
package com.aj.module.traffic.ridersnews;

import android.media.MediaPlayer;
import android.util.Log;

import com.baidu.android.common.security.MD5Util;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public class Traf_PlaySound {

	public MediaPlayer mp;

	/**
	 * Singleton returned by getInstance(); instances made with new are separate players.
	 */
	public static Traf_PlaySound sound;
	private SoundCompletion soundcompletion;

	public static Traf_PlaySound getInstance() {
		if (sound == null) {
			sound = new Traf_PlaySound();
		}
		return sound;
	}

	/**
	 * 这个必须要调用
	 * 
	 * @param soundcompletion
	 * @return
	 */
	public Traf_PlaySound init(SoundCompletion soundcompletion) {
		// The previous player is reset and released before a new one replaces it, so only one
		// native player is held per instance.
		this.soundcompletion = soundcompletion;

		if (mp != null) {
			mp.reset();
			mp.release();
		}
		mp = new MediaPlayer();

		// Returns the static singleton rather than this, which is the same object when reached
		// through getInstance().
		return sound;
	}

	public void onDestroy() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		System.out.println("service onDestroy");

	}

	public boolean isplay() {
		if (mp != null) {
			return mp.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * Each call releases the old player and builds a fresh one; start happens in onPrepared. A
	 * failing setDataSource calls the listener directly, so the caller can move on.
	 */
	public void play(String soundBuff, MediaPlayer.OnCompletionListener oncompletion) {
		if (mp == null) {
			mp = new MediaPlayer();
		} else {
			mp.reset();
			mp.release();
			mp = new MediaPlayer();
		}

		mp.setOnCompletionListener(oncompletion);
		try {
			mp.setDataSource(soundBuff);
			mp.prepareAsync();
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// 在播放音频资源之前，必须调用MediaPlayer.prepare()或MediaPlayer.preparyAsync()方法
					mp.start();
				}
			});
		} catch (Exception e) {
			oncompletion.onCompletion(mp);
			Log.e("yung", "准备错误可以播放下一条");
		}
	}
	
	
	//播放单条录音，结果通过回调通知
	public void playSingle(String soundBuff,final Traf_NewsListViewAap.playend listener) {
		// Reuses the player through reset(); after onDestroy, mp is null and a new player is made
		// here.
		if (mp == null) {
			mp = new MediaPlayer();
		} else {
			// Checked before reset(), which stops the player.
			if(mp.isPlaying())
			{
				listener.mpplayend("取消当前播放");
			}
			mp.reset();
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.mpplayend("播放完成");
			}
		});

		try {
			mp.setDataSource(soundBuff);
			// prepare() blocks the calling thread until the file is ready; any exception reports
			// "-1".
			mp.prepare();
			mp.start();
			
		} catch (Exception e) {
			listener.mpplayend("-1");
			Log.e("yung", "准备错误可以播放下一条");
		}
	}

	/**
	 * 开始播放
	 * 
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 */
	private void starPlay(String filepath)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		// reset() lets the player take a new source even if it is still playing; both completion
		// and error lead to isCanNext(true), and because onError returns true, MediaPlayer does
		// not also call onCompletion for that error.
		mp.reset();
		mp.setDataSource(filepath);
		mp.prepareAsync();
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// 在播放音频资源之前，必须调用MediaPlayer.prepare()或MediaPlayer.preparyAsync()方法
				mp.start();
			}
		});

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer arg0) {
				Log.e("yung", "播放完成可以播放下一条");
				soundcompletion.isCanNext(true);
			}
		});
		
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("yung", "播放错误可以播放下一条");
				soundcompletion.isCanNext(true);
				return true;
			}
		});

	}

	public void play(String soundBuff, boolean... isFirst) {
		// When mp is null the message is only logged; starPlay then throws inside the try, and the
		// catch below reports isCanNext(true).
		if (mp == null) {
			Log.e("yung", "语音播放Traf_PlaySound还没有初始话哦");
		}
		try {
			// Same MD5 naming as the adapter, so the service and manual playback share one cache.
			final String filename = MD5Util.toMd5(soundBuff.getBytes(), true);
			final String path = Traf_UntiTools.getSoundFilePath(filename);


			if (Traf_UntiTools.isFileExists(filename)) {
				starPlay(path); 
				Log.e("yung", "本语音已经下载");
			} else if (Traf_UntiTools.isFileExists(filename + ".catch")) {
				// Another download of it, or one left over, holds the file: this item is skipped.
				soundcompletion.isCanNext(true);
				Log.e("yung", "本语音正在下载");
			} else {
				// The download goes to the ".catch" file and is renamed before playing, so only
				// complete files match isFileExists(filename); a failed download is deleted and
				// the queue moves on.
				final File filecath = new File(path + ".catch");
				FileAsyncHttpResponseHandler filecom = new FileAsyncHttpResponseHandler(
						filecath) {
					@Override
					public void onSuccess(int arg0, Header[] arg1, File arg2) {
						try {
							filecath.renameTo(new File(path));
							starPlay(path); // 开始播放音频资源
						} catch (Exception e) {
							soundcompletion.isCanNext(true);
							Log.e("yung", "准备错误可以播放下一条");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, File arg3) {
						soundcompletion.isCanNext(true);
						Log.e("yung", path + "下载失败");
						arg3.delete();
					}
				};
				Traf_UntiTools.downloadClick(soundBuff, filecom);
			}
		} catch (Exception e) {
			soundcompletion.isCanNext(true);
			Log.e("yung", "准备错误可以播放下一条");
		}
	}

	/**
	 * 播放完成的后回调是否可以播放下一条
	 */
	interface SoundCompletion {

		void isCanNext(boolean isCanNext);

	}

	/**
	 * Pauses only while playing; setSume starts only when not playing, so repeated calls have no
	 * further effect.
	 */
	public void setPuase() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			Log.e("yung", "暂停播放录音");
		}
	}

	public void setSume() {
		if (mp != null && !mp.isPlaying()) {
			mp.start();
			Log.e("yung", "继续播放录音");
		}
	}

}
