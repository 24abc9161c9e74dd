/*
 * Runs a service that plays queued NewsObj items one after another: each item's voice file plays
 * first through the Traf_PlaySound singleton, and then its title is spoken through Traf_PlayTTS.
 * onStart copies items newer than CurrentApp.playid from CurrentApp.list into soundlist, oldest
 * first, and starts at the head. The head is removed only after the title has been spoken, or
 * skipped when the title is empty, and then the next item starts. An action "201" broadcast goes
 * out when each item starts and when the queue runs empty. An action "102" broadcast appends newly
 * arrived items and restarts playback if it was idle.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.aj.cst.frame.beans.NewsObj;
import com.aj.frame.app.CurrentApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Traf_PlayHelper extends Service {
	/**
	 * The head at index 0 is the item being played; it stays in the queue until its title has been
	 * spoken.
	 */
	public List<NewsObj> soundlist = new ArrayList<NewsObj>();
	/**
	 * True while the queue is being worked through; the receiver checks it so running playback is
	 * not restarted.
	 */
	boolean isPlay;
	public long palybuffendid;
	/**
	 * Id of the item now playing, or -1 once the queue is empty; it is set before the "201"
	 * broadcast so receivers see the new value.
	 */
	public static long playid = -1;
	Traf_PlaySound sound;
	Traf_PlayTTS tts ;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The queue is filled before playback starts, and the receiver is registered only after
		// the first item has been started.
		addlist();
		
		Log.e("yung","播放服务启动onStart~");
		starPlay();
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sound != null)
			sound.onDestroy();
			if(tts!=null)
				tts.destory();
		super.onDestroy();
		unregisterBoradcastReceiver();
		Log.e("yung","播报服务已经Destroy~");
	}

	/**
	 * 开始播放
	 */
	public void starPlay() {
		isPlay = true;
		if (sound == null) {
			// init replaces the singleton's completion callback and MediaPlayer; when a voice clip
			// ends or fails, the title of the same head item is spoken next.
			sound = Traf_PlaySound.getInstance().init(
					new Traf_PlaySound.SoundCompletion() {
						@Override
						public void isCanNext(boolean CanNext) {
							 palytts();
						}
					});
		}
		// 队列数据不为空的话
		if (soundlist != null && soundlist.size() > 0) {
			NewsObj bean = soundlist.get(0);
			playid = bean.getId();
			sendBroadcast(playIntent);
			String url = bean.getVoice();
			if (url != null && url.length() > 0) {
				sound.play(url);
			} else {
				// An item without a voice URL goes straight to its spoken title.
				palytts();
			}
		} else {
			Log.e("yung","队列数据全部播放完成");
			isPlay = false;
		}
	}

	Intent playIntent = new Intent("201"); // 刷新列表的广播信息
	/**
	 *  播放语音播报
	 */
	private void palytts() {
		// Reads the head without removing it; removal happens in the TTS completion callback.
		NewsObj bean = soundlist.get(0);
		 final String str = bean.getTitle();
		if (str != null && str.length() > 0) {
			if(tts==null)
			{
				// The callback is registered once per service; each completion removes the head
				// and either starts the next item or broadcasts the end with playid reset to -1.
				tts = Traf_PlayTTS.getInstance();
				tts.initTTS(this, new Traf_PlaySound.SoundCompletion() {
					
					@Override
					public void isCanNext(boolean CanNext) {
						if (soundlist != null && soundlist.size() > 0)
							soundlist.remove(0);
						if (soundlist.size() > 0) {
							starPlay();
						} else {
							
							sendBroadcast(playIntent);
							playid = -1;
							isPlay = false;
							Log.e("yung","缓冲数据全部完毕剩余"+"0"+"条  ");
						}
					}
				});
			}
			tts.speek(str);  // 播放语音播报
			
		}else{
			// An empty title skips the item at once, so starPlay moves to the next one without
			// speaking.
			soundlist.remove(0);
			starPlay();
		}
	}

	/**
	 * 把新数据加入播放队列
	 */
	public boolean addlist() {
		boolean colum = false;
		List<NewsObj> lists = new ArrayList<NewsObj>();
		// With no mark, every item is taken; otherwise items are taken from the front until the
		// first id <= the mark. This assumes newest-first order: ids [9,8,7,5] with mark 7 take 9
		// and 8.
		if (CurrentApp.playid == -1) {
			lists.addAll(CurrentApp.list);
		} else {
			for (int i = 0; i < CurrentApp.list.size(); i++) {
				if (CurrentApp.playid >= CurrentApp.list.get(i).getId()) {
					break;
				}
				lists.add(CurrentApp.list.get(i));
			}
		}

		if (lists.size() > 0) {
			// A list of nulls of equal size is needed because Collections.copy requires the target
			// to be at least as long; reversing makes the queue oldest first, so 9,8 becomes 8,9.
			List<NewsObj> list = new ArrayList<NewsObj>(
					Arrays.asList(new NewsObj[lists.size()]));
			Collections.copy(list, lists);
			Collections.reverse(list);
			soundlist.addAll(list);
			// After reversal the last element is the newest, so its id (9 in the example) becomes
			// the new mark.
			CurrentApp.playid = list.get(list.size() - 1).getId();
			Log.e("yung","添加到带播放列表："+list.size()+" 还有待播放数目:"+(soundlist.size())+"  playid="+CurrentApp.playid);
			list = null;
			lists = null;
			System.gc();
			colum = true;
		}

		return colum;
	}

	/**
	 * 注册广播接收
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("102")) {
				Log.e("yung","广播接收有新刷入了数据马上加入播放队列");
				boolean ischange = addlist();
				if (ischange) {
					// When playback is already running, new items are only appended and are
					// reached in turn.
					if (!isPlay) {
						starPlay();
					}
				}

			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("102");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 取消广播
	 */
	public void unregisterBoradcastReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 每30秒检查一次，正在播放时重新开始播放
	 */
	Thread keepAliveThread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				// Every 30 s while isPlay is true, starPlay restarts the current head item.
				while (true) {
					Thread.sleep(30000);
					// 是否在播放数据
					if (isPlay) {
						starPlay();
					}
					Log.e("yung", "等待超市直接吓一跳  " + isPlay);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	});
}
