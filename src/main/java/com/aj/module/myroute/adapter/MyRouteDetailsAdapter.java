/*
 * Adapter that shows each PhotoObj of a route as a name strip above an image. Images come from the
 * shared Universal Image Loader instance with disk caching on and memory caching off. The adapter
 * is its own loading listener: it records each URL that finished loading in photo_url and shows a
 * toast only for the first failure. On later binds of a recorded URL, the file is read straight
 * from the disk cache directory instead of going through the loader. Row sizes scale with the
 * width of the hosting MyRouteDetails activity.
 */
package com.aj.module.myroute.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.daemon.R;
import com.aj.module.myroute.MyRouteDetails;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class MyRouteDetailsAdapter extends BaseAdapter implements ImageLoadingListener {

	public LayoutInflater inflater;

	public List<PhotoObj> list_po;

	public ImageLoader imageloader;

	public DisplayImageOptions options;

	/**
	 * URLs that finished loading at least once; the set only grows.
	 */
	public HashSet<String> photo_url;

	/**
	 * Limits the failure toast to one per adapter instance.
	 */
	public boolean isone = false;

	public File photo_cache;

	public Context context;
	
	public MyRouteDetailsAdapter(Context context, List<PhotoObj> lists) {

		// The direct file lookup in getView only hits if the loader's disk cache uses this same
		// directory.
		photo_cache = StorageUtils.getCacheDirectory(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;

		this.list_po = lists;

		imageloader = ImageLoader.getInstance();
		// RGB_565 takes 2 bytes per pixel; resetViewBeforeLoading clears a recycled view before
		// its new image arrives.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_load_error)
				.resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		photo_url = new HashSet<String>();

	}

	@Override
	public int getCount() {
		return list_po.size();
	}

	@Override
	public Object getItem(int position) {
		return list_po.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		Holder holder;
		View v = view;
		// The view is inflated once per recycled row, and the holder is kept in its tag for later
		// binds.
		if (v == null) {
			v = inflater.inflate(R.layout.myroute_details_items, vg, false);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		String url = list_po.get(position).getSurl();
		if (photo_url.contains(url)) {
			// File name must match the loader's disk cache naming, MD5 of the URL, or the lookup
			// misses. A recycled row's pending load is cancelled; a file gone is loaded again.
			File file = new File(photo_cache, new Md5FileNameGenerator().generate(url));
			if (file.exists()) {
				imageloader.cancelDisplayTask(holder.details_content_imageview);
				holder.details_content_imageview.setImageURI(Uri.fromFile(file));
			} else {
				imageloader.displayImage(url, holder.details_content_imageview, options, this);
			}
		} else {
			imageloader.displayImage(url, holder.details_content_imageview, options, this);
		}
		holder.details_road_name.setText(list_po.get(position).getName());

		LinearLayout.LayoutParams layout_p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (((MyRouteDetails) context).this_width * 0.08));
		holder.layout_route_details.setLayoutParams(layout_p);

		LinearLayout.LayoutParams layout_pic = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (((MyRouteDetails) context).this_width * 0.4));
		holder.details_content_imageview.setLayoutParams(layout_pic);
		

		return v;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Recording the URL here lets getView skip the loader next time the file is on disk.
		photo_url.add(imageUri);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The toast is shown for the first failure only, then suppressed.
		if (!isone) {
			Toast.makeText(context, "加载失败...", Toast.LENGTH_SHORT).show();
			isone = true;
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	final class Holder extends ViewHolder {
		public Holder(View view) {
			super(view);
		}

		@ViewId(R.id.myroute_details_items_road_name)
		TextView details_road_name;

		@ViewId(R.id.myroute_details_items_content)
		ImageView details_content_imageview;
		
		@ViewId(R.id.layout_route_details)
		LinearLayout layout_route_details;

	}

}
