/*
 * Adapts a list of bitmaps for a Gallery. getView builds a new ImageView for the bitmap at each
 * position, full width and 380 pixels tall, scaled to fit inside those bounds. The list is kept by
 * reference, so an owner that appends bitmaps and calls notifyDataSetChanged gets them shown.
 */
package com.aj.module.sample.violation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

public class Tran_galleryAdp extends BaseAdapter {
	private Context context;
	List<Bitmap> listpic;
	int height=0;

	public Tran_galleryAdp(Context context, List<Bitmap> listpic) {
		this.context = context;
		this.listpic = listpic;

	}
	@Override
	public int getCount() {
		
		return listpic.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listpic.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is created on every call, and convertView is ignored.
		ImageView img = new ImageView(context);
		img.setImageBitmap(listpic.get(position));
		
			img.setAdjustViewBounds(true);
			int heightzoom=listpic.get(position).getHeight();
			img.setLayoutParams(new Gallery.LayoutParams(
	          		   Gallery.LayoutParams.FILL_PARENT,
	          		   380));//这个尺寸要根据情况变化
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			
		return img;
	}

}
