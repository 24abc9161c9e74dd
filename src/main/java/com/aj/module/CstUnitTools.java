/*
 * Static helpers shared across the app's screens. They cover guest login through the processor
 * framework, a device identifier, and small values kept in two SharedPreferences files. The "user"
 * file holds gid, isguast and username. The "share" file holds the share flag, the welcome flag
 * and two saved row numbers. The login callback writes into the "user" file and into CurrentApp's
 * session and user fields, which the login checks and other screens then read.
 */
package com.aj.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.debug.GD;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;
import com.aj.frame.util.Util;
import com.aj.module.myroute.AJToast;
import com.aj.module.traffic.TrafficViewPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CstUnitTools {
	/**
	 * Returns the cached CurrentApp.PhotoObjList itself when it is set. Otherwise it flattens the
	 * photos of every saved route from the database into a new list, which is not stored back into
	 * the cache.
	 */
	public List<PhotoObj> getRouteData(){
		List<PhotoObj> listroute;
		if(CurrentApp.PhotoObjList!=null){
			listroute=CurrentApp.PhotoObjList;
		}else{
			listroute=new ArrayList<PhotoObj>();
			List<Object> list = TrafficViewPage.tvp.app.dbhelper.queryMyRouteAll();
			if (list.size() <= 0) {
				// With no routes saved the result is null, not an empty list, so callers must
				// check for null.
				listroute=null;
			}else{
				for(int i=0;i<list.size();i++){
					MyRouteObj mo = (MyRouteObj) list.get(i);
					listroute.addAll(mo.getPhotos());
				}
			}
		}
		return listroute;
	}
	public static void tryLoginTraveler(final Context c){
		// When offline, the user is only shown a network-error toast and no login request is sent.
		if(!Util.isOnline(c)){
			AJToast.makeText(c, R.string.netWorkError, Toast.LENGTH_SHORT).show();
			return;
		}
			UserObj userObj = new UserObj();
			userObj.setPhone("guest");
			userObj.setPassWord("guest");
			userObj.setSim(CurrentApp.sim);
			GD.i(String.format("调用【用户登录】接口 {'phone' : '%s' , 'password': '%s'}",userObj
					.getPhone(),
					userObj.getPassWord()));
			AJInData ajInData = new AJInData(
					AndroidProcessorFactory.ProcessorId.用户登录.name(),
					userObj);
			Processor processor = F.processorFactory().createProcessor(
					AndroidProcessorFactory.ProcessorId.用户登录.name());
			ajInData.setSessionData(new CstSessionData());
			// The call is asynchronous, so this method returns before the session is set; code
			// needing CurrentApp.session must wait for the callback.
			processor.setAsynchronousCall(true);
			processor.call(ajInData, new ProcessorCallback() {
				@Override
				public void setData(final AJOutData outdata,
						final Processor processorId) {
				if(outdata.getCode()==0){
					CstSessionData cstsessiondata = (CstSessionData) outdata.getSessionData();
					// The flag is stored as 0, and getIsLogin needs 1, so a guest login alone
					// never counts as a logged-in user.
					saveGid(c, cstsessiondata.getGid(),0);
					// The session is replaced, then tagged with the device SIM value and type "1"
					// before the user object is stored.
					CurrentApp.session = (CstSessionData) outdata.getSessionData();
					CurrentApp.session.setSim(CurrentApp.sim);
					CurrentApp.session.setType("1");
					CurrentApp.userinfo = (UserObj) outdata.getFirstData();
				}else{
					AJToast.makeText(c,"游客模式登录失败此时应该app不可使用\n"+outdata.getMessage());
				}	
			}
		});
		
	}
	public static String getSim(final Context c){
		TelephonyManager manger = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is followed by the SIM serial number. Without a serial, a random number
		// from 0 to 999 is appended instead, so two calls on such a device can return different
		// values.
		return manger.getDeviceId()+""+(manger.getSimSerialNumber()==null?""+new Random().nextInt(1000):manger.getSimSerialNumber());
	}
	public static boolean getIsLogin(final Context c){
		// Both conditions must hold: isguast saved as 1 and a gid saved.
		return getIsGuast(c)==1&&getGid(c)!=null;
	}
	public static String getGid(final Context c){
		SharedPreferences share = c.getSharedPreferences("user",Context.MODE_PRIVATE);
		return share.getString("gid", null);
	}
	public static int getIsGuast(final Context c){
		SharedPreferences share = c.getSharedPreferences("user",Context.MODE_PRIVATE);
		// -1 means the flag was never saved.
		return share.getInt("isguast",-1);
	}
	public static void saveGid(final Context c,final String gid,final int isguast){
		SharedPreferences share = c.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("isguast", isguast);
		edit.putString("gid", gid);
		// commit writes to disk synchronously before returning; its success result is not checked.
		edit.commit();
	}
	public static void saveUserName(final Context c,final String uname){
		SharedPreferences share = c.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("username", uname);
		edit.commit();
	}
	public static String getUserName(final Context c){
		SharedPreferences share = c.getSharedPreferences("user",Context.MODE_PRIVATE);
		return share.getString("username","");
	}
	public static void saveIsShare(final Context c){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		// Only ever sets true; no method here sets it back to false.
		share.edit().putBoolean("isShare", true).commit();
	}
	public static boolean getIsShare(final Context c){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		return share.getBoolean("isShare", false);
	}
	public static void clearGid(final Context c){
		SharedPreferences share = c.getSharedPreferences("user",Context.MODE_PRIVATE);
		// Clears the whole "user" file, so username and isguast are removed along with gid.
		share.edit().clear().commit();
	}
	
	public static void saveDisWelcome(final Context c){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		share.edit().putBoolean("welcome", true).commit();
	}
	public static boolean getDisWelcome(final Context c){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		return share.getBoolean("welcome", false);
	}
	
	//保存/读取myline的行号
	public static void saveMylinerow(final Context c,final int rowsid){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		share.edit().putInt("myline", rowsid).commit();
	}
	public static int getMylinerow(final Context c){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		// 0 is returned when no row has been saved.
		return share.getInt("myline", 0);
	}
	
	//保存/读取bridge的行号
	public static void saveBridgerow(final Context c,final int rowsid){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		share.edit().putInt("bridge", rowsid).commit();
	}
	public static int getBridgerow(final Context c){
		SharedPreferences share=c.getSharedPreferences("share", Context.MODE_PRIVATE);
		// 0 is returned when no row has been saved.
		return share.getInt("bridge", 0);
	}
}
