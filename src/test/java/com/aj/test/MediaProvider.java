/*
 * Answers a content resolver with fixed values so code that hands the camera a file can run: call
 * returns a Bundle whose "out" entry is a single media-image Uri, and getType reports image/jpeg.
 * Query and insert return null, and delete and update report no rows. TrafficTest registers it
 * under MediaStore.AUTHORITY before the camera step.
 */
package com.aj.test;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/** The device's media provider, as far as handing a camera a file to write goes: it scans the file. */
public class MediaProvider extends ContentProvider {

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable("out", Uri.parse("content://media/external/images/media/1"));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// The same type is reported for any Uri.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
