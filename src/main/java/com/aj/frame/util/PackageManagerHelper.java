/*
 * Reports on the non-system packages installed on the device: one package's info, one package's
 * version name, or a map of every such package to its version string. A single PackageManager is
 * kept in a static field shared by all instances. It is filled by the first constructor call, so
 * an instance must be created before any query. While the field is null, the queries return null,
 * an empty string or an empty map instead of failing.
 */
package com.aj.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.aj.frame.api.F;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PackageManagerHelper {
	/**
	 * 缓存PackageManager对象
	 */
	private static PackageManager packManager;
    public PackageManagerHelper(final Context con){
    	// Only the first Context supplied is used; later instances reuse the cached manager.
    	if(packManager==null)packManager=con.getPackageManager();
    }
    public PackageManager getPackageManager(){return packManager;}
	/**
	 * 调用系统获取指定的应用信息
	 * @param  String packageName,int flage 指定应用的包名，和系统中 flag 定义的查询标识，参考official SDK
	 * @throws Exception 
	 */
	public  PackageInfo getPackageInfo(final String packageName,final int flage) throws Exception{
		PackageInfo pinfo=null;	
		// PackageManager.getPackageInfo throws NameNotFoundException for a package that is not
		// installed, and that exception reaches the caller through the throws clause.
		if(packManager!=null) pinfo=packManager.getPackageInfo(packageName, flage);
		return pinfo;
	}
	/**
	 * 从系统中正确拿这个应用的版本名称返回到上层函数判断
	 * @param  String applicationname 指定应用的包名
	 */
	public String checkVerionByApplicationName(String applicationname){
		// Stays empty when the package is not found among the user-installed packages or when the
		// lookup fails.
		String bbh="";
		try {
			List<PackageInfo> packageInfos = getPackageInfoList();
			if(packManager!=null){
				for (PackageInfo pinfo : packageInfos) {
					String pack = pinfo.packageName;
					if(applicationname.equals(pack)){
						// A null versionName becomes the text "null", because String.valueOf takes
						// the Object overload here.
						bbh = String.valueOf(pinfo.versionName);
						break;
					}
				}
			}
		} catch (Exception e) {
			F.log().d(" \ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\u0576\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\u04e6\ufffd\u00f3\ufffd\ufffd\ufffd\ufffd\ucce3--checkVerionByApplicationName "+applicationname);
		}
		return bbh;
	}
	/**
	 * 从系统中正确拿所有的应用版本名称返回到上层函数判断
	 * 只返回包名和版本名用于对比升级用
	 */
	public HashMap<String,String> getAllApplicationInfo(){
		HashMap<String,String> mapVersion = new HashMap<String,String>();
		try {
			List<PackageInfo> packageInfos = getPackageInfoList();
			String key = "";
	       	String version = "";
	       	int versionCode = 0;
			if(packManager!=null){
				for (PackageInfo pinfo : packageInfos) {
					key = pinfo.packageName;
					version = pinfo.versionName;
					versionCode = pinfo.versionCode;
					// The value joins name and code, so versionName "2.1" with versionCode 5 is
					// stored as "2.1.5". Duplicate package names cannot occur, so no entry is
					// overwritten.
					mapVersion.put(key, version+"."+versionCode);
				}
			}
		} catch (Exception e) {
			F.log().d(" \ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\u0576\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\u04e6\ufffd\u00f3\ufffd\ufffd\ufffd\ufffd\ucce3--checkVerionByApplicationName "+e.getMessage());
		}
		return mapVersion;
	}
    /**
     * Builds a new list on each call from the installed packages, keeping only those without the
     * system flag.
     */
    private static List<PackageInfo> getPackageInfoList(){
		PackageInfo pak;
		List<PackageInfo> packageinfo2 = new ArrayList<PackageInfo>();
		try {
			if(packManager!=null){
				List<PackageInfo> packageinfo = packManager.getInstalledPackages(0);
				for (int i = 0; i < packageinfo.size(); i++) {
					pak = packageinfo.get(i);
					// The masked value is either zero or the positive FLAG_SYSTEM bit, so "<= 0"
					// keeps only packages whose system bit is clear.
					if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)packageinfo2.add(pak);
				}
			}
		} catch (Exception e) {
			F.log().d(" \ufffd\ufffd\u0221\ufffd\ufffd\u01f0\u04e6\ufffd\u00f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0430\ufffd\ufffd\ufffd\u03e2\ufffd\ucce3--getPackageInfoList ");
		}
		return packageinfo2;
	}
}
