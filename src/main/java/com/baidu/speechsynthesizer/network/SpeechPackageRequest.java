/*
 * Sends one HTTP POST of a prepared form entity to SpeechConstants.SERVER_URL in the background
 * and turns the reply into a SpeechPackage. A JSON reply is parsed whole, while a reply whose
 * content type names a boundary is split into a JSON part and an audio part. doInBackground
 * returns 0 for a usable package, the HTTP status for a non-200 reply, 2001 for transport failures
 * and 2002 for unreadable replies. onPostExecute then posts REQUEST_SUCCESS with the package, or
 * REQUEST_FAILED with the code and index, to the dispatcher's handler.
 */
package com.baidu.speechsynthesizer.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.speechsynthesizer.data.SpeechPackage;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.CommonUtility;
import com.baidu.speechsynthesizer.utility.SpeechConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理HttpRequest的AsyncTask
 * 
 */
public class SpeechPackageRequest extends AsyncTask<HttpEntity, Integer, Integer> {

    // 请求处理的服务器返回的结果
    private String responseString = "no response";

    // 语音包对象，当得到200返回码之后赋值
    private SpeechPackage speechPackage;

    // 请求发送的handler，请求结束后，把收到的信息回发给发送的handler
    private Handler requestHandler;

    // 请求的索引
    private Integer index;

    // 上下文
    private Context context;

    // 包含返回JSON需要的键值对
    private static final String KEY_SN = "sn";
    /**
     * resolveJSON reads these keys from the reply's JSON object.
     */
    private static final String KEY_INDEX = "idx";
    private static final String KEY_ERROR_NO = "err_no";
    private static final String KEY_ERROR_MSG = "err_msg";

    /**
     * 初始化当前Request的上下文，索引和发送的handler
     * 
     * @param context
     *            当前请求的上下文，用于创建网络连接
     * @param index
     *            当前请求的语音下载包的索引，用来标识请求
     * @param requestHandler
     *            父handler，用来接收请求结果
     */
    public SpeechPackageRequest(Context context, Integer index, Handler requestHandler) {
        // The index is used only when reporting a failure; on success, the dispatcher reads the
        // package's own idx instead.
        this.context = context;
        this.index = index;
        this.requestHandler = requestHandler;
    }

    /**
     * 正式开始请求，执行完毕后会自动执行onPostExecute，在子线程中调用
     * 
     * @param params
     *            params为HttpPost所需EntityRequest
     */
    @Override
    protected Integer doInBackground(HttpEntity... params) {
        // A new client is made for each request and closed in the finally block on every return
        // path, including the returns inside try.
        ProxyHttpClient httpClient = new ProxyHttpClient(context, new ConnectManager(context));
        HttpPost httpPost = new HttpPost(SpeechConstants.SERVER_URL);
        httpPost.setEntity(params[0]);
        try {

            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 is returned as the result code itself, so a 404 reaches
            // the dispatcher as error 404.
            if (statusCode == HttpStatus.SC_OK) {

                // 200返回码，表明请求成功，解析部分
                HttpEntity resEntity = response.getEntity();
                // A JSON reply may name its charset after the type, as in
                // "application/json; charset=utf-8".
                String contentType = resEntity.getContentType().getValue();

                // A plain JSON reply carries no audio, so the check below accepts it only when
                // err_no is nonzero and otherwise returns 2002.
                if (contentType.startsWith("application/json")) {
                    responseString = EntityUtils.toString(resEntity, "utf-8");
                    speechPackage = resolveJSON(responseString);
                } else {
                    String boundaryKey = "boundary=";
                    int boundaryMarker = contentType.indexOf(boundaryKey);
                    // When a non-JSON type has no boundary, speechPackage stays null and the
                    // request fails with 2002, logging the initial "no response" text.
                    if (boundaryMarker >= 0) {

                        byte[] responseData = EntityUtils.toByteArray(resEntity);
                        // The boundary runs from "boundary=" to the next parameter, without quotes.
                        String boundary = contentType.substring(boundaryKey.length() + boundaryMarker).split(";")[0].replace("\"", "").trim();
                        // For example, multipart/mixed; boundary="abc"; x=y yields abc, which
                        // resolveResponse then uses to find the parts.
                        speechPackage = resolveResponse(responseData, boundary);

                    }
                }

                // A missing package and a success package without audio both count as bad replies,
                // with code 2002.
                if (speechPackage == null) {
                    SpeechLogger.logE("get bad response: " + responseString);
                    return 2002;
                } else {
                    if (speechPackage.errorNumber == 0 && speechPackage.audioData == null) {
                        SpeechLogger.logE("get bad response, please check server response");
                        return 2002;
                    }
                }

            } else {

                return statusCode;

            }

        } catch (ClientProtocolException e) {
            // Protocol and I/O failures, including an unsupported encoding, all map to 2001.
            return 2001;
        } catch (IOException e) {
            return 2001;
        } catch (JSONException e) {
            // responseString holds whatever resolveJSON last tried to parse, so the log shows the
            // text that failed.
            SpeechLogger.logE("get bad response, expect json, get: " + responseString);
            return 2002;
        } finally {
            httpClient.close();
        }
        // Reached only with a package that has audio or a nonzero err_no; the latter still goes
        // out as REQUEST_SUCCESS, and the dispatcher reports it as a server error.
        return 0;
    }

    /**
     * 向父线程返回请求结果，此方法在主线程中执行
     * 
     * @param result
     *            0为正常返回，其他均为异常，需要和doInBackground的返回结果一致
     */
    @Override
    protected void onPostExecute(Integer result) {
        // Result 0 posts the package; any other code goes in arg1 with this request's index as
        // obj, which the dispatcher uses to drop that index.
        if (result == 0) {
            // 请求结果成功，返回数据包
            SpeechLogger.logD("request success!");
            sendMessage(RequestDispatcher.REQUEST_SUCCESS, speechPackage);
        } else {
            // 请求结果失败，返回数据包的index和失败的信息
            SpeechLogger.logE("request failed!");
            sendMessage(RequestDispatcher.REQUEST_FAILED, result, index);
        }
    }

    /**
     * 发送消息通知给父线程调用者
     * 
     * @param message
     *            消息指令
     * @param object
     *            发送的数据
     */
    private void sendMessage(int message, Object object) {
        // The object goes in msg.obj, with arg1 and arg2 left at zero.
        requestHandler.sendMessage(requestHandler.obtainMessage(message, object));
    }

    /**
     * 将服务器返回的数据解析为speechPackage，此次解析是针对非JSON的返回数据
     * 
     * @param data
     *            服务器返回的数据
     * @param boundary
     *            服务器返回的边界
     */
    private SpeechPackage resolveResponse(byte[] data, String boundary) throws JSONException,
            UnsupportedEncodingException {

        SpeechPackage speechPackage = null;

        // Parts are delimited by two dashes plus the boundary, encoded as UTF-8 bytes.
        byte[] separatorData = ("--" + boundary).getBytes("utf-8");

        int firstSeparatorMarker = CommonUtility.indexOf(data, separatorData, 0);

        if (firstSeparatorMarker >= 0) { // 有第一个boundary
            // Each search starts just past the previous separator, so the same separator is not
            // found twice.
            int secondSeparatorMarker = CommonUtility.indexOf(data, separatorData, firstSeparatorMarker
                    + separatorData.length);

            if (secondSeparatorMarker >= 0) { // 有第二个boundary

                // The JSON part is the bytes from the end of the first separator up to the second,
                // handed to the parser as they are.
                byte[] jsonData = CommonUtility.copyBytesOfRange(data, firstSeparatorMarker + separatorData.length,
                        secondSeparatorMarker);

                speechPackage = resolveJSON(new String(jsonData, "utf-8"));

                int lastSeparatorMarker = CommonUtility.indexOf(data, separatorData, secondSeparatorMarker
                        + separatorData.length);

                // Without a third separator, the package keeps null audio, and doInBackground
                // rejects it with 2002 when err_no is 0.
                if (lastSeparatorMarker >= 0) { // 有第三个boundary

                    byte[] audioData = CommonUtility.copyBytesOfRange(data, secondSeparatorMarker
                            + separatorData.length, lastSeparatorMarker);

                    speechPackage.audioData = audioData;
                }
            }
        }

        return speechPackage;
    }

    /**
     * 将服务器返回的JSON解析为speechPackage，在此次解析中，speechPackage的audioData为null
     * 
     * @param responseString
     *            服务器返回的JSON字符串
     */
    private SpeechPackage resolveJSON(String responseString) throws JSONException {
        // Stored so that doInBackground's error logs show the last text parsed, which for a
        // multipart reply is only its JSON part.
        this.responseString = responseString;
        SpeechPackage speechPackage = new SpeechPackage();
        JSONObject responseJSON = new JSONObject(responseString);

        // err_no is read as a string and converted, so it is accepted whether it arrives as a
        // number or as a numeric string.
        if (Integer.valueOf(responseJSON.getString(KEY_ERROR_NO)) != 0) {
            // Error replies must carry err_msg and success replies must carry sn and idx; a
            // missing key throws JSONException, which becomes 2002.
            speechPackage.errorNumber = responseJSON.getInt(KEY_ERROR_NO);
            speechPackage.errorMessage = responseJSON.getString(KEY_ERROR_MSG);
        } else {
            speechPackage.errorNumber = responseJSON.getInt(KEY_ERROR_NO);
            speechPackage.serialNumber = responseJSON.getString(KEY_SN);
            speechPackage.index = responseJSON.getInt(KEY_INDEX);
        }

        return speechPackage;
    }

    /**
     * 发送消息，附带错误码
     * 
     * @param what
     *            消息指令
     * @param errorCode
     *            错误码
     * @param object
     *            发送的数据
     */
    private void sendMessage(int what, int errorCode, Object object) {
        // The error code travels in arg1 and the object in obj, matching how the dispatcher's
        // REQUEST_FAILED case reads them.
        requestHandler.sendMessage(requestHandler.obtainMessage(what, errorCode, 0, object));
    }

}
