/*
 * Shows a grid of saved-route photos, loading each image by URL through the shared Universal Image
 * Loader and showing an add-frame picture when an entry has no URL. The adapter is also its own
 * load listener: each completed URI goes into photo_url, and later getView calls for that URI read
 * the cached file from disk directly instead of starting another load. The context must be a
 * SaveRoute activity, since its this_width sizes every row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.daemon.R;
import com.aj.module.myroute.SaveRoute;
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

/**
 * 保存路线adapter
 */
public class SaveRouteGridViewAdapter extends BaseAdapter implements ImageLoadingListener
{
	private LayoutInflater			inflater;
	private List<PhotoObj>				list_save;
	private Context					context;
	public ImageLoader				imageloader;
	public DisplayImageOptions		options;
	public HashSet<String>			photo_url;
	public File						photo_cache;
	/**
	 * Set by the first failed load, so the failure toast appears once for this adapter however
	 * many images fail.
	 */
	public boolean					isone	= false;

	public SaveRouteGridViewAdapter(Context context, List<PhotoObj> list)
	{
		photo_cache = StorageUtils.getCacheDirectory(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list_save = list;
		imageloader = ImageLoader.getInstance();
		// Images are kept on disk only, not in memory, and decoded as RGB_565 at the exact target
		// size; resetViewBeforeLoading clears a reused view so it does not show the previous row's
		// picture while loading.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_load_error).resetViewBeforeLoading(true)
				.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// URIs whose load reported completion; entries are only added, never removed, even if the
		// file later leaves the cache.
		photo_url = new HashSet<>();
	}

	@Override
	public int getCount()
	{
		return list_save.size();
	}

	@Override
	public Object getItem(int position)
	{

		return list_save.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.myroute_saveroute_items, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		String surl = list_save.get(position).getSurl();
		if (surl == null)
		{
			holder.save_route_imageview.setImageResource(R.drawable.bg_add_frame);
		}
		else
		{
			if (photo_url.contains(surl))
			{
				// The file name comes from the MD5 name generator applied to the URL, looked up in
				// the cache directory taken in the constructor.
				String filename = new Md5FileNameGenerator()
						.generate(surl);
				File files = new File(photo_cache, filename);
				// A recycled row's pending load is cancelled; a file gone from the cache is loaded
				// again.
				if (files.exists())
				{
					imageloader.cancelDisplayTask(holder.save_route_imageview);
					holder.save_route_imageview.setImageURI(Uri.fromFile(files));
				}
				else
				{
					imageloader.displayImage(surl, holder.save_route_imageview, options, this);
				}
			}
			else
			{
				imageloader.displayImage(surl, holder.save_route_imageview, options,
						this);
			}

		}
		// Row height is 22% of the activity's this_width, truncated: a width of 1080 gives 237.6,
		// stored as 237.
		AbsListView.LayoutParams layout_p = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (((SaveRoute) context).this_width * 0.22));
		holder.Save_route_layout.setLayoutParams(layout_p);

		return convertView;
	}

	class Holder extends ViewHolder
	{
		@ViewId(R.id.save_route_item_imageView)
		ImageView	save_route_imageview;
		@ViewId(R.id.Save_route_layout)
		LinearLayout Save_route_layout;

		public Holder(View view)
		{
			super(view);

		}

	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		if (!isone)
		{
			Toast.makeText(context, "加载失败...", Toast.LENGTH_SHORT).show();
			isone = true;
		}

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// Recording the URI here is what lets getView take the direct-file path for it next time.
		photo_url.add(imageUri);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{

	}

}
