/*
 * Full-screen pager over a list of PhotoObj passed in the intent extras, with a page counter,
 * title and time for the current photo. The "result" extra picks the mode: 101 turns the top-right
 * button into a delete button and makes finish hand the edited list back, any other value makes
 * that button toggle a sliding share panel. Shares load the current photo through ImageLoader,
 * shrink it with decodeSampledBitmapFromResource and pass it, or a saved file of it, to the
 * WeChat, QZone or Weibo share helpers.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.module.share.ShareFactory;
import com.aj.module.share.ShareHelp_WX;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thirdpart.photoview.PhotoView;
import thirdpart.photoview.gallery.HackyViewPager;

public class AJGallery extends Activity implements View.OnClickListener {
	/**
	 * Set by instantiateItem to the page it built most recently; with neighbouring pages kept
	 * alive it is not always the visible one.
	 */
	PhotoView photoView;
	private HackyViewPager mViewPager;
	public List<PhotoObj> list;
	public SamplePagerAdapter adp;
	TextView titletext, pagetext,textView_time;
	View sharelayout;
	ImageButton right;
	/**
	 * Mode read from the "result" extra, defaulting to 100; only the value 101 is checked
	 * anywhere.
	 */
	int result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traf_biggallery);
		// The extras are expected to hold "photoobjs", a serialized list of PhotoObj, plus
		// optional "result" and "position"; without extras b is null.
		Bundle b = getIntent().getExtras();
		list = (List<PhotoObj>) b.getSerializable("photoobjs");
		result = b.getInt("result", 100);
		// result is read before initView because initView chooses the delete icon from it.
		initView();
		item_position = b.getInt("position");
		adp = new SamplePagerAdapter(this);
		mViewPager.setAdapter(adp);
		mViewPager.setOnPageChangeListener(onpagechange);
		// setCurrentItem comes after setAdapter so the pager has pages to jump to; the position
		// should lie between 0 and list.size() - 1.
		mViewPager.setCurrentItem(item_position);
		mViewPager.setOffscreenPageLimit(1);// 设置只缓存一个页面

	}

	void initView() {
		right = (ImageButton) findViewById(R.id.galtopright);
		if (result == 101)// 代表可以删除
		{
			right.setImageResource(R.drawable.traf_delete);
			// The width is 96 scaled by the app's stored density, e.g. 144 pixels at a density of
			// 1.5.
			right.getLayoutParams().width = (int) (96 * CurrentApp.device_densityw);
		}
		mViewPager = (HackyViewPager) findViewById(R.id.galimageview);
		pagetext = (TextView) findViewById(R.id.galbottomtext);
		sharelayout = findViewById(R.id.galsharelayout);
		titletext = (TextView) findViewById(R.id.galtoptitle);
		textView_time = (TextView) findViewById(R.id.textView_time);

	}

	/**
	 * The header is updated from onPageScrolled rather than onPageSelected, so the counter, title
	 * and time change during a swipe too.
	 */
	ViewPager.OnPageChangeListener onpagechange = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
		}

		public void onPageScrolled(int position, float positionOffset,// 滑动的百分比
				int positionOffsetPixels) {
			item_position = position;
			// position is zero-based, so position 2 in a list of 5 shows "3/5".
			pagetext.setText((position + 1) + "/" + list.size());
			titletext.setText(list.get(position).getName());
			textView_time.setText(list.get(position).getUpdatetime() );
		}

		public void onPageScrollStateChanged(int state) {
		}
	};
	/**
	 * Index used by the share buttons; it changes only in onPageScrolled, while deletion reads
	 * mViewPager.getCurrentItem() directly.
	 */
	public int item_position;

	@Override
	public void finish() {
		// In delete mode the list, with any removals, goes back as RESULT_OK under "obj"; the cast
		// holds because it is the Serializable object unpacked in onCreate.
		if (result == 101) {

			Intent in = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("obj", (Serializable) list);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);

		}

		super.finish();
	}

	/**
	 * Shrinks an in-memory bitmap: it is encoded to PNG, decoded once with inJustDecodeBounds to
	 * read only its size, then decoded again from the same bytes with the sample size from
	 * calculateInSampleSize.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Bitmap bitmap,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(),
				options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap wantedBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(),
				0, baos.size(), options);
		Log.e("yung", wantedBitmap.getRowBytes() + "");
		return wantedBitmap;
	}

	/**
	 * Returns the larger of the rounded height and width ratios, or 1 when the image already fits.
	 * For an 800x600 image and an 80x80 request the height ratio is 10 and the width ratio
	 * round(7.5) = 8, so 10 is returned and each side is cut to about a tenth.
	 */
	public static int calculateInSampleSize(

	BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Each page is a PhotoView that ImageLoader fills asynchronously, showing image_loading while
	 * it loads and image_load_error for an empty URL, with memory and disk caching.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		private Context context;
		DisplayImageOptions options;

		public SamplePagerAdapter(Context context) {
			super();
			this.context = context;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.image_loading)
					.showImageForEmptyUri(R.drawable.image_load_error)
					.cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override  
		public int getItemPosition(Object object) {   
		    // POSITION_NONE makes the pager destroy and rebuild every page on
		    // notifyDataSetChanged, so after a deletion the pages match the shortened list.
		    return POSITION_NONE;  
		} 

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			photoView = new PhotoView(context);	
			photoView.setDrawingCacheEnabled(true);
			ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
					photoView, options);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem removes it directly.
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View view) {
		// A new ShareFactory is made on every click; the QZone callback captures it for later use.
		ShareFactory sf = new ShareFactory(this);
		switch (view.getId()) {
		case R.id.galtopleft:
			finish();
			break;
		case R.id.galtopright:
			if (result == 101)// 代表可以删除
			{
				// Removes the current page's item from the same list that finish returns; when the
				// list becomes empty the activity closes and returns an empty list.
				int item = mViewPager.getCurrentItem();
				list.remove(item);
				adp.notifyDataSetChanged();
				if (list.size()==0) {
					finish();
				}
				return;
			}
			// Outside delete mode the button toggles the share panel: hide it if showing,
			// otherwise show it.
			if (result != 101 && sharelayout.getVisibility() == View.VISIBLE) {
				closeShareLayou();
				return;
			}
			if (result != 101) {
				showShareLayou();
			}
			break;
		case R.id.galsharepyq:
			// WeChat moments share: the image is loaded, cut down to about 80x80 as a thumbnail
			// and sent with its URL. Failed or cancelled loads do nothing, so no share happens
			// then.
			final String url2 = list.get(item_position).getUrl();
			ImageLoader.getInstance().loadImage(url2, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {
					Bitmap bitmap = decodeSampledBitmapFromResource(arg2, 80,80);
					new ShareHelp_WX(AJGallery.this).shareWXPYQ(bitmap, url2);
					
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});			
			break;
		case R.id.galsharewxhy:
			// Same load, shrink and send flow, for a WeChat friend share.
			final String url3 = list.get(item_position).getUrl();

			ImageLoader.getInstance().loadImage(url3, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {			
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {			
					Bitmap bitmap = decodeSampledBitmapFromResource(arg2, 80,80);
					new ShareHelp_WX(AJGallery.this).shareWXHY(bitmap, url3);					
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});			
			break;
		case R.id.galshareqqkj:
			// For QZone the image is shrunk toward 400x300 and saved to a file by savaBitmap; the
			// share runs only if getShareParamsqqkj returns non-null params.
			String url = list.get(item_position).getUrl();
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					Bitmap bi=decodeSampledBitmapFromResource(arg2, 400, 300);
					String path = savaBitmap(bi);
					Platform qzone = ShareSDK.getPlatform(AJGallery.this,
							QZone.NAME);
					QZone.ShareParams hq = sf.getShareParamsqqkj(url, path);
					if (hq != null) {
						qzone.share(hq);
					}
						
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
			
			
			break;
		case R.id.galsharexlwb:
			// Weibo is given the URL alone, without loading the image first.
			Platform xinlan = ShareSDK
					.getPlatform(this, SinaWeibo.NAME);
			String urlxlwb = list.get(item_position).getUrl();
			SinaWeibo.ShareParams params = sf
					.getShareParamsxlwb(urlxlwb);
			if (params != null) {
				xinlan.share(params);
			}
			break;

		default:
			break;

		}
	}

	public void showShareLayou() {
		// Acts only when the panel is GONE; it slides in from one panel-width to the right into
		// place over 300 ms.
		if (sharelayout.getVisibility() == View.GONE) {
			sharelayout.setVisibility(View.VISIBLE);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.ABSOLUTE, 0);
			animation.setDuration(300);
			animation.setInterpolator(this, android.R.anim.accelerate_interpolator);
			sharelayout.startAnimation(animation);
		}
	}

	public void closeShareLayou() {
		if (sharelayout.getVisibility() == View.VISIBLE) {
			// Visibility becomes GONE before the slide-out starts; the panel moves from its place
			// to one width to the right over 300 ms.
			sharelayout.setVisibility(View.GONE);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.ABSOLUTE, 0);
			animation.setDuration(300);
			animation.setInterpolator(this, android.R.anim.decelerate_interpolator);
			sharelayout.startAnimation(animation);

		}
	}

	/**
	 * Builds a fixed list of five sample PhotoObj entries with hard-coded image addresses; several
	 * of them use an address as the name.
	 */
	public List<PhotoObj> getdata() {
		List<PhotoObj> dta = new ArrayList<PhotoObj>();
		PhotoObj p1 = new PhotoObj();
		p1.setUrl("http://p1.meituan.net/460.280/deal/__49041144__6484717.jpg");
		p1.setName("桐梓坡路湖南电信大厦");
		dta.add(p1);
		PhotoObj p2 = new PhotoObj();
		p2.setUrl("http://p1.meituan.net/deal/__48997745__6170427.jpg");
		p2.setName("http://p0.meituan.net/126.126/shaitu/__49521885__4465874.jpg");
		dta.add(p2);
		PhotoObj p3 = new PhotoObj();
		p3.setUrl("http://p0.meituan.net/126.126/shaitu/__49521885__446587.jpg");
		p3.setName("http://p1.meituan.net/deal/__49042417__2139765.jpg");
		dta.add(p3);
		PhotoObj p4 = new PhotoObj();
		p4.setUrl("http://p0.meituan.net/126.126/shaitu/__49830995__6567372.jpg");
		p4.setName("http://p0.meituan.net/126.126/shaitu/__49830996__6383205.jpg");
		dta.add(p4);
		PhotoObj p5 = new PhotoObj();
		p5.setUrl("http://p0.meituan.net/126.126/shaitu/__49521885__4465874.jpg");
		p5.setName("http://p1.meituan.net/126.126/shaitu/__49384726__8145100.jpg");
		dta.add(p5);
		return dta;

	}

	/**
	 * Writes the bitmap as quality-100 JPEG to a file under ajcst/share on the SD path, named by
	 * the current time in milliseconds, and returns its absolute path; on IOException the stream
	 * is closed and null is returned.
	 */
	private String savaBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		String path = null;
		try {
			File f = new File(Traf_UntiTools.getSDPath() + "/ajcst/share/"
					+ System.currentTimeMillis());
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			fos = new FileOutputStream(f);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			path = f.getAbsolutePath();
		} catch (IOException e) {
			try {
				if (fos != null) {
					fos.close();
				}
				if (baos != null) {
					baos.reset();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();

		}
		return path;
	}
}
