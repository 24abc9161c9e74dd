/*
 * Pairs a PhotoObj with a selection flag; RouteSetGridViewAdapter reads that flag to draw the
 * chosen or normal marker.
 */
package com.aj.module.myroute.adapter;

import com.aj.cst.frame.beans.PhotoObj;

public class MyPhotoObj {

	public boolean isthis;
	
	public PhotoObj photoobj;

	public boolean isIsthis() {
		return isthis;
	}

	public void setIsthis(boolean isthis) {
		this.isthis = isthis;
	}

	public PhotoObj getPhotoobj() {
		return photoobj;
	}

	public void setPhotoobj(PhotoObj photoobj) {
		this.photoobj = photoobj;
	}
	
	
	
}
