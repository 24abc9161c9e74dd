/*
 * Runs a screen for composing a report from text, an address, up to three pictures and an optional
 * voice clip, and queues it for upload. Pictures come back from the camera or gallery through
 * onActivityResult. Each is recorded in picbuff and shown as a thumbnail in addpic, and tapping a
 * thumbnail removes it. Holding the right button records a clip, and the clip's path and length
 * are kept as view tags. Submit runs perPicAsyn, which prepares the pictures on a worker thread
 * and posts them to han, whose request builds, encodes and saves the report before finishing. The
 * location client runs only between onResume and onPause.
 */
package com.aj.module.traffic.ridersnews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aj.cst.frame.beans.NewsRequestObj;
import com.aj.frame.api.F;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.myroute.AJToast;
import com.aj.module.scan_uploadservice.AttchTool;
import com.aj.module.scan_uploadservice.db.AttchObjectInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class Traf_RidNews extends BaseActivity implements OnClickListener {

	/**
	 * Created in onCreate, then started in onResume and stopped in onPause, so it only delivers
	 * locations while the screen is in front.
	 */
	public LocationClient mLocationClient = null;
	private MyLocationListenner myListener;
	/**
	 * perpicfilepath is chosen before the camera is launched and handed to it as the output file;
	 * picfilepath receives whichever file a result produced.
	 */
	public File picfilepath;
	public File perpicfilepath;
	private EditText sendtext;
	private EditText address;
	private TextView soundlenght;
	private ViewGroup addpic;
	/**
	 * Holds the paths of pictures to upload, created lazily. Its order must match the order of
	 * thumbnails in addpic, because a tapped thumbnail's child index is used to remove its entry
	 * here.
	 */
	private List<String> picbuff;
	private RadioGroup rg;
	Traf_PlaySound sound;
	private GifImageView audiobutt;
	/**
	 * Its visibility marks whether a recorded clip is attached: request includes the voice only
	 * when it is visible, and the touch listener uses it to choose between discarding and
	 * recording.
	 */
	private View sundlayou;
	private Button rightbutt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traf_ridnews);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.setTitle("我要报料");
		this.setLeftBtnImg(R.drawable.btn_back_normal);
		initView();
		myListener = new MyLocationListenner();
		mLocationClient = new LocationClient(this);
		// Announces the screen's creation with a broadcast whose action string is "101".
		Intent in = new Intent("101");
		sendBroadcast(in);
	}

	@Override
	public void initDevireInfor() {
		// Records screen metrics in CurrentApp statics. device_densityh and device_densityw relate
		// the real screen size to the design size, so later code multiplies design pixel values by
		// them.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		CurrentApp.device_h = metric.heightPixels;
		CurrentApp.device_w = metric.widthPixels;
		CurrentApp.density = metric.density;
		// Pixels divided by density gives dp, rounded by adding 0.5 before truncation: 1920 pixels
		// at density 3.0 gives 640.5, which becomes 640.
		CurrentApp.device_h_dips = (int) (metric.heightPixels / metric.density + 0.5);
		CurrentApp.device_w_dips = (int) (metric.widthPixels / metric.density + 0.5);
		CurrentApp.device_densityh = CurrentApp.device_h
				/ CurrentApp.heightUI;
		CurrentApp.device_densityw = CurrentApp.device_w
				/ CurrentApp.widthUI;

	}

	/**
	 * Sizes views by scaling design pixel values: with device_densityh at 1.5, the text box height
	 * of 500 becomes 750 pixels.
	 */
	void initView() {
		sundlayou = findViewById(R.id.sundlayou);
		addpic = (ViewGroup) findViewById(R.id.traf_ridaddpic);
		rg = (RadioGroup) findViewById(R.id.traf_ridradiogroup);
		
		sendtext = (EditText) findViewById(R.id.traf_ridsendtext);
		LayoutParams layou0 = sendtext.getLayoutParams();
		layou0.height = (int) (500* CurrentApp.device_densityh);

		address = (EditText) findViewById(R.id.traf_ridaddress);
		LayoutParams layou1 = this.findViewById(R.id.traf_ridradiogroup).getLayoutParams();
		layou1.height= (int) (90* CurrentApp.device_densityh);		
		
		soundlenght = (TextView) findViewById(R.id.traf_ridaudiolength);
		audiobutt = (GifImageView) findViewById(R.id.traf_ridaudio);
		audiobutt.getLayoutParams().height = (int) (100 * CurrentApp.device_densityh);
		audiobutt.getLayoutParams().width = (int) (320 * CurrentApp.device_densityw);
		LayoutParams layout2 = findViewById(R.id.traf_ridleftbutt).getLayoutParams();
		layout2.height = (int) (124 * CurrentApp.device_densityh);
		layout2.width = (int) (288 * CurrentApp.device_densityw);
		
		rightbutt = (Button) findViewById(R.id.traf_ridrightbutt);
		LayoutParams layout3 = rightbutt.getLayoutParams();
		layout3.height = (int) (124 * CurrentApp.device_densityh);
		layout3.width = (int) (288 * CurrentApp.device_densityw);
		// A touch listener is used instead of a click listener, so recording can follow the press
		// and the release separately.
		rightbutt.setOnTouchListener(touch);

	}

	// 拍照或者相册上传的图片路径回来的；
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// The camera writes into perpicfilepath, chosen before it was launched, so the
			// returned intent is not read here. If no target file was set, nothing is added.
			if (requestCode == Traf_UntiTools.resultcodecamera
					&& resultCode == RESULT_OK) {
				if (perpicfilepath == null) {
					return;
				}
				picfilepath = perpicfilepath;
				// The thumbnail is added only when addpicbuff accepted the path, so a duplicate
				// neither shows twice nor uploads twice.
				if (addpicbuff(picfilepath.getPath())) {
					addpic(picfilepath.getAbsolutePath());
				}

			} else if (requestCode == Traf_UntiTools.resultcodeselectcamera
					&& resultCode == RESULT_OK) {
				picfilepath = Traf_UntiTools.getImagePath(data, this);
				if (addpicbuff(picfilepath.getPath())) {
					addpic(picfilepath.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			// Any failure, such as a path that cannot be resolved, is logged and swallowed, so
			// that result adds no picture.
			Log.e("ridnews", "onActivityResult:" + e.getMessage() + "-");
		}
	}

	// 待上传图片；
	private boolean addpicbuff(String path) {
		// Scans for an equal path string: a duplicate shows a toast and returns false, while a new
		// path is appended and returns true.
		if (picbuff == null) {
			picbuff = new ArrayList<String>();
		}
		for (int i = 0; i < picbuff.size(); i++) {
			if (picbuff.get(i).equals(path)) {
				AJToast.makeText(this, "本次选择的文件已经添加").show();
				return false;
			}
		}
		picbuff.add(path);
		Log.e("ridnews", "待上传图片数量:" + picbuff.size());
		return true;
	}

	@SuppressLint("NewApi")
	void addpic(final String path) {
		
		// Thumbnails are squares whose side is 220 design pixels scaled by the height ratio, so a
		// ratio of 1.5 gives 330 pixels. The strip is set to that height each time a picture is
		// added.
		final int  picgroupheight = (int) (220* CurrentApp.device_densityh);
		addpic.getLayoutParams().height = picgroupheight;
		final ImageView image = new ImageView(this);// 代表一张图片；

		image.setTag(path);
		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade1);
		// Slides a thumbnail left by one thumbnail width over 400 ms, the shift that happens when
		// an earlier thumbnail is removed.
		final TranslateAnimation anim1 = new TranslateAnimation(0, -picgroupheight, 0, 0);
		anim1.setDuration(400l);
		anim1.setFillBefore(true);// 保留在开始位置;
		image.setOnClickListener(new OnClickListener() {// 点击事件，小动画！
					@Override
					public void onClick(final View v) {
						// The index taken at tap time decides which thumbnails slide: tapping the
						// first of three slides the second and third while the first fades.
						final int index = addpic.indexOfChild(v);
						anim.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								Log.e("ridnews", "size" + picbuff.size());
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								Log.e("ridnews", "size" + picbuff.size());
							}

							@Override
							public void onAnimationEnd(Animation anim) {
								// The thumbnail's place is read when the fade ends, since another
								// tapped thumbnail may have gone in between.
								picbuff.remove(addpic.indexOfChild(v));
								addpic.removeView(v);
								if (addpic.getChildCount() <= 0) {
									// The strip height was set to exactly picgroupheight, so
									// removing the last thumbnail brings it to zero and collapses
									// the strip.
									addpic.getLayoutParams().height = addpic.getLayoutParams().height-picgroupheight;
								}
								Log.e("ridnews", "size:" + picbuff.size());
							}

						});
						for (int i = 0; i < addpic.getChildCount(); i++) {
							if (i > index) {
								addpic.getChildAt(i).startAnimation(anim1);
							}
						}
						image.startAnimation(anim);
					}
				});
		image.setScaleType(ScaleType.MATRIX);
		// Decodes the file at the thumbnail size rather than at full size before it is set as the
		// view background.
		Bitmap bitmap = Traf_UntiTools.decodeSampledBitmapFromResource(
				path, picgroupheight, -1);
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		image.setBackgroundDrawable(bd);
		image.setScaleType(ScaleType.MATRIX);
		image.setAdjustViewBounds(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picgroupheight,
				picgroupheight);

		// Converts 12 dp to pixels for the gap after each thumbnail; at density 3.0 this is 36
		// pixels.
		int interval = (int) (12 * CurrentApp.density);// 像素 / 屏幕密度=dp 所以dp*密度=像素；

		lp.setMargins(0, 0, interval, 0);
		addpic.addView(image, lp);
	}

	@Override
	public void onPause() {
		System.out.println("~onPause:");
		// Unregisters and stops the client. onResume registers a new listener each time, so this
		// pairing keeps only one listener attached.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Options are applied before start, and a location is requested immediately so the address
		// field can fill in soon after the screen appears.
		myListener = new MyLocationListenner();
		mLocationClient.registerLocationListener(myListener);// 注册监听函数
		mLocationClient.setLocOption(Traf_UntiTools.setLocationOption());
		mLocationClient.start();
		mLocationClient.requestLocation();// 开始请求位置
		super.onResume();
	}

	public void finish() {
		super.finish();
		// Applies the push_up_out exit animation on every path that closes the screen, including
		// finishing after a submission.
		overridePendingTransition(-1, R.anim.push_up_out);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.traf_ridleftbutt) {
			if (picbuff == null) {
				picbuff = new ArrayList<String>();
			}
			// The limit is checked before the picker opens: with three paths already in picbuff,
			// the user is told to tap a picture to delete it.
			if (picbuff.size() < 3) {
				showPop();
			} else {
				AJToast.makeText(this, "您最多只能添加3张图片，可点击图片删除").show();
			}
		}
		if (v.getId() == R.id.traf_ridsubmit) {
			perPicAsyn();
		}
		if (v.getId() == R.id.traf_ridaudio) {
			if (sound == null) {
				sound = new Traf_PlaySound();
			}
			// Toggles playback. If a clip is playing, it is stopped and the idle icon is restored.
			// Otherwise the animated icon is shown and the clip path stored in the button's tag
			// when recording finished is played, with completion restoring the idle icon.
			if (sound.mp != null && sound.mp.isPlaying()) {
				sound.onDestroy();
				audiobutt.setImageResource(R.drawable.traf_sound0);
			} else {
				audiobutt.setImageResource(R.drawable.traf_soundif0);
				String path = (String) v.getTag();
				sound.play(path,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								audiobutt
										.setImageResource(R.drawable.traf_sound0);
								sound.onDestroy();
							}
						});
			}

		}

	}

	/**
	 * Offers two choices. The top one picks the target file first, because getCameraIntent reads
	 * perpicfilepath, and then opens the camera. The other opens the gallery picker. The two
	 * request codes tell onActivityResult which path to follow.
	 */
	public void showPop() {
		final Traf_PopWindow pop = new Traf_PopWindow(this);
		View layou = LayoutInflater.from(this).inflate(
				R.layout.traf_popwindow, null);
		pop.showAtLocation(layou, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		pop.setPop(new Traf_PopWindow.poponclick() {
			@Override
			public void toponclick() {
				// 启动摄像头界面
				pop.dismiss();
				perpicfilepath = Traf_UntiTools.getpicpath(Traf_RidNews.this);
				Intent in = getCameraIntent(MediaStore.ACTION_IMAGE_CAPTURE,
						"orientation");
				startActivityForResult(in,
						Traf_UntiTools.resultcodecamera);
			}

			@Override
			public void contentonclick() {
				pop.dismiss();
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
				startActivityForResult(i,
						Traf_UntiTools.resultcodeselectcamera);
			}
		});

	}

	/**
	 * The Uri is built before either extra is added, so if building it throws, the intent is
	 * returned with neither the output file nor the Extraname value of 0.
	 */
	public Intent getCameraIntent(String action, String Extraname) {
		Intent intent = new Intent(action);
		try {
			Uri u = Uri.fromFile(perpicfilepath);
			intent.putExtra(Extraname, 0);/* orientation */
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		} catch (Exception e) {
			Log.e("ridnews", "sup_main-getCameraIntentpicpath=null"
					+ e.getMessage());
		}
		return intent;
	}

	@SuppressLint("SimpleDateFormat")
	private void request(String[] pics) {
		// A second tap on submit brings a second result after the first has sent the report.
		if (isFinishing()) {
			return;
		}
		NewsRequestObj obj = new NewsRequestObj();

		boolean isnull = true;
		String text = sendtext.getText().toString();
		if (text.length() > 0) {
			obj.setTitle(sendtext.getText().toString());
			isnull = false;
		}
		if (sundlayou.getVisibility() == View.VISIBLE) {
			// The clip's length in seconds and its file path come from the tags set when recording
			// finished.
			obj.setVoiceLen((Integer) soundlenght.getTag());
			obj.setVoice((String) audiobutt.getTag());
			isnull = false;
		}
		if (pics != null && pics.length > 0) {
			isnull = false;
			obj.setPics(pics);
		}
		if (isnull) {
			AJToast.makeText(this, "爆料文字，语音，图片至少一种").show();
		} else {
			obj.setGps(address.getText().toString());
			// The news type is "1" when the left radio button is checked and "2" for any other
			// choice.
			if (rg.getCheckedRadioButtonId() == R.id.traf_ridradioleft) {
				obj.setNewsType(1+"");
			} else {
				obj.setNewsType(2+"");
			}
			obj.setSendTime(new Date());
			obj.setUid(Traf_UntiTools.getNewsEnd(this));

			AJInData ajindata = new AJInData(
					AndroidProcessorFactory.ProcessorId.提交报料对象.name(),
					obj);
			// The report is not sent here. It is encoded inside an AJInData addressed to the
			// submit-report processor, then saved with upload tag 0 and a formatted edit time, and
			// the attachment side is notified before the screen closes.
			String sajindata = F.encoder().encode(ajindata);
			AttchObjectInfo aoi = new AttchObjectInfo();
			aoi.setAJInData(sajindata);

			Date now = new Date();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String edittime = f.format(now);

			aoi.setEdittime(edittime);
			aoi.setUpTag(0);
			app.dbhelper.SaveObjectInfo(aoi);
			AttchTool.notifyAttachChanged(this);
			AJToast.makeText(this, "正在提交").show();
			finish();
		}

	}

	public void perPicAsyn() {
		// With no pictures, the handler is reached directly with what = -1, so request runs with
		// null.
		if (picbuff == null || picbuff.size() <= 0) {
			han.sendEmptyMessage(-1);
			return;
		}
		// The worker prepares a copy of picbuff taken before it starts, so pictures added or
		// removed meanwhile do not change it.
		final String [] perpicbuff= picbuff.toArray(new String[picbuff.size()]);
		new Thread(new Runnable() {
			public void run() {

				// Each path is replaced in place by the result of perUploadPic, so the posted
				// array lines up index for index with the pictures, and it is posted with what
				// left at 0.
				for (int i = 0; i < perpicbuff.length; i++) {
					String f = Traf_UntiTools.perUploadPic(perpicbuff[i]);
					perpicbuff[i]= f;
				}
				Message mes = new Message();
				mes.obj = perpicbuff;
				han.sendMessage(mes);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				request(null);

			} else {
				String[] s= (String[]) msg.obj;
				request(s);
			}
		};
	};

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		AJToast.makeText(this, "正在提交爆料信息").show();
	}

	/**
	 * Press-and-hold recording. The start time is kept in time, and the toast view is created on
	 * first use.
	 */
	OnTouchListener touch = new OnTouchListener() {
		AJMediaRecord record = new AJMediaRecord();
		Traf_AJToas toas;
		long time = 0;

		public boolean onTouch(final View v, MotionEvent event) {
			// When a clip is already attached, any release discards it: the row is hidden,
			// playback stops, the path tag is cleared and the button is reset, and no new
			// recording starts on that press.
			if (sundlayou.getVisibility() == View.VISIBLE) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sundlayou.setVisibility(View.GONE);
					if (sound != null) {
						sound.onDestroy();
					}
					audiobutt.setImageResource(R.drawable.traf_sound0);
					audiobutt.setTag(null);
					rightbutt.setBackgroundResource(R.drawable.traf_rightbutt0);
				}
			} else
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					time = System.currentTimeMillis();
					record.startRecordAndFile();
					rightbutt.setBackgroundResource(R.drawable.traf_rightbutt2);
					if (toas == null) {
						toas = new Traf_AJToas(Traf_RidNews.this);
					}
					toas.canceldismiss = true;
					toas.showToas(v, R.drawable.traf_ridsound,
							(int) (500 * CurrentApp.device_densityw),
							(int) (360* CurrentApp.device_densityh));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Whole seconds by integer division: a 4.8 second hold gives 4, and anything
					// under 3 seconds is treated as too short. In that case the short-recording
					// notice is shown and the recorder is stopped with true.
					long length = (System.currentTimeMillis() - time) / 1000;
					toas.canceldismiss = false;
					if (length < 3) {
						rightbutt
								.setBackgroundResource(R.drawable.traf_rightbutt0);
						if (toas == null) {
							toas = new Traf_AJToas(Traf_RidNews.this);
						}
						toas.showToasShort(
								v,
								R.drawable.traf_ridshort,
								1000,
								(int) (500 * CurrentApp.device_densityw),
								(int) (360 * CurrentApp.device_densityh));
						record.stopRecordAndFile(true);
					} else {
						// For a long enough clip, the recording overlay is closed through its
						// handler. The text shows the length, for example 4'', and the tag keeps
						// the number 4 for request.
						toas.hand.sendEmptyMessage(0);// 关闭录音界面；
						rightbutt
								.setBackgroundResource(R.drawable.traf_rightbutt1);
						soundlenght.setText(length + "''");
						soundlenght.setTag((int) length);// 标签
						String path = record.stopRecordAndFile(false);
						sundlayou.setVisibility(View.VISIBLE);
						audiobutt.setTag(path);// 标签
					}

					break;
				}
			// Returning true consumes every event, so the press and the release both reach this
			// listener.
			return true;
		}
	};

	@Override
	protected void leftBtnAction() {
		finish();
	}
 
	@Override
	protected void rightBtnAction() {
		
	}

	/**
	 * A fix without an address string leaves the field's text alone and only shows a hint asking
	 * for manual input. A fix with one overwrites whatever was typed.
	 */
	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String addres = location.getAddrStr();
			if (addres == null) {
				address.setHint("没有获取到位置信息请手动输入");
			} else {
				address.setText(addres);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
