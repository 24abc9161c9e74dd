/*
 * Sends a remote call as one HTTP POST. XxfsIndata builds the body from class name, method name
 * and arguments, and it goes to wsUrl; the text of the first return element in the response XML is
 * handed to parseJson only when it is non-empty.
 */
package com.aj.xxfs.net;

import android.content.Context;
import android.util.Log;

import com.aj.http.HttpPostClient;
import com.aj.module.util.ReturnXmlObject;

import java.util.HashMap;

public class XxfsClient extends IAccessServer {

	public static String NETIP1 = "http://127.0.0.1:8080";
	/**
	 * wsUrl is built from NETIP1 once, at class initialization, so reassigning NETIP1 later leaves
	 * wsUrl unchanged.
	 */
	public static String wsUrl = NETIP1 + "/JwtSystem_st/SystemService";

	@Override
	public void httpcall(Context context, String classname, String methodname, HashMap<String, Object> map) throws Exception {
		
		XxfsIndata in = new XxfsIndata();
		
		Log.d("aaa", "msgPush request json:   " + in.getJason(classname, methodname, map));
		
		HttpPostClient client = new HttpPostClient(context, wsUrl, in.getJason(classname, methodname, map).getBytes());
		String returnXml = client.getResponse();
		Log.d("aaa", "returned xml" + returnXml);

		String returnJson = new ReturnXmlObject(returnXml).getNodeValue("return");
		Log.d("aaa", "msgPush response json:   " + returnJson);
		
		if (returnJson != null && !returnJson.equals("")) {
			parseJson(returnJson, methodname, classname);
		}
	}
}
