/*
 * Sends web-page messages straight to WeChat through its own SDK, either to a chat
 * (WXSceneSession) or to Moments (WXSceneTimeline). Content comes from the ShareBean built by
 * ShareFactory. The overloads that take a bitmap and a URL use that bitmap as the thumbnail and
 * the URL rewritten by ShareFactory.getBitmapUrl. Each send creates and registers a fresh IWXAPI,
 * stores it in wxapi and sends a request whose transaction id is a label plus the current time.
 * The constructor only shows a toast when WeChat is missing, and sending still goes ahead.
 */
package com.aj.module.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.aj.frame.daemon.R;
import com.aj.module.myroute.AJToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 此帮助类包含了微信的分享
 */
public class ShareHelp_WX {
	Context context;
	private IWXAPI wxapi;
	ShareBean bean;
	/**
	 * Building a ShareFactory also sets up ShareSDK. Only its bean is kept.
	 */
	public ShareHelp_WX(Context context){
		this.context = context;
		if(!existwxClient()){
			AJToast.makeText(context,"没有检测到微信客户端").show();
		}
		ShareFactory  shareFactory = new ShareFactory(context);
		bean = shareFactory.getshareDateBean();
	}
	/**
	 * Instance field initialisers run before the constructor body, so this is set before any send
	 * method reads it.
	 */
	public final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * 微信分享好友
	 */
	public void shareWXHY(){
		wxapi = WXAPIFactory.createWXAPI(context, APP_ID);
		//将应用的appId注册到微信 
		wxapi.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = 
				bean.getWeburl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getTitle();
		msg.description = bean.getDescription();
		// The bundled icon is decoded and cut to a square JPEG. bmpToByteArray then recycles the
		// decoded bitmap.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icons);
		msg.thumbData = bmpToByteArray(thumb, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The id is the label followed by the current milliseconds, so sends in different
		// milliseconds get different ids.
		req.transaction = buildTransaction("长沙通");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);
	}
	/**
	 * 微信分享好友
	 * @param bitmap 缩略图
	 * @param bitmaturl 分享的网址
	 */
	public void shareWXHY(Bitmap bitmap,String bitmaturl){
		wxapi = WXAPIFactory.createWXAPI(context, APP_ID);
		//将应用的appId注册到微信 
		wxapi.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = 
				ShareFactory.getBitmapUrl(bitmaturl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getTitle();
		msg.description = bean.getDescription();
		// needRecycle is true, so the caller's bitmap is recycled and must not be drawn again
		// after this call.
		msg.thumbData = bmpToByteArray(bitmap, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("长沙通");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxapi.sendReq(req);
	}
	/**
	 * 微信分享朋友圈
	 */
	public void shareWXPYQ(){
		wxapi = WXAPIFactory.createWXAPI(context, APP_ID);
		//将应用的appId注册到微信 
		wxapi.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = 
				bean.getWeburl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Moments messages set only a title, and it holds the bean description. No separate
		// description is sent.
		msg.title = bean.getDescription();
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icons);
		msg.thumbData = bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("长沙通");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxapi.sendReq(req);
	}
	/**
	 * 微信分享朋友圈
	 * @param thumb 缩略图
	 * @param bitmaturl 分享的网址
	 */
	public void shareWXPYQ(Bitmap thumb,String bitmaturl){
		wxapi = WXAPIFactory.createWXAPI(context, APP_ID);
		//将应用的appId注册到微信 
		wxapi.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = 
				ShareFactory.getBitmapUrl(bitmaturl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getDescription();
		// As in the chat overload, the caller's thumb bitmap is recycled here.
		msg.thumbData = bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("长沙通");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxapi.sendReq(req);
	}
	 /**
     * 按短边截取为正方形并压缩为JPEG字节数组
     * 
     * @param bmp
     * @param needRecycle 是否回收原图
	   1.设置要截取的区域Rect src；
	   2.得到一个同样大小的bitmap final_bitmap；
	   3.初始化一个以final_bitmap为画板的canvas；
	   4.以src为区域把bitmap画到以final_bitmap为画板上，也就是canvas上；
     * @return
     */
    public static byte[] bmpToByteArray( Bitmap bmp,
            boolean needRecycle ) {
    	
    	int width;
    	int height;
    	// The side is the shorter of the bitmap's width and height. A 300x200 bitmap gives a
    	// 200x200 square.
    	if(bmp.getHeight()>bmp.getWidth()){
    		width = bmp.getWidth();
    		height = bmp.getWidth();
    	}else{
    		width = bmp.getHeight();
    		height = bmp.getHeight();
    	}
    	
    	Bitmap square;
    	    
    	  // RGB_565 drops any alpha channel, so transparent areas come out opaque.
    	  square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    	  
    	        Canvas canvas = new Canvas(square);
    	        // Repeats only if close() throws. ByteArrayOutputStream.close() has no effect, so
    	        // the first pass returns.
    	        while (true) {
    	        	// Source and target rects both start at (0,0), so the square is the top-left
    	        	// corner of the bitmap, not its centre.
    	        	canvas.drawBitmap(bmp, new Rect(0, 0, width, height),
    	                            new Rect(0, 0, width, height), null);
    	            // The recycle comes after drawing, when the pixels are already copied into
    	            // square.
    	            if (needRecycle)
    	            	bmp.recycle();
    	            ByteArrayOutputStream output = new ByteArrayOutputStream();
    	            // Quality 100 sets no size limit here, so a large bitmap gives a large byte
    	            // array.
    	            square.compress(Bitmap.CompressFormat.JPEG, 100,
    	                    output);
    	            // square is freed once encoded. Only the byte copy leaves the method.
    	            square.recycle();
    	            byte[] bytes = output.toByteArray();
    	            try {
    	            	output.close();
    	                return bytes;
    	            } catch (Exception e) {
    	            	width = bmp.getHeight();
    	        	    height = bmp.getHeight();
    	            }
    	        }
       
    }		
	
	/**
	 * 判断是否存在微信客户端
	 * @return
	 */
	private boolean existwxClient(){
		String qq_package_name = "com.tencent.mm";
		// Any exception, not only NameNotFoundException, counts as WeChat not installed.
		try {
			context.getPackageManager().getApplicationInfo(qq_package_name,PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	private String buildTransaction(final String type) {  
    	// A null type gives the millisecond count alone.
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	}
}
