/*
 * Pager adapter with one zoomable PhotoView per image URL. The images are loaded through the
 * shared ImageLoader with stub and error images.
 */
package com.aj.module.traffic.ridersnews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.aj.frame.daemon.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import thirdpart.photoview.PhotoView;

/**
 * 图片地址列表的翻页适配器, 每页一张可缩放的图片.
 */
public class SamplePagerAdapter extends PagerAdapter {

	private final Context context;

	private final String[] urls;

	/**
	 * Loading shows image_loading and a failure shows image_load_error. Results are cached in
	 * memory and on disc.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_loading)
			.showImageOnFail(R.drawable.image_load_error).cacheInMemory().cacheOnDisc().build();

	public SamplePagerAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Builds a new view for each page. The load is asynchronous and fills the view later.
		PhotoView photoView = new PhotoView(context);
		ImageLoader.getInstance().displayImage(urls[position], photoView, options);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The view itself is the page key, which isViewFromObject compares by identity.
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The pager passes back the view returned by instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
