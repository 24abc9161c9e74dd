/* Stand-in for the Baidu speech synthesizer (no TTS engine or cloud service here): speak() runs
 * through the listener's events on the main thread, start, progress and finish, taking 100 ms a
 * character at the default speed, and plays no sound. */
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private final SpeechSynthesizerListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private String text;
	private int spoken;
	private boolean paused;

	public SpeechSynthesizer(Context context, String appId, SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public void setAudioStreamType(int streamType) {
	}

	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (text == null || paused) {
				return;
			}
			spoken++;
			listener.onSpeechProgressChanged(SpeechSynthesizer.this, spoken * 100 / text.length());
			if (spoken < text.length()) {
				handler.postDelayed(this, millisPerChar());
			} else {
				text = null;
				listener.onSpeechFinish(SpeechSynthesizer.this);
			}
		}
	};

	private long millisPerChar() {
		String spd = params.get("spd");
		return 500 / (spd == null ? 5 : Math.max(1, Integer.parseInt(spd)));
	}

	/** @return 0, or a SpeechError code when the text is empty or another text is being spoken */
	public int speak(String text) {
		if (text == null || text.length() == 0) {
			return SpeechError.EMPTY_TEXT;
		}
		if (this.text != null) {
			return SpeechError.NOT_READY;
		}
		this.text = text;
		spoken = 0;
		paused = false;
		listener.onStartWorking(this);
		listener.onSpeechStart(this);
		handler.postDelayed(step, millisPerChar());
		return 0;
	}

	/**
	 * A pause holds the text: with no resume() here, unlike the Baidu synthesizer, speak() returns
	 * NOT_READY until cancel().
	 */
	public int pause() {
		if (text != null && !paused) {
			paused = true;
			listener.onSpeechPause(this);
		}
		return 0;
	}

	public void cancel() {
		handler.removeCallbacks(step);
		if (text != null) {
			text = null;
			listener.onCancel(this);
		}
	}
}
