/*
 * Static helpers for a traffic news module. Several methods keep small flags and ids in private
 * SharedPreferences files, and others pick news items whose section codes prefix the names of
 * saved route photos. Voice clips are downloaded under external storage in ajcst/sound, named by
 * an MD5 of their URL. A clip being fetched carries a .catch suffix, which is dropped once it
 * completes. Picked or captured images are downscaled and re-encoded as JPEG until they are at
 * most 100 KB, then written to ajcst/cameraper.
 */
package com.aj.module.traffic.ridersnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.app.CurrentApp;
import com.aj.module.traffic.TrafficViewPage;
import com.baidu.android.common.security.MD5Util;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class Traf_UntiTools {

	private static final String NEWSLIST = "NewsList";
	private static final String ALLNEWS = "AllNews";
	private static final String AUTOPLAY = "Autoplay";
	/**
	 * Request codes, public and not final, so any caller can reassign them.
	 */
	public static int resultcodeselectcamera = 101;
	public static int resultcodecamera = 102;
	public static final String newendid="newendid";
	private static final String issoundpaly="soundpaly";
	/**
	 * Root folder under external storage; sound, camera and cameraper are its subfolders.
	 */
	public static final String AJCST = "ajcst";
	public static final String camera = "camera";
	public static final String cameraper="cameraper";
	public static final String savesoundpath = "sound";
	public static final String share="share";
	public static long getNewsEndIs() {
		// Id of the first element of the app-wide news list, or -1 when that list is null or
		// empty.
		return CurrentApp.list!=null&&CurrentApp.list.size()>0?CurrentApp.list.get(0).getId():-1;
	}
	/**
	 * Flattens the photos of every saved route into one list, but returns null rather than an
	 * empty list when no route is stored.
	 */
	public static List<PhotoObj> getRouteData(){
		List<PhotoObj> listroute=new ArrayList<PhotoObj>();
		List<Object> list=TrafficViewPage.tvp.app.dbhelper.queryMyRouteAll();
		if(list.size()<=0){
			listroute=null;
		}else{
			for(int i=0;i<list.size();i++){
				// Every row of the route query is cast to MyRouteObj, so any other row type throws
				// ClassCastException.
				MyRouteObj mo=(MyRouteObj) list.get(i);
				listroute.addAll(mo.getPhotos());
			}
		
		}
		return listroute;
		
		
	}
	
	
	/**
	 * Returns each news item at most once, in input order, when some route photo name starts with
	 * one of its non-empty section strings.
	 */
	public static ArrayList<NewsObj> checkList( List<NewsObj> listnews, List<PhotoObj> listroute){
		ArrayList<NewsObj> list_aboutme = new ArrayList<NewsObj>();
		// Index of the last news item added; it stops a second photo from adding the same item.
		// For example, sections {"A1"} and photos "A1-x" and "A1-y" add the item once.
		int old = -1;
		for(int i=0;i<listnews.size();i++){
			for (int k = 0; k < listroute.size(); k++) {
				String[] str = listnews.get(i).getSections();
				if(str!=null && str.length>0)
					for(int j=0;j<str.length;j++){
						Log.e(listroute.get(k).getName(), str[j].toString());
						String s = str[j].toString();
						if(old != i && s.length()>0&&listroute.get(k).getName().startsWith(str[j].toString())){
							list_aboutme.add(listnews.get(i));
							old = i;
							// Leaves only the section loop; later photos are still scanned but
							// rejected by the old check.
							break;
						}
					}
			}
		}
		return list_aboutme;
	}

	/**
	 * Reports whether the voice playback service class is among the first 30 running services
	 * returned by ActivityManager.
	 */
	public static boolean isWorked(Context c) {
		ActivityManager myManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()	.equals("com.aj.module.traffic.ridersnews.Traf_PlaySoundHelper")) {
				Log.e("yung","自动播报服务状态:true");
				return true;
			}
		}
		Log.e("yung","自动播报服务状态:false");
		return false;
	}
	
	public static void saveNewsEnd(Context c,long id){
		// The preference file and its key share the name newendid; getNewsEnd returns -1 until
		// something is saved.
		SharedPreferences shar = c.getSharedPreferences(newendid, Context.MODE_PRIVATE);
		SharedPreferences.Editor text = shar.edit();
		text.putLong(newendid, id);
		text.commit();
	}
	public static long getNewsEnd(Context c){
		SharedPreferences shar = c.getSharedPreferences(newendid, Context.MODE_PRIVATE);
		long id = shar.getLong(newendid, -1);
		return id;
	}
	public static void saveSoundplayName(Context c,String name){
		SharedPreferences shar = c.getSharedPreferences(issoundpaly, Context.MODE_PRIVATE);
		SharedPreferences.Editor text = shar.edit();
		// Stores 1 under the name exactly as passed.
		text.putInt(name,1);
		text.commit();
	}
	public static int getIsSoundplayName(Context c,String name){
		// Reads under the MD5Util digest of the name rather than the name itself, and returns 0
		// when nothing is stored.
		String filename = MD5Util.toMd5(name.getBytes(), true);
		SharedPreferences shar = c.getSharedPreferences(issoundpaly, Context.MODE_PRIVATE);
		int i = shar.getInt(filename, 0);
		return i;
	}
	
	
	/**
	 * Returns true only when the finished clip already exists. It returns false while a .catch
	 * file exists, and also when a new download has just started, because the fetch runs
	 * asynchronously.
	 */
	public static boolean downloadClick(String videourl) {
		boolean isdownset = false;
		final String filename = MD5Util.toMd5(videourl.getBytes(), true);
		if(isFileExists(filename+".catch")){
			Log.e("yung",filename+"catch本语音正在下载");
			return isdownset;
		}else{
			if(isFileExists(filename)){
				Log.e("yung",filename+"本语音已经下载");
				isdownset = true;
				return isdownset;
			}else{
				AsyncHttpClient asyn = new AsyncHttpClient();
				// The download goes into "<hash>.catch", so isFileExists sees it as in progress
				// until onSuccess renames it.
				File file = getSoundCatchFile(filename+".catch");
				asyn.get(videourl, new FileAsyncHttpResponseHandler(file){
					@Override
					public void onFailure(int arg0, Header[] arg1, Throwable arg2, File arg3) {
						Log.e("yung",filename+"下载失败");
						// Removes the partial file so a later call can start again.
						arg3.delete();
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, File arg2) {
						Log.e("yung",arg0+" "+arg2.getAbsolutePath());
						arg2.renameTo(getSoundCatchFile(filename));
						Log.e("yung",filename+"下载完成");
					
					}
				});
				return isdownset;
			}
		}
		
	}
	/**
	 * Same checks as above, but the caller's handler chooses the target file and does any
	 * renaming.
	 */
	public static boolean downloadClick(String videourl,FileAsyncHttpResponseHandler filecompetition) {
		boolean isdownset = false;
		final String filename = MD5Util.toMd5(videourl.getBytes(), true);
		if(isFileExists(filename+".catch")){
			Log.e("yung",filename+"catch本语音正在下载");
			return isdownset;
		}else{
			if(isFileExists(filename)){
				Log.e("yung",filename+"本语音已经下载");
				isdownset = true;
				return isdownset;
			}else{
				AsyncHttpClient asyn = new AsyncHttpClient();
				asyn.get(videourl, filecompetition);
				return isdownset;
			}
		}
		
	}
	/**
	 * Creates the sound folder and an empty file if they are missing; returns null when file
	 * creation throws IOException.
	 */
	public static File getSoundCatchFile(String path) {
		File dir = new File(getSDPath(),AJCST+"/"+savesoundpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			file = null;
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Builds the path only; unlike getSoundCatchFile it creates nothing.
	 */
	public static String getSoundFilePath(String path) {
		return getSDPath().getAbsolutePath() + "/"+AJCST+"/"+ savesoundpath + "/" + path;
	}

	/**
	 * Compares the name exactly against each entry listed in the sound folder.
	 */
	public static boolean isFileExists(String name) {
		if (name == null || name.length() < 0)
			return false;
		File file = new File(getSDPath(), AJCST+"/"+ savesoundpath);
		String[] nls = file.list();
		if (file == null || file.length() <= 0) {
			return false;
		} else {
			for (int i = 0; i < nls.length; i++) {
				if (name.equals(nls[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Renames the file to its absolute path minus its last seven characters.
	 */
	public static boolean reFileName(File file) {
		boolean istrue=false;
		if (file == null) {
			return istrue;
		}
		String path = file.getAbsolutePath();
		String newpath = path.substring(0, path.length() - 7);
		istrue = file.renameTo(new File(newpath));
		return istrue;
	}

	@SuppressLint("SimpleDateFormat")
	public static File getpicpath(Context contexts) {
		// Names are second-precision timestamps, so two captures within the same second map to the
		// same file, which is deleted and recreated.
		String localTempImgFileName = new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date()) + ".png";
		String storageState = Environment.getExternalStorageState();
		File file = null;
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File savedir = new File(Environment.getExternalStorageDirectory() + "/"+AJCST+"/" + camera);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				file = new File(savedir, localTempImgFileName);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

			} catch (Exception e) {
				file = null;
				Toast.makeText(contexts, "创建失败文件", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(contexts, "", Toast.LENGTH_SHORT).show();
		}
		return file;
	}

	/**
	 * Resolves a picker result URI through the MediaStore DATA column; any exception, such as a
	 * missing cursor or column, yields null.
	 */
	public static File getImagePath(Intent data, Activity context) {
		File f = null;
		try {
			Uri originalUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = context.managedQuery(originalUri, proj,
					null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			f = new File(img_path);
		} catch (Exception e) {
			Log.e("yung", "Sup_utils-getIamgepath()" + e.getMessage());
			f = null;
		}
		return f;
	}


	public static boolean saveAllNews(Context c) {
		boolean allNews = false;
		SharedPreferences shar = c.getSharedPreferences(NEWSLIST, Context.MODE_PRIVATE);
		// Flips the stored flag. Because it defaults to true, the first call stores and returns
		// false.
		allNews = !getIsAllNews(c);
		SharedPreferences.Editor text = shar.edit();
		text.putBoolean(ALLNEWS, allNews);
		if (text.commit()) {

		}
		return allNews;
	}


	public static boolean getIsAllNews(Context c) {
		SharedPreferences shar = c.getSharedPreferences(NEWSLIST, Context.MODE_PRIVATE);
		boolean allNews = shar.getBoolean(ALLNEWS, true);
		return allNews;
	}

	/**
	 * Null when external storage is not mounted.
	 */
	public static File getSDPath() {
		File sdDir = null;
		boolean sdCardExist = sdCardAvailable();
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir;
	}

	public static boolean sdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	/**
	 * Two-pass decode: the first pass reads only the bounds, and the second decodes with the
	 * sample size computed from them.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String pathname,
			int reqWidth, int reqHeight) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathname, options);
		Log.e("yung", "" + bitmap.getRowBytes());
		return bitmap;
	}
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Uses the larger rounded ratio. For example, 4000x3000 against 800x600 gives round(5.0)
		// for both, so 5; 3000 wide by 1000 high against 500x500 gives 6 over 2, so 6.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Downsamples so the longer side is about 960 px, encodes the result as JPEG at quality 80,
	 * and shrinks it further by quality if needed. It writes the bytes to ajcst/cameraper under
	 * the source file's name and returns that path.
	 */
	public static String perUploadPic(String pathname) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, newOpts);
		newOpts.inSampleSize = getinSampleSize(newOpts);
		newOpts.inJustDecodeBounds =false;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(pathname, newOpts);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		} catch (OutOfMemoryError e) {
			Log.e("OutOfMemoryError", "图片上传压缩初次分辨率失败");
			// After an OutOfMemoryError the sample size grows by 2 for a single retry, e.g. 4
			// becomes 6.
			newOpts.inSampleSize = newOpts.inSampleSize+2;
			Bitmap bitmap = BitmapFactory.decodeFile(pathname, newOpts);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}
		
		Log.e("压缩后分辨率：", newOpts.outWidth+"*"+newOpts.outHeight);
		Log.e("分辨率压缩后的大小:",""+baos.toByteArray().length/1024);
		Bitmap decoded = null;
		int quality = 90;
		// Loops while the buffer exceeds 100 KB. The bitmap is decoded once from the first
		// encoding; each later pass clears the buffer and re-encodes it at 90, 85, 80 and so on.
		while (baos.toByteArray().length / 1024 > 100) {
			if (decoded == null) {
				decoded = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
						baos.toByteArray().length);
			}else{
				baos.reset();
			}
		
			decoded.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 5;
			Log.e("baos.toByteArray().length:",""+baos.toByteArray().length);
		}
		Log.e("质量压缩后的大小:",""+baos.toByteArray().length/1024);
		FileOutputStream fos = null;
		File file = null;
		try {
			String[] name = pathname.split("/");
			// The output name is the last segment of the source path after splitting on "/".
			file = new File(getSDPath() + "/"+AJCST+"/"+cameraper+"/"+name[name.length-1]);
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			if(!file.exists())
				file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			try {
				// The stream is null when the file or its folder could not be made.
				if (fos != null) {
					fos.close();
				}
				baos.reset();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Log.e("yung", "待上传图片压缩处理失败："+pathname);
			e.printStackTrace();
		}

		return  file.getAbsolutePath();
	}
	/**
	 * Applies the same quality loop as perUploadPic to raw image bytes; input of 100 KB or less is
	 * returned unchanged.
	 */
	public static byte[] compressImage(byte[] image) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(image);
		Bitmap decoded = null;
		int quality = 90;
		while (baos.toByteArray().length / 1024 > 100) {
			if (decoded == null) {
				decoded = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
						baos.toByteArray().length);
			}else{
				baos.reset();
			}
				
			decoded.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 5;
			System.out.println("baos.toByteArray().length:" + baos.toByteArray().length);
		}
		System.out.println("压缩质量后的length："+baos.toByteArray().length);
		return baos.toByteArray();
	}
	public static int getinSampleSize(BitmapFactory.Options options){
		final int height = options.outHeight;
		final int width = options.outWidth;
		float hh = 960;
        float ww = 960;
        int inSampleSize = 1;
        // Scales the longer side to at most 960. For example, 3264 wide by 2448 high gives
        // ceil(3264/960.0) = ceil(3.4) = 4.
        if (height > width && height > hh) {
        	inSampleSize = (int) Math.ceil(height / hh);
        }else if(height <= width && width > ww){
        	inSampleSize = (int) Math.ceil(width/ww);
        }
        System.out.println("压缩前分辨率："+width+"*"+height+"     压缩倍数："+inSampleSize);
        return inSampleSize;
	}
	/**
	 * Builds a Baidu location option with GPS on, bd09ll coordinates, full address data, caching
	 * disabled and a scan span of 5000.
	 */
	public static LocationClientOption setLocationOption() {	 
		LocationClientOption
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		option.setPriority(2);
		option.setPoiNumber(5);
		option.disableCache(true);
		option.setScanSpan(5000);
		return option;
	}

}
