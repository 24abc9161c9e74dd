/*
 * Buffers numbered audio packages for a player and tracks which indices still need fetching.
 * addSpeechPackage stores each package under the absolute value of its index; unless aue is "3",
 * it first decodes the package on an AsyncTask. A negative index marks the last package. The
 * player polls getAvailableBytes, which serves indices 1, 2, 3… in order and messages
 * requestHandler when the buffer empties early, so setRequestHandler must come first; getNextIndex
 * gives the lowest index not yet held or requested.
 */
package com.baidu.speechsynthesizer.data;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.network.RequestDispatcher;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.CommonUtility;
import com.baidu.speechsynthesizer.utility.SpeechDecoder;

import java.util.Set;
import java.util.TreeSet;

public class SpeechDataOrganizer
{
    private SpeechSynthesizerConfig config;
    private Handler requestHandler;
    /**
     * Keys are package indices from 1, and played entries are set to null rather than removed, so
     * their keys still count in getNextIndex. It is also the lock shared with decode tasks, which
     * is why reset clears it instead of replacing it.
     */
    private SparseArray<byte[]> receivedData;
    private String serialNumber;
    /**
     * Index last handed to the player; the next one served is playedIndex + 1.
     */
    private int playedIndex;
    private int lastIndex;
    private DecodeTask decodeTask;
    private boolean isLastPackageReceived;
    private boolean isDecodeProcessing;
    // Raised by each reset, so decode tasks queued before it store nothing.
    private int generation;
    
    public SpeechDataOrganizer(SpeechSynthesizerConfig config)
    {
    	// reset() runs first because it creates receivedData, which every other method locks on.
    	reset();
    	this.config = config;
    }
    
    public void reset()
    {
    	if (isDecodeProcessing)
    	{
    		// cancel(true) may not stop doInBackground before it stores data; the generation bump
    		// below makes such a task discard its result.
    		decodeTask.cancel(true);
    		isDecodeProcessing = false;
    	}
    	generation++;
    	
    	playedIndex = 0;
    	lastIndex = 1;
    	isLastPackageReceived = false;
    	serialNumber = "0";
    	if (receivedData == null)
    	{
    		receivedData = new SparseArray<byte[]>();
    	}
    	else
    	{
    		synchronized (receivedData)
            {
	    		receivedData.clear();
            }
    	}
    }
    
    public void setRequestHandler(Handler handler)
    {
    	requestHandler = handler;
    }
    
    public void setSerialNumber(String serialNumber)
    {
    	this.serialNumber = serialNumber;
    }
    
    public String getSerialNumber()
    {
    	return this.serialNumber;
    }
    
    
    @SuppressLint("NewApi")
    public void addSpeechPackage(SpeechPackage speechPackage)
    {
    	SpeechLogger.logI("get audio data length: " + speechPackage.audioData.length);
    	
    	//解码音频数据
    	if(! config.getConfig().get("aue").equals("3"))
    	{
	    	// decodeTask always points to the newest task, and DecodeTask uses this to tell when
	    	// decoding is over.
	    	decodeTask = new DecodeTask();
	    	isDecodeProcessing = true;
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
	    		//Android3.0及以上，使用串行执行器按顺序解码
		    	decodeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, speechPackage);
			}
	    	else
	    	{
	    		//Android3.0以前，使用execute方法
	    		decodeTask.execute(speechPackage);
	    	}
    	}
    	else
    	{
    		//无需解码，直接加入数据
	    	addAudioData(speechPackage.audioData, Math.abs(speechPackage.index));
    	}
    	
    	//更新播放队列信息
    	if (speechPackage.index < 0)
		{
			// Example: packages 1, 2 and -3 leave lastIndex at 3 and mark the last package as
			// received.
			lastIndex = -speechPackage.index;
			isLastPackageReceived = true;
		}
    	else if (speechPackage.index > lastIndex)
		{
    		lastIndex = speechPackage.index;
		}
    }
    
    private void addAudioData(byte[] data, int key)
    {
    	synchronized (receivedData)
        {
	    	receivedData.put(key, data);
        }
    }
    
    public boolean isAllDataFetchedByPlayer()
    {
    	// Example: with keys 1..3 held (even as nulls) and playedIndex 3, getNextIndex(null) is 4,
    	// so this is true once the last package is in and no decode is pending.
    	return isLastPackageReceived && (!isDecodeProcessing) 
    			&& playedIndex == getNextIndex(null) - 1;
    }
    
    public void setLastPackageReceived(boolean flag)
    {
    	isLastPackageReceived = flag;
    }
    
    
    /*----------------------通用于Player的调用接口-------------------------------*/
    public boolean hasNewBytes()
    {
    	synchronized (receivedData)
        {
	    	return receivedData.get(playedIndex + 1) != null;
        }
    }
    
    public byte[] getAvailableBytes()
    {
    	synchronized (receivedData)
        {
	    	byte[] availableBytes = null;
	    	
	    	// hasNewBytes and isAllDataFetchedByPlayer lock receivedData again; Java monitors are
	    	// reentrant, so this thread does not block itself.
	    	if (hasNewBytes())
	    	{
	    		availableBytes = receivedData.get(playedIndex + 1);
	    		++playedIndex;
	    		//不删除此索引，而是置为null
	    		receivedData.put(playedIndex, null);
	    		//发送缓冲信息
	    		if ((! hasNewBytes()) && (! isAllDataFetchedByPlayer()))
	        	{
					// The buffer ran dry before the end, so the handler is asked for more data.
					requestHandler.sendEmptyMessage(RequestDispatcher.REQUEST_NEXT_PACKAGE);
	        	}
	    	}
	    	
	    	// This is null when the next index has not arrived or is still being decoded.
	    	return availableBytes;
        }
    }
    
    
    /*--------------------get the next index which is not in receivedData and requesting-------------------*/
    public int getNextIndex(Set<Integer> requesting)
    {
    	/*
    	 * receivedData的键在同步块内逐个复制到有序集合中，
    	 * 以免其内容在合并过程中发生变化
    	 */
    	int nextIndex = 1;
    	
    	TreeSet<Integer> handledIndices = new TreeSet<Integer>();
    	if (requesting != null)
    	{
    		handledIndices.addAll(requesting);
    	}
    	synchronized (receivedData)
        {
	    	for (int i = 0; i < receivedData.size(); ++i)
			{
				handledIndices.add(receivedData.keyAt(i));
			}
        }
    	
    	// Counts up from 1 and stops at the first gap. Example: received {1, 2, 4} and requesting
    	// {3} give 5; with requesting null the result is 3.
    	for (Integer i : handledIndices)
    	{
    		if (nextIndex != i)
    		{
    			break;
    		}
    		nextIndex++;
    	}
    	
    	return nextIndex;
    }
    
    
    private class DecodeTask extends AsyncTask<SpeechPackage, Integer, Integer>
    {
    	/**
    	 * Captured when the task is constructed in addSpeechPackage, so it holds the generation
    	 * current at that call.
    	 */
    	private final int taskGeneration = generation;

    	@Override
		protected Integer doInBackground(SpeechPackage... params)
		{
    		byte[] receivedBytes = params[0].audioData;
			byte[] decodedBytes = new byte[0];
			SpeechDecoder speechDecoder = new SpeechDecoder();
			
			int decodeXRate = 50; //解码后数据相对输入数据的字节倍数
			// Sized for 50 times the input bytes: a 1000-byte package gives 25000 shorts, that is
			// 50000 bytes, the limit passed to decode.
			short[] decodeDataBuffer = new short[receivedBytes.length * decodeXRate / 2]; //定义解码后数据缓存
			int[] outputDataSizeInByte = new int[1]; //解码后的数据存储字节数
			
			int ret = speechDecoder.decode(receivedBytes, receivedBytes.length, 
					decodeDataBuffer, outputDataSizeInByte, receivedBytes.length * decodeXRate, 0);
			
			// On error decodedBytes stays an empty array and is still stored below, so that index
			// counts as received and reaches the player as zero bytes.
			if (ret != 0)
			{
				SpeechLogger.logE("decode error! ret = " + ret);
			}
			else
			{
				// An odd byte count loses its last byte here.
				int outputDataSizeInShort = outputDataSizeInByte[0] / 2; //将字节数转换为short个数 
				short[] decodeData = new short[outputDataSizeInShort]; //定义实际解码后的数据存放空间
				System.arraycopy(decodeDataBuffer, 0, decodeData, 0, outputDataSizeInShort); //copy实际数据到存储空间
				decodedBytes = CommonUtility.shortArrayToByteArray(decodeData); //将short类型数据转换为byte类型再进行播放
				SpeechLogger.logI("decoded data length: " + decodedBytes.length);
				
				//增加头信息
				decodedBytes = CommonUtility.addCAFHeaderForPCMData(decodedBytes);
				SpeechLogger.logI("decoded data length(with header): " + decodedBytes.length);
			}
				
			// A cancelled task, or one queued before a reset(), stores nothing, so reset() leaves no
			// stale data behind.
			if (! isCancelled() && taskGeneration == generation)
			{
				addAudioData(decodedBytes, Math.abs(params[0].index));
				params[0] = null;
			}
			
			// The serial executor runs tasks in order, so decoding is over when the newest ends.
			if (decodeTask == this)
			{
				isDecodeProcessing = false;
			}
			
			return 0;
		}
    }
}
