/*
 * Grid adapter for the route set screen; each cell shows a photo, its name, and a choice marker
 * taken from MyPhotoObj.isthis. The cell, name strip and image area heights are fractions of the
 * hosting RouteSet activity's this_height. Images load through the shared ImageLoader with disk
 * caching on and memory caching off. The adapter, as listener, records finished URLs in SloadUrl,
 * and later binds of those URLs read the cached file directly. Only the first load failure shows a
 * toast.
 */
package com.aj.module.myroute.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.frame.daemon.R;
import com.aj.module.myroute.AJToast;
import com.aj.module.myroute.RouteSet;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class RouteSetGridViewAdapter extends BaseAdapter implements ImageLoadingListener {

	public File imgfile;
	public DisplayImageOptions options;
	public ImageLoader imageloader;
	/**
	 * URLs that finished loading at least once; entries are never removed.
	 */
	public HashSet<String> SloadUrl;
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Limits the failure toast to one per adapter instance.
	 */
	public boolean isone = false;
	public boolean isshow = false;
	public List<MyPhotoObj> lists;
	public List<String> booleans;
	public AJToast ajtoast;

	public RouteSetGridViewAdapter(Context context, List<MyPhotoObj> list) {
		imgfile = StorageUtils.getCacheDirectory(context);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_load_error)
				.resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		imageloader = ImageLoader.getInstance();
		SloadUrl = new HashSet<String>();

		inflater = LayoutInflater.from(context);

		this.context = context;
		this.lists = list;
		// Sized to the initial list; a later change to lists does not resize it.
		initlist(list.size());
		
		ajtoast = new AJToast(context);

	}

	/**
	 * Replaces booleans with size entries, each "1".
	 */
	public void initlist(int size) {
		booleans = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			booleans.add("1");
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {

		Holder holder;
		View v = view;
		if (v == null) {
			v = inflater.inflate(R.layout.myroute_set_route_items, vg, false);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		AbsListView.LayoutParams LayoutParams_setroute = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (((RouteSet) context).this_height * 0.25));
		holder.layout_setroute_content.setLayoutParams(LayoutParams_setroute);

		LinearLayout.LayoutParams LayoutParams_road_name = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (((RouteSet) context).this_height * 0.06));
		holder.layout_route_road_name.setLayoutParams(LayoutParams_road_name);

		LinearLayout.LayoutParams LayoutParams_road_content = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (((RouteSet) context).this_height * 0.19));
		holder.layout_route_content.setLayoutParams(LayoutParams_road_content);

		// 加载图片
		String url = lists.get(position).getPhotoobj().getSurl();
		// The file name must match the loader's disk cache naming, MD5 of the URL. A pending load
		// on a recycled cell is cancelled, and a missing file is loaded again.
		if (SloadUrl.contains(url)) {
			// Same MD5 naming as the loader's disk cache; URLs in SloadUrl have loaded at least
			// once. A recycled row's pending load is cancelled; a file gone is loaded again.
			File picfile = new File(imgfile, new Md5FileNameGenerator().generate(url));
			if (picfile.exists()) {
				imageloader.cancelDisplayTask(holder.content_image);
				holder.content_image.setImageURI(Uri.fromFile(picfile));
			} else {
				imageloader.displayImage(url, holder.content_image, options, this);
			}
		} else {
			imageloader.displayImage(lists.get(position).getPhotoobj().getSurl(), holder.content_image, options, this);
		}

		// 设置路线名称
		holder.name_textview.setText(lists.get(position).getPhotoobj().getName());

		// The marker follows isthis on every bind, so a recycled cell never keeps a stale state.
		if (lists.get(position).isIsthis()) {
			holder.choice_image.setImageResource(R.drawable.btn_routechoice_pressed);

		} else if (!lists.get(position).isIsthis()) {
			holder.choice_image.setImageResource(R.drawable.btn_routechoice_normal);
		}

		return v;
	}

	/**
	 * Holds the last position passed to setSelection; -1 until then.
	 */
	public int isChoice = -1;

	public void setSelection(int p) {
		isChoice = p;
	}

	public class Holder extends ViewHolder {
		public Holder(View view) {
			super(view);
		}

		@ViewId(R.id.layout_setroute_content)
		LinearLayout layout_setroute_content;

		@ViewId(R.id.layout_route_road_name)
		LinearLayout layout_route_road_name;

		@ViewId(R.id.layout_route_content)
		FrameLayout layout_route_content;

		@ViewId(R.id.route_road_name_textView)
		TextView name_textview;

		@ViewId(R.id.route_content_imageView)
		ImageView content_image;

		@ViewId(R.id.route_choice_imageView)
		ImageView choice_image;

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Recording the URL lets getView bypass the loader next time.
		SloadUrl.add(imageUri);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (!isone) {
			isone = true;
			// Uses AJToast's static makeText, after isone is set so that later failures stay
			// silent.
			AJToast.makeText(context, "加载失败...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
