/*
 * Saves and reads the session gid in the private preferences file "user" under the key "gid".
 * getGid returns an empty string when nothing has been saved. saveGid writes with commit, which
 * blocks until the write finishes.
 */
package com.aj.module.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.aj.cst.frame.beans.CstSessionData;

/**
 * @类说明 缓存GID
 */
public class Login_UntiTools {

	@SuppressLint("CommitPrefEdits")
	public static void saveGid(Context c, CstSessionData sessiondata) {

		// Both methods must use the same file name and key, or getGid will not find the saved
		// value.
		SharedPreferences share = c.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("gid", sessiondata.getGid());
		edit.commit();
	}

	@SuppressLint("CommitPrefEdits")
	public static String getGid(Context c) {
		SharedPreferences share = c.getSharedPreferences("user", Context.MODE_PRIVATE);
		String gid = share.getString("gid", "");
		return gid;
	}

}
