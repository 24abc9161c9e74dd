/* Stand-in for the Baidu speech SDK (not available here): synthesis and playback events. */
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public interface SpeechSynthesizerListener {

	void onStartWorking(SpeechSynthesizer synthesizer);

	void onSpeechStart(SpeechSynthesizer synthesizer);

	void onSpeechResume(SpeechSynthesizer synthesizer);

	void onSpeechPause(SpeechSynthesizer synthesizer);

	void onSpeechFinish(SpeechSynthesizer synthesizer);

	void onError(SpeechSynthesizer synthesizer, SpeechError error);

	void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress);

	void onCancel(SpeechSynthesizer synthesizer);

	void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] data, int length);

	void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress);
}
