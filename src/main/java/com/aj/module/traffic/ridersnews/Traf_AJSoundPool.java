/*
 * Plays sounds through one static SoundPool shared by every caller, created on first need with
 * room for four streams on the music stream. The path and resource play variants load a sample and
 * start it in the load-complete callback. addsoundPoolBuff preloads samples and keeps their ids in
 * a static list, and play() then plays the first of them. playid holds the last stream started, so
 * the path variants can pause it before loading the next sound.
 */
package com.aj.module.traffic.ridersnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/* 播 放 声 音 */

public class Traf_AJSoundPool {
	public static List<Integer> soundPoolBuff;
	public static Traf_AJSoundPool ajsoundpool;
	/**
	 * Up to four streams can sound at once.
	 */
	static final int max = 4;
	private static SoundPool soundpool;
	private static int playid = -1;
	private static boolean isload = false;

	@SuppressLint("NewApi")
	public static Traf_AJSoundPool getSoundPool() {
		if (ajsoundpool == null)
			ajsoundpool = new Traf_AJSoundPool();
		if (soundpool == null)
			soundpool = new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
		// This listener only sets isload, and it replaces any listener that a play variant
		// installed on the shared pool.
		soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool sp, int sampleId, int status) {
				isload = true;
			}
		});
		return ajsoundpool;
	}

	public int play() {
		// This plays the first buffered sample id at full volume on both channels, once, at normal
		// rate. It needs addsoundPoolBuff to have run first, or soundPoolBuff is null.
		playid = soundpool.play(soundPoolBuff.get(0), 1, 1, prioritydef, 0, 1);
		Log.e("yung", playid + " play");
		return playid;
	}

	@SuppressLint("NewApi")
	public void play(final String path) {

		if (soundpool == null)
			soundpool = new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
		// The previous stream is paused before the new file loads, so only the newest sound plays.
		soundpool.pause(playid);
		soundpool.load(path, prioritydef);
		// Each call replaces the pool-wide load listener, so the listener plays whichever sample
		// has loaded, not only its own.
		soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool sp, int sampleId, int status) {
				// A status of 0 means the load succeeded; failed loads are ignored without
				// playing.
				if (status == 0) {
					playid = soundpool.play(sampleId, 1, 1, prioritydef, 0, 1);
				}
			}
		});

	}

	public void play(final String path, int time) {
		if (soundpool == null)
			soundpool = new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
		soundpool.pause(playid);
		soundpool.load(path, prioritydef);
		soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool sp, int sampleId, int status) {
				if (status == 0) {
					playid = soundpool.play(sampleId, 1, 1, prioritydef, 0, 1);
				}
			}
		});

	}

	@SuppressLint("NewApi")
	public void play(int resId, Context c) {
		if (soundpool == null)
			soundpool = new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
		soundpool.load(c, resId, prioritydef);
		soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool sp, int sampleId, int status) {
				// Every active stream is paused before the newly loaded resource starts.
				soundpool.autoPause();
				if (status == 0) {
					playid = soundpool.play(sampleId, 1, 1, prioritydef, 0, 1);
				}
			}
		});

	}

	@SuppressLint("NewApi")
	public static void setStop() {
		if (soundpool != null)
			soundpool.autoPause();
	}

	/**
	 * Priority 5 is passed to every load and play call.
	 */
	private int prioritydef = 5;

	public int addsoundPoolBuff(String path) {
		// isload is cleared here and set again only by the listener that getSoundPool installs.
		isload = false;
		if (soundPoolBuff == null)
			soundPoolBuff = new ArrayList<Integer>();
		if (soundpool == null)
			soundpool = new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
		// load returns the sample id that is stored in the list; the first id added is the one
		// play() uses.
		int index = soundpool.load(path, prioritydef);
		soundPoolBuff.add(index);
		return index;
	}

}
