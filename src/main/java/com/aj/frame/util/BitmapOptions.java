/*
 * Reads a drawable resource's pixel size without decoding its pixels and stores it in width and
 * height. If width was preset above zero, height is scaled from it so the image keeps its aspect
 * ratio.
 */
package com.aj.frame.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class BitmapOptions {
	//要显示图片的宽度
	public int width=0;
	//要显示图片的高度
	public int height=0;
	public void getOptions( int bitmapresId,Context context){
		//通过BitmapFactory.Options可以设置多种属性参数，比如在这里设置了inJustDecodeBounds=true
		//这个属性不会把图片加载到内存中，但能够拿到图片的宽高等属性
		//这里获得图片的属性是为了获得图片的大小
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		//Returns null, sets bounds and size 只解码bounds大小于尺寸，不进行读取
		
		BitmapFactory.decodeResource(context.getResources(), bitmapresId, opts);
		if (width>0) {
			// Multiplying before dividing keeps integer precision: a 400x300 image with width
			// preset to 200 gives height 300*200/400 = 150.
			height=opts.outHeight * width / opts.outWidth;
			opts.outWidth =width;
			opts.outHeight =height;
		} else {
			opts.inTargetDensity = 1;
			opts.inDensity = 1;
			width=opts.outWidth;
			height=opts.outHeight;
		} 
	}
	
}
