/*
 * Wraps a speech synthesizer as a lazily created single instance that speaks text and tells a
 * Traf_PlaySound.SoundCompletion callback when the next item may play. initTTS must run before
 * speek or pause, because it creates the synthesizer, applies its parameters and registers this
 * object as the listener whose callbacks follow. isCanNext(true) is signalled when speak returns a
 * non-zero code, on finish and on error. speechAddBuffer keeps text as byte-sized chunks in a list
 * that onCancel trims from the front, and destory cancels and drops the synthesizer.
 */
package com.aj.module.traffic.ridersnews;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;

import java.util.ArrayList;
import java.util.List;

public class Traf_PlayTTS implements SpeechSynthesizerListener {
    public static final String ACTION="speech";
    private final String apikey="YOUR_API_KEY";
    private final String secretKey="YOUR_SECRET_KEY";
    private SpeechSynthesizer speechSynthesizer;
    private List<String> speechbuffer;
    private static Traf_PlayTTS Speech;
    private boolean isManVoice ;
    Traf_PlaySound.SoundCompletion soundconmpletion;
    /**
     * Creates the instance on the first call and returns that same one afterward; it does not
     * initialise speech, so initTTS must still be called once.
     */
    public static Traf_PlayTTS getInstance(){
        if(Speech==null){
            Speech=new Traf_PlayTTS();
        }
        return Speech;
    }
    public void initTTS(Context c, Traf_PlaySound.SoundCompletion s){
        soundconmpletion=s;
        // Passing this as the listener routes the synthesizer callbacks below to this object,
        // including the ones that release the caller.
        speechSynthesizer=new SpeechSynthesizer(c,"holder",this);
        speechSynthesizer.setApiKey(apikey,secretKey);
        speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        speechSynthesizer.setParam("per", "0");
        speechSynthesizer.setParam("vol", "5");
        speechSynthesizer.setParam("spd", "5");
        speechSynthesizer.setParam("pit", "5");
        speechSynthesizer.setParam("aue", "1");
        speechSynthesizer. setParam("rate","4");
    }


    static boolean issppeck=false;

    public void pause() {
        speechSynthesizer.pause();
    }

    public void stop() {
    }

    private String errorCodeAndDescription(int errorCode) {
        String errorDescription = SpeechError.errorDescription(errorCode);
        return errorDescription + "(" + errorCode + ")";
    }

    /**
     * Alternates the "per" parameter on each call: isManVoice starts false, so the first call sets
     * "1" and the flag true, the second sets "0" and false, and so on.
     */
    public void speek(String str){
        if(isManVoice) {
            speechSynthesizer.setParam("per", "0");
            isManVoice=false;
        }else{
            speechSynthesizer.setParam("per", "1");
            isManVoice=true;
        }
        int ret=speechSynthesizer.speak(str);
        // A non-zero result from speak releases the caller at once so its queue can move on.
        if(ret!=0){
            soundconmpletion.isCanNext(true);
            Log.e("yung","开始合成器失败："+errorCodeAndDescription(ret));
        }
    }
    /**
     * Replaces any earlier chunks, splitting the default-charset bytes of str into 1024-byte
     * pieces. For example, 2500 bytes gives part 2 and chunks of 1024, 1024 and 452. An exact
     * multiple such as 2048 bytes ends with a zero-length chunk, an empty string.
     */
    public  void speechAddBuffer(String str){
        byte[]buffer=str.getBytes();
        int Length=buffer.length;
        if(speechbuffer==null){
            speechbuffer=new ArrayList<String>();
        }else{
            speechbuffer.clear();
        }
        int partLength = 1024 ;
        //分段个数
        if(Length<partLength){
            speechbuffer.add(str);

        }else{
            int part =  Length / partLength ;

            for(int i=0; i<=part; i++){
                int count;
                if(i==part){
                    count=Length-i*partLength;
                }else{
                    count=partLength;
                }
                Log.e("yung",i*partLength+"-"+count);
                String ss=new String(buffer,i*partLength,count);
                speechbuffer.add(ss);
            }
        }
        Log.e("yung",speechbuffer.size()+"");

    }
    /**
     * After this, speek and pause need initTTS again, because the synthesizer reference is null.
     */
    public void destory() {
        if(speechSynthesizer!=null){
            speechSynthesizer.cancel();
            speechSynthesizer=null;
        }
        speechbuffer=null;
        System.gc();

    }

    @Override
    public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
        Log.e("yung","开始工作，请等待数据...");
    }

    @Override
    public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
        Log.e("yung","朗读开始");
    }

    @Override
    public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
        Log.e("yung","朗读继续");

    }

    @Override
    public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
        Log.e("yung","朗读已暂停");
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
        Log.e("yung","朗读已停止");
        soundconmpletion.isCanNext(true);
    }

    @Override
    public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
        Log.e("yung","发生错误："+speechError.errorDescription+"("+speechError.errorCode+")");
        // No finish follows an error, so the caller is released here.
        soundconmpletion.isCanNext(true);
    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, int i) {

    }

    /**
     * Drops the head chunk only when the list exists and is non-empty.
     */
    @Override
    public void onCancel(SpeechSynthesizer speechSynthesizer) {
        Log.e("yung","已取消");
        issppeck=false;
        if(speechbuffer!=null&&speechbuffer.size()>0)
            speechbuffer.remove(0);
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] bytes, int i) {

    }

    @Override
    public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer, int i) {
    }
    private long Starttime;
    int count=0;

    /**
     * Checks once a second, logging when Starttime is set and more than 5000 ms have passed; an
     * interrupt only prints the stack trace, and the loop keeps running.
     */
    Runnable run =new Runnable() {
        @Override
        public void run() {
            while(true){
                try {
                    Thread.sleep(1000);
                    if(System.currentTimeMillis()-Starttime>5000&&Starttime!=0){
                        Log.e("yung","本条语音播放异常已经移除 直接next  ");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
