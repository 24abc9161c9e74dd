/*
 * Binds a list of NewsObj items to recycled list rows and handles taps for manual voice playback.
 * getView reuses one viewholder per inflated row and resets every field it sets, so a recycled row
 * never shows the previous item's data. Tapping a voice button hashes the URL stored in the
 * button's tag into a cache file name, then either plays the cached file or downloads it first.
 * setVideoPalyView shares the sound player and firstGifView (the button now playing) across all
 * rows, so tapping the same button again stops playback. While Traf_NewsList.isAutoplay is set, a
 * dialog first asks whether to stop the playback service.
 */
package com.aj.module.traffic.ridersnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aj.cst.frame.beans.NewsObj;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;
import com.aj.module.myroute.AJToast;
import com.baidu.android.common.security.MD5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifImageView;

public class Traf_NewsListViewAap extends BaseAdapter {

	private Context context;
	private ArrayList<NewsObj> list;
	static int pageCounter = 0;
	Handler handler;
	
	
	/**
	 * Sizes are fixed when the adapter is built; with a horizontal density of 2.0 the width is
	 * (int)(296*2.0) = 592 px, and the cast truncates fractions.
	 */
	int imagevideowidth = (int)(296*CurrentApp.device_densityw);
	int imagevideoheight = (int)(84*CurrentApp.device_densityh);
	
	/**
	 * The picture height, scaled by the vertical density.
	 */
	int imagepicheight = (int)(250*CurrentApp.device_densityh);


	public Traf_NewsListViewAap() {

	}

	/**
	 * context must be an Activity, because getView casts it to get the layout inflater; handler
	 * gets an empty message 0 when the user chooses to stop autoplay.
	 */
	public Traf_NewsListViewAap(Context context, ArrayList<NewsObj> list,
			Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no views.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A null list yields Integer 0 and an empty list yields null; otherwise the item at that
		// position is returned.
		return list == null ? Integer.valueOf(0) : list.size() > 0 ? list
				.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		viewholder holder;
		// Only a new row is inflated and looked up; the holder goes into the tag so a reused row
		// skips findViewById.
		if (convertView == null) {
			holder = new viewholder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.traf_drivernews, null);
			initView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (viewholder) convertView.getTag();
		}
		setData(holder, list.get(index)); // 设置数据

		String voiceURL = list.get(index).getVoice();

		// Only null hides the voice controls; an empty URL still shows the button.
		if (voiceURL == null) {
			holder.imagevideo.setVisibility(View.GONE);
			holder.timelength.setVisibility(View.GONE);
		} else {
			holder.timelength.setVisibility(View.VISIBLE);
			// Voice length gets two apostrophes after it, so 12 shows as 12''.
			holder.timelength.setText(list.get(index).getVoiceLen() + "''");
			holder.imagevideo.setVisibility(View.VISIBLE);
			
			// The icon comes from the stored play state for this URL, so the same item keeps its
			// icon after the row is recycled.
			if (1 == Traf_UntiTools.getIsSoundplayName(context, voiceURL)) {
				holder.imagevideo.setImageResource(R.drawable.traf_sound1);
			} else {
				holder.imagevideo.setImageResource(R.drawable.traf_sound0);
			}

			
			// The URL is stored in the tag so setVideoPaly can read it back from the clicked view.
			holder.imagevideo.setTag(voiceURL);
			holder.imagevideo.setOnClickListener(videoclick);
		}

		String url = list.get(index).getThumb();
		// A null or empty thumbnail shows the null0 placeholder; otherwise the image loads
		// asynchronously through the shared loader listener.
		if (url != null && url.length()>0) {
			ImageLoader.getInstance().displayImage(url, holder.imagepic, loader);
		} else {
			holder.imagepic.setImageResource(R.drawable.null0);
		}

		final  String[] urls = list.get(index).getPics();
		// The gallery opens only when the first picture string is longer than one character;
		// otherwise the listener is cleared so a recycled row cannot open the previous item's
		// pictures.
		if (urls != null && urls.length>0 &&  urls[0].length() > 1) {
			holder.imagepic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent in = new Intent(context,
							AJSimpleGallery.class);
					in.putExtra("obj", urls);
					context.startActivity(in);
				}
			});
		} else {
			holder.imagepic.setOnClickListener(null);
		}

		// The row whose position equals the static Traf_NewsList.index is highlighted; the white
		// branch is needed to undo the highlight on reused rows.
		if (Traf_NewsList.index == index) {
			convertView.setBackgroundResource(R.color.base_blue);
		} else {
			convertView.setBackgroundResource(R.color.white);
		}

		return convertView;
	}

	static class viewholder {
		TextView address;
		TextView content;

		GifImageView imagevideo; // 语音播放按钮
		ImageButton imagepic; // 图片按钮


		TextView timelength;

		TextView phone; // 发布者
		TextView time; // 发布时间
	}

	/**
	 * Called only for newly inflated rows, so the size overrides are applied once per view.
	 */
	void initView(viewholder holder, View view) {
		holder.address = (TextView) view.findViewById(R.id.traf_itemaddress);
		holder.content = (TextView) view.findViewById(R.id.traf_itemcontent);

		holder.imagevideo = (GifImageView) view.findViewById(R.id.traf_itemvideo);
		holder.imagevideo.getLayoutParams().width = imagevideowidth;
		holder.imagevideo.getLayoutParams().height = imagevideoheight;
		
		holder.imagepic = (ImageButton) view.findViewById(R.id.traf_itempic);
		holder.imagepic.getLayoutParams().height = imagepicheight;

		holder.timelength = (TextView) view.findViewById(R.id.traf_itemlenght);
		holder.phone = (TextView) view.findViewById(R.id.traf_itemphone);
		holder.time = (TextView) view.findViewById(R.id.traf_itemtime);
	}

	void setData(viewholder holder, NewsObj obj) {
		String[] sections = obj.getSections();
		// Without sections the address is blank, so a recycled row drops the previous item's.
		if (sections != null && sections.length > 0)
			holder.address.setText(sections[0]);
		else
			holder.address.setText("");
		// Six leading spaces indent the start of the title.
		holder.content.setText("      " + obj.getTitle());

		holder.phone.setText( obj.getAuthor());

		Date date = obj.getSendTime();
		// A null send time blanks the time text of a recycled row.
		if (date != null) {
			String datestr = getdate(obj.getSendTime());
			holder.time.setText(datestr);
		} else {
			holder.time.setText("");
		}
	}

	

	Traf_PlaySound sound;
	GifImageView firstGifView;
	// 开始播放语音
	public void setVideoPaly(final GifImageView gifview) {
		// The file name is the MD5 of the URL bytes. A complete file plays at once, an existing
		// ".catch" file means a download is already running and the tap does nothing, and
		// otherwise a download starts.
		final String url = (String) gifview.getTag();

		final String filename = MD5Util.toMd5(url.getBytes(), true);
		if (Traf_UntiTools.isFileExists(filename)) {
			setVideoPalyView(filename, url, gifview);
		} else if (!Traf_UntiTools.isFileExists(filename + ".catch")) {
			final String path = Traf_UntiTools.getSoundFilePath(filename);
			// The download goes to path + ".catch" and is renamed to the final path only on
			// success, so a partial file is never taken as cached; on failure it is deleted so a
			// later tap retries.
			FileAsyncHttpResponseHandler filecom = new FileAsyncHttpResponseHandler(
					new File(path + ".catch")) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						File file) {
					Log.e("yung",
							statusCode + " " + file.getAbsolutePath());
					file.renameTo(new File(path));
					setVideoPalyView(filename, url, gifview);
					Log.e("yung", path + "下载完成");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, File file) {
					Log.e("yung", path + "下载失败");
					file.delete();
				}
			};
			Traf_UntiTools.downloadClick(url, filecom);
			Log.e("yung", "本语音没有缓存已经开始下载");
		}
	}

	public void setVideoPalyView(String filename, String url,
			GifImageView gifview) {
		// A second tap on the button that is playing stops playback; sound.onDestroy releases the
		// player, and the next playSingle creates a new one.
		if (sound != null && gifview == firstGifView) {
			gifview.setImageResource(R.drawable.traf_sound1);
			firstGifView = null;
			sound.onDestroy();
		} else {
			int  result = Traf_UntiTools.getIsSoundplayName(context, url);
			
			if(1 == result){
				gifview.setImageResource(R.drawable.traf_soundif1);
			}else{
				gifview.setImageResource(R.drawable.traf_soundif0);
			}
			
			String path = Traf_UntiTools.getSoundFilePath(filename);

			// Created with new rather than getInstance(), so this player is separate from the
			// singleton the service uses.
			if (sound == null) {
 				sound = new Traf_PlaySound();
			}
			// The previously playing button gets its static icon back before the new clip starts.
			if (firstGifView != null && firstGifView != gifview) {
				firstGifView.setImageResource(R.drawable.traf_sound1);
			}
			// playSingle prepares synchronously; its callback restores the static icon and shows a
			// toast when the status is "-1".
			sound.playSingle(path, new playend() {
				@Override
				public void mpplayend(String status) {
					gifview.setImageResource(R.drawable.traf_sound1);
					if(status.equals("-1"))AJToast.makeText(context, "语音加载错误").show();
				}
			});
			// Remembered so the next tap on this same button takes the stop branch.
			firstGifView = gifview;
			
			Traf_UntiTools.saveSoundplayName(context, filename);
		}
	}

	/**
	 * 开始播放语音的Click
	 */
	View.OnClickListener videoclick = new View.OnClickListener() {
		// Kept in a field so the dialog callbacks can dismiss it.
		Traf_dialog dialog;

		@Override
		public void onClick(final View view) {
			if (Traf_NewsList.isAutoplay) {
				dialog = new Traf_dialog(
						context, "当前正在自动播报是否需要停止", "停止自动播报",
						"继续自动播报", new OnDialogClick() {

							// 继续自动播报
							@Override
							public void right(View butt) {
								dialog.dismiss();

							}

							// 停止自动播报，播放点击的语音
							@Override
							public void left(View butt) {
								// Order matters: the handler and the stopped service end autoplay
								// before the tapped clip starts on the adapter's own player.
								handler.sendEmptyMessage(0);
								dialog.dismiss();
								context.stopService(new Intent(context, Traf_PlayHelper.class));
								
								GifImageView  gifview = (GifImageView) view;
								setVideoPaly(gifview);
							}
						});
				dialog.show();
			} else {
				
				GifImageView  gifview = (GifImageView) view;
				setVideoPaly(gifview);
			}
		}
	};

	/**
	 * 显示图片的返回
	 */
	ImageLoadingListener loader = new ImageLoadingListener() {

		// Sets the placeholder as each load starts, so a reused row does not show the previous
		// bitmap while the new one loads.
		@Override
		public void onLoadingStarted(String arg0, View view) {
			((ImageView) view).setImageResource(R.drawable.null0);
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}
	};
	ImageLoader imageLoader;
	Handler uiHandler;
	AsyncHttpClient asyncClient;

	/**
	 * Counts whole elapsed seconds and moves up through minutes, hours and days with truncating
	 * division; for example 7,500 s gives 125 min, then 2 h, so "2小时前". A future date gives
	 * negative seconds and falls into the first branch.
	 */
	String getdate(Date date) {
		long second = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (second < 60) {
			return "刚刚";
		} else {
			long minit = second / 60;
			if (minit < 60) {
				return minit + "分钟前";
			} else {
				long hour = minit / 60;
				if (hour < 24) {
					return hour + "小时前";
				} else {
					long day = hour / 24;
					if (day < 30) {
						return day + "天前";
					}
				}
			}
		}
		// Ages of 30 days or more get two spaces instead of a relative time.
		return "  ";
	}

	static Animation animation;

	/**
	 * Receives a status string; playSingle passes "-1" when the clip could not be prepared.
	 */
	interface playend {
		void mpplayend(String fileName);
	}
}
