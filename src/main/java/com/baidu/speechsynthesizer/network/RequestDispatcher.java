/*
 * Turns the text and config into a series of numbered form POSTs and routes their results back to
 * the network handler passed in. startDispatch starts a looper thread whose handler is also given
 * to the data organizer. On REQUEST_NEXT_PACKAGE that handler launches one request for the index
 * the organizer picks, and each request reports REQUEST_SUCCESS or REQUEST_FAILED back to the same
 * handler. Good packages go to the organizer and the network handler gets what 0; server errors
 * give what 1 and transport failures what 2. requestingIndices and requestList hold the in-flight
 * indices and tasks until reset empties them, cancelling the tasks first.
 */
package com.baidu.speechsynthesizer.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.data.SpeechDataOrganizer;
import com.baidu.speechsynthesizer.data.SpeechPackage;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.Device;
import com.baidu.speechsynthesizer.utility.TokenManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 负责创建HttpRequest，处理HttpRequest返回结果
 */
public class RequestDispatcher {

    // 请求成功的信息常量
    public static final int REQUEST_SUCCESS = 2;

    // 请求失败的信息常量
    public static final int REQUEST_FAILED = 3;

    // 请求下一个语音包的信息常量
    public static final int REQUEST_NEXT_PACKAGE = 1;

    // 上下文
    private Context context;

    // 请求字典
    private SpeechSynthesizerConfig config;

    // 需要合成的文本
    private String textToSynthesize;

    // 处理请求用的线程
    private RequestDispatcherThread requestDispatcherThread;

    // 处理请求事件的handler
    private Handler requestHandler;

    // 组织语音包的对象
    private SpeechDataOrganizer dataOrganizer;

    // 网络模块传过来的handler
    private Handler networkHandler;

    // 有序包含正在请求的语音index
    private Set<Integer> requestingIndices;
    
    // 发送的SpeechPackageRequest
    private ArrayList<SpeechPackageRequest> requestList;
    
    /**
     * reset runs last so the index set and request list exist before startDispatch can use them.
     */
    public RequestDispatcher(Context context, SpeechSynthesizerConfig config, SpeechDataOrganizer dataOrganizer,
            Handler networkHandler) {
        this.context = context;
        this.config = config;
        this.networkHandler = networkHandler;
        this.dataOrganizer = dataOrganizer;
        reset();
    }

    /**
     * 重置RequestDispatcher
     */
    @SuppressLint("NewApi")
    public void reset() {
        textToSynthesize = "";
        // The set and list are created once and then reused, so a later reset empties them instead
        // of replacing them.
        if (requestingIndices == null) {
            requestingIndices = new TreeSet<Integer>();
        } else {
            requestingIndices.clear();
        }
        if (requestList == null) {
            requestList = new ArrayList<SpeechPackageRequest>();
        } 
        else{
            // Tasks are cancelled before the list is emptied, because once it is cleared they can
            // no longer be reached through requestList.
            cancelAllRequests();
            requestList.clear();
        }
    }

    /**
     * 设置需要合成的文本
     * 
     * @param text
     */
    public void setText(String text) {
        textToSynthesize = text;
    }

    /**
     * 开始处理请求事件
     */
    public void startDispatch() {
        // The first call only starts the thread, and its onLooperPrepared sends the first
        // REQUEST_NEXT_PACKAGE; later calls post that message straight to the existing handler.
        if (requestDispatcherThread == null) {
            requestDispatcherThread = new RequestDispatcherThread("RequestDispatcherThread");
            requestDispatcherThread.start();
        } else {
            requestHandler.sendEmptyMessage(REQUEST_NEXT_PACKAGE);
        }
    }
    
    /**
     * 取消所有请求
     */
    public void cancelAllRequests() {
    	// cancel(true) may interrupt a doInBackground that is already running; the list holds
    	// every request launched since the last reset.
    	for(SpeechPackageRequest request:requestList)
    	{
    		request.cancel(true);
    	}
    }


    /**
     * 根据idx和sn生成HttpEntity
     * 
     * @param index
     *            语音包的index
     * @param serialNumber
     *            获取的序列号
     */
    private HttpEntity generateRequestEntity(int index, String serialNumber) {
        // sn and idx go into every request, and the remaining parameters only into the first one.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sn", serialNumber));
        params.add(new BasicNameValuePair("idx", String.valueOf(index)));

        String textEncode;
        // The cod config value picks the charset for both the text and the form body: "0" gives
        // gb18030, "1" gives big5 and any other value gives utf-8.
        String textEncodeParamValue = config.getConfig().get("cod");
        if (textEncodeParamValue.equals("0")) {
            textEncode = "gb18030";
        } else if (textEncodeParamValue.equals("1")) {
            textEncode = "big5";
        } else {
            textEncode = "utf-8";
        }

        // Only index 1 carries the text, the device id, the fixed ctp and ver values and the whole
        // config map, so later indices send just sn and idx.
        if (index == 1) {

            try {
                params.add(new BasicNameValuePair("tex", URLEncoder.encode(textToSynthesize, textEncode)));
            } catch (UnsupportedEncodingException e) {
                // An encoding failure is reported to the network handler as what 1 with error
                // 4502, and the null return makes the caller skip launching this request.
                networkHandler.sendMessage(networkHandler.obtainMessage(1, new SpeechError(4502)));
                e.printStackTrace();
                return null;
            }

            params.add(new BasicNameValuePair("ctp", "10"));
            params.add(new BasicNameValuePair("cuid", Device.getDeviceID(context)));
            params.add(new BasicNameValuePair("ver", "1.0.0"));

            params.addAll(convertMapToNVPList(config.getConfig()));
        }

        StringBuffer paramsString = new StringBuffer();
        // The parameter dump is built only at log level 1 or above; below that, the log line
        // carries an empty list.
        if (SpeechLogger.getLogLevel() >= 1) {
            for (NameValuePair nvp : params) {
                paramsString.append(nvp.getName());
                paramsString.append("=");
                // token不写入日志
                paramsString.append("tok".equals(nvp.getName()) ? "***" : nvp.getValue());
                paramsString.append(",");
            }
        }

        SpeechLogger.logI("request params: " + paramsString);

        HttpEntity entity = null;
        try {
            // The form entity encodes every value again with the same charset. If that fails, null
            // is returned and the caller launches nothing, without notifying the network handler.
            entity = new UrlEncodedFormEntity(params, textEncode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 将Map转换为List，如果不包含pdt，则自动调用TokenManager获取Token
     * 
     * @param config
     */
    private List<NameValuePair> convertMapToNVPList(Map<String, String> config) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // A token is fetched from TokenManager only when the config has no pdt key, and it is
        // placed ahead of the config entries.
        if (!config.containsKey("pdt")) {
            params.add(new BasicNameValuePair("tok", TokenManager.getInstance(context).getToken()));
        }

        // Every config entry is copied, cod included, in the map's own key order.
        for (String key : config.keySet()) {
            params.add(new BasicNameValuePair(key, config.get(key)));
        }

        return params;
    }

    /**
     * 用于处理请求事件的线程
     * 
     */
    private class RequestDispatcherThread extends HandlerThread {

        public RequestDispatcherThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // The handler is created here, on the new thread, so its messages are processed one at
            // a time on this looper.
            requestHandler = new Handler(this.getLooper()) {
                @SuppressLint("NewApi")
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case REQUEST_NEXT_PACKAGE:
                        // The organizer receives the set of in-flight indices when it chooses the
                        // next index.
                        Integer nextIndex = dataOrganizer.getNextIndex(requestingIndices);
                        SpeechPackageRequest request = new SpeechPackageRequest(context, nextIndex, requestHandler);
                        HttpEntity requestParams = generateRequestEntity(nextIndex, dataOrganizer.getSerialNumber());
                        if (requestParams != null) {
                            // From Honeycomb on, plain execute runs tasks one after another, so
                            // the thread-pool executor is named to let several package requests
                            // run at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        new HttpEntity[] { requestParams });
                            } else {
                                request.execute(requestParams);
                            }
                            // The task and its index are recorded only after launch, so a null
                            // entity leaves no index behind.
                            requestList.add(request);
                            requestingIndices.add(nextIndex);
                        }

                        break;
                    case REQUEST_SUCCESS:
                        SpeechPackage speechPackage = (SpeechPackage) msg.obj;
                        // A nonzero server err_no becomes SpeechError 4000 plus that number
                        // (err_no 501 gives 4501) and is sent as what 1; the package is not handed
                        // to the organizer.
                        if (speechPackage.errorNumber != 0) { // 服务器错误
                            networkHandler.sendMessage(networkHandler.obtainMessage(1,
                                    new SpeechError(4000
                                            + speechPackage.errorNumber, speechPackage.errorMessage)));
                            SpeechLogger.logI("get response, err_no: " + speechPackage.errorNumber + ", error_msg: "
                                    + speechPackage.errorMessage);

                        } else {
                            // The index is removed by its absolute value, so a package reporting
                            // idx -3 clears the entry tracked as 3.
                            requestingIndices.remove(Math.abs(speechPackage.index));
                            dataOrganizer.addSpeechPackage(speechPackage);
                            // what 0 tells the network handler that a new package has been added
                            // to the organizer.
                            networkHandler.sendMessage(networkHandler.obtainMessage(0));
                            SpeechLogger.logI("get response, sn: " + speechPackage.serialNumber + ", idx: "
                                    + speechPackage.index + ", err_no: " + speechPackage.errorNumber);
                        }

                        break;
                    case REQUEST_FAILED:
                        // msg.obj is the Integer index the request carried and arg1 is its error
                        // code, as packed by SpeechPackageRequest's three-argument sendMessage.
                        requestingIndices.remove(msg.obj);
                        networkHandler.sendMessage(networkHandler.obtainMessage(2,
                                new SpeechError(msg.arg1)));
                        break;
                    }

                }
            };
            // The organizer gets the handler here because it exists only once the looper is
            // prepared; the first request follows immediately.
            dataOrganizer.setRequestHandler(requestHandler);
            requestHandler.sendEmptyMessage(REQUEST_NEXT_PACKAGE);
        }

    }
}
