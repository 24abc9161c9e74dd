/*
 * Builds ShareSDK parameter objects for Weibo, QQ Zone, QQ and WeChat from one fixed ShareBean
 * created in the constructor. The Weibo, QQ Zone and QQ getters first ask the package manager for
 * a client app. If none is found, they show a toast and return null, so callers must check for
 * null. The WeChat getters skip that probe and always return filled parameters. Overloads that
 * take a URL rewrite it with getBitmapUrl or getPicUrl.
 */
package com.aj.module.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aj.module.myroute.AJToast;

public class ShareFactory {

	Context context;
	ShareBean bean;
	/**
	 * getBitmapUrl puts this prefix in front of the rewritten URL. Since it ends in '?', the
	 * rewritten URL becomes its query string.
	 */
	private final static String bitmapurl = "http://203.0.113.10:8085/cstv2.1/index.html?";
	/**
	 * Both URL rewriters use this text to replace the base name of the last path segment.
	 */
	private final static String arg = "0jk";
	
	public ShareFactory(Context context){
		// Sets up ShareSDK with this context before any parameters are built from it.
		ShareSDK.initSDK(context);
		this.context = context;
		// The bean is fixed at construction, and every getter reads this same content.
		bean = getshareDateBean();
	
	}
	
	/**
	 * 得到新浪微博的分享信息
	 * @return
	 */
	public SinaWeibo.ShareParams getShareParamsxlwb(){
		boolean isExist = existxlwbClient();
		SinaWeibo.ShareParams sp = null;
		if(!isExist){
			AJToast.makeText(context,"没有检测到新浪微博客户端").show();
		}else{
			 sp = new SinaWeibo.ShareParams();
			 sp.setImageUrl(bean.getImguri());//图片网络路经
			 // Weibo gets no separate link field here, so the web URL is appended to the
			 // description after two spaces.
			 sp.setText(bean.getDescription()+"  "+bean.getWeburl());//描述信息网络网站路经
		}
		return sp;
	}
	/**
	 * 得到新浪微博的分享信息
	 * @param url
	 * @return
	 */
	public SinaWeibo.ShareParams getShareParamsxlwb(String url){
		boolean isExist = existxlwbClient();
		SinaWeibo.ShareParams sp = null;
		if(!isExist){
			AJToast.makeText(context,"没有检测到新浪微博客户端").show();
		}else{
			 sp = new SinaWeibo.ShareParams();
			 // In this overload the image comes from getPicUrl(url), and the link in the text
			 // comes from getBitmapUrl(url).
			 sp.setImageUrl(getPicUrl(url));//图片网络路经
			 sp.setText(bean.getDescription()+"  "+getBitmapUrl(url));//描述信息网络网站路经
		}
		return sp;
	}
	/**
	 * 得到QQ空间的分享信息
	 * @return
	 */
	public QZone.ShareParams getShareParamsqqkj(){
		boolean isExist = existqqkjClient();
		QZone.ShareParams sp = null;
		if(!isExist){
			AJToast.makeText(context,"没有检测到QQ空间客户端").show();
		}else{
			sp = new QZone.ShareParams();
			sp.setTitle(bean. getTitle());//标题
			sp.setText(bean.getDescription());//描述
			sp.setImageUrl(bean.getImguri());//缩略图的网络路经
			sp.setSite("长沙通");//自定义应用名称
			// The site URL is the rewritten web URL, while the title URL below keeps the plain web
			// URL.
			sp.setSiteUrl(getBitmapUrl(bean.getWeburl()));//自定义应用推广网址
			sp.setTitleUrl(bean.getWeburl());//点击进入的网络路经
		}
		return sp;
	}
	/**
	 * 得到QQ空间的分享信息
	 * @return
	 */
	public QZone.ShareParams getShareParamsqqkj(String url,String path){
		boolean isExist = existqqkjClient();
		QZone.ShareParams sp = null;
		if(!isExist){
			AJToast.makeText(context,"没有检测到QQ空间客户端").show();
		}else{
			sp = new QZone.ShareParams();
			sp.setTitle(bean. getTitle());//标题
			sp.setText(bean.getDescription());//描述
			Log.e("share_log",getPicUrl(url) + " path:" + path);
			// This overload sends a local image path instead of an image URL.
			sp.setImagePath(path);//缩略图的本地路经
			sp.setSite("长沙通");//自定义应用名称
			sp.setSiteUrl(getBitmapUrl(url));//自定义应用推广网址
			sp.setTitleUrl(getBitmapUrl(url));//点击进入的网络路经
			// This replaces the bean title set above, so the shared title becomes the rewritten
			// URL.
			sp.setTitle(getBitmapUrl(url));
		}
		return sp;
	}

	/**
	 * 得到微信的分享信息
	 * @return
	 */
	public Wechat.ShareParams getShareParamswxhy(){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(4);
		sp.setTitle(bean. getTitle());
		sp.setText(bean.getDescription());
		sp.setImageUrl(bean.getImguri());
		sp.setUrl(bean.getWeburl());
		return sp;
	}
	/**
	 * 得到微信朋友圈的分享信息
	 * @return
	 */
	public WechatMoments.ShareParams getShareParamswxpyq(){
		WechatMoments.ShareParams  sp = new WechatMoments.ShareParams();
		sp.setShareType(4);
		sp.setTitle(bean. getTitle());
		sp.setText(bean.getDescription());
		sp.setImageUrl(bean.getImguri());
		sp.setUrl(bean.getWeburl());
		return sp;
	}
	/**
	 * 得到QQ的分享信息
	 * @return
	 */
	public QQ.ShareParams getShareParamsqqhy(){
		boolean isExist = existQQClient();
		QQ.ShareParams sp = null;
		if(!isExist){
			AJToast.makeText(context,"没有检测到腾讯QQ客户端").show();
		}else{
			sp = new QQ.ShareParams();
			sp.setTitle(bean. getTitle());
			sp.setText(bean.getDescription());
			sp.setImageUrl(bean.getImguri());
			sp.setTitleUrl(bean.getWeburl());
			
		}
		return sp;
	}
	/**
	 * 得到QQ的分享信息
	 * @return
	 */
	public QQ.ShareParams getShareParamsqqhy(String image){
		boolean isExist = existQQClient();
		QQ.ShareParams sp = null;
		if(!isExist){
			AJToast.makeText(context,"没有检测到腾讯QQ客户端").show();
		}else{
			sp = new QQ.ShareParams();
			sp.setTitle(bean. getTitle());
			sp.setText(bean.getDescription());
			sp.setImageUrl(image);
			sp.setTitleUrl(bean.getWeburl());
			
		}
		return sp;
	}
	
	
	/**
	 * Fixed share content read by every getter in this class and by ShareHelp_WX.
	 */
	public ShareBean getshareDateBean(){
		
		ShareBean sb = new ShareBean();
		
		sb.setDescription("车辆违法不再漏查，道路监控随时查看，我正在使用长沙通，快来下载吧！");
		sb.setTitle("长沙通 v2.0");
		sb.setWeburl("http://www.citytraffic.example/tpzw/cst_app/Androidfiles.htm");
		
		sb.setImagepath("file:///android_asset/cstshare.jpg");
		sb.setImguri("http://pic.sj.crsky.com/uploadfiles/201405/2014050513383613.jpg");
		return sb;
	}
	/**
	 * 判断是否存在新浪微博客户端
	 * @return
	 */
	private boolean existxlwbClient(){
		String wb1 = "com.sina.weibo";
		String wb2 = "com.sina.weibog3";
		String wb3 = "com.sina.weibotab";
		String wb4 = "com.sina.weibopro";
		String[] aps = new String[]{wb1,wb2,wb3,wb4};
		// Returns true at the first package name the package manager knows. NameNotFoundException
		// moves the loop on to the next name. GET_UNINSTALLED_PACKAGES also matches apps that were
		// removed but kept their data.
		for(String ap : aps){
			try {
				context.getPackageManager().getApplicationInfo(
						ap, PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
		}
		return false;
		
	}
	/**
	 * 判断是否存在QQ空间客户端
	 * @return
	 */
	private boolean existqqkjClient(){
		String qq1 = "com.tencent.mobileqq";
		String qq2 = "com.tencent.mobileqqi";
		String[] aps = new String[]{qq1,qq2};
		for(String ap : aps){
			try {
				context.getPackageManager().getApplicationInfo(
						ap, PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
		}
		return false;
		
	}
	
	/**
	 * 得到网址路经
	 * @param url
	 * @return
	 */
	public static String getBitmapUrl(String url){
		int star = url.lastIndexOf("/");
		int end  = url.lastIndexOf(".");
		String newurl = bitmapurl + url.substring(0,star+1)+arg + url.subSequence(end, url.length());  
		return newurl;
	}
	/**
	 * 得到图片路经
	 * @param url
	 * @return
	 */
	public static String getPicUrl(String url){
		int star = url.lastIndexOf("/");
		int end  = url.lastIndexOf(".");
		String newurl = url.substring(0,star+1)+arg + url.subSequence(end, url.length());  
		return newurl;
	}
	/**
	 * 判断是否存在QQ客户端
	 * @return
	 */
	public boolean existQQClient(){
		String qq1 = "com.tencent.mobileqq";
		String[] aps = new String[]{qq1};
		// Checks a single package name. Reaching the return after the try means the lookup
		// succeeded.
		for(String ap : aps){
			try {
				context.getPackageManager().getApplicationInfo(
						ap, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			return true;
		}
		return false;
		
	}
	
}
