/*
 * Shows a three-page guide on the app's first run, then opens MainActivity. Horizontal flings
 * detected on an AbsoluteLayout drive the pages: each fling moves scrollnum by one within 0 to 2
 * and calls displayImage. displayImage swaps drawables, layout params and hint text, starts
 * animations and updates the three page dots through selectimg. Positions and sizes come from the
 * screen size read in initParams, which must run before onCreate builds the layout params. The
 * doubleanimotion flag, set on the last page, makes the next return to the middle page restore its
 * views and lets animation listeners chain further animations.
 */
package com.aj.frame.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.aj.frame.app.BaseLoadingActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.module.CstUnitTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导页面
 */
public class WelcomeActivity extends BaseLoadingActivity implements View.OnTouchListener {
	int width = -1;
	int height = -1;
	int startx = -1;
	int starty = -1;
	float scalephonex;

	float scalephoney;

	int phonewidth;
	int phoneheight;

	int photowidth;
	int photoheight;

	int startpicturex;
	int startpicturey;
	int startpicturey2;

	int startpicturev2;
	int startpicturex2;
	int imgheigth;
	ImageView iv1,iv3, ivimage3;
	LinearLayout linhint;
	private ImageView ivselected1, ivselected2, ivselected3;
	private TextView tvhint;
	AbsoluteLayout.LayoutParams lp;
	AbsoluteLayout.LayoutParams lpphoto, lpphoto2, lpphoto32;
	AbsoluteLayout.LayoutParams lp31;
	private ViewFlipper vf1 = null;
	private boolean scrollmark = true;
	/**
	 * Index of the guide page on screen, kept between 0 and 2 by onFling.
	 */
	private int scrollnum = 0;
	/**
	 * Set when the last page is shown; tells the middle page and the animation listeners to undo
	 * or chain the last page's extra animations.
	 */
	private boolean doubleanimotion = false;
	protected Class<?> cls2;
	protected Class<?> cls1;
	boolean firstanimontion = true;
	AbsoluteLayout linear;
	private GestureDetector gd;
	private MyGesture mg1;
	private ImageButton ibopen;
	/**
	 * A fling turns the page only if it travels more than 100 pixels horizontally at more than 200
	 * pixels per second along x.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	ViewPager vpwel;
	List<View> views;
	ViewPagerAdapter vpAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the stored flag says the guide was already seen, it goes straight to MainActivity;
		// otherwise the flag is saved now for later launches.
		if(CstUnitTools.getDisWelcome(this)){
			Intent intent=new Intent(this, MainActivity.class);
			startActivity(intent);	//如果不是第一次进入应用，直接跳过启动引导页
			finish();
		}else{
			CstUnitTools.saveDisWelcome(this);
		}
		setContentView(R.layout.welcomeviewpage);
		// 手势监听
		mg1 = new MyGesture(this);
		gd = new GestureDetector(this, mg1);
		linear = (AbsoluteLayout) findViewById(R.id.linear);
		linear.setOnTouchListener(this);
		linear.setLongClickable(true);

		linhint = (LinearLayout) findViewById(R.id.linhint);
		tvhint = (TextView) findViewById(R.id.tvhint);
		ivselected1 = (ImageView) findViewById(R.id.imgselected1);
		ivselected2 = (ImageView) findViewById(R.id.imgselected2);
		ivselected3 = (ImageView) findViewById(R.id.imgselected3);
		ibopen = (ImageButton) findViewById(R.id.ibopen);

		ivimage3 = (ImageView) findViewById(R.id.ivimage3);
		ibopen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 进入程序主页
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainActivity.class);
				WelcomeActivity.this.startActivity(intent);
				// Finishing takes the guide off the back stack, so Back from the home screen does
				// not return here.
				WelcomeActivity.this.finish();
			}
		});
		initDevireInfor();
		views = new ArrayList<View>();
		LayoutInflater.from(this);
		// Must run before the layout params below, which read the positions and sizes it computes.
		initParams();
		iv1 = (ImageView) findViewById(R.id.ivphone);
		lp = new AbsoluteLayout.LayoutParams(phonewidth, phoneheight, startx,
				starty);
		lpphoto = new AbsoluteLayout.LayoutParams(imgheigth, imgheigth,
				startpicturex, startpicturey);
		lpphoto2 = new AbsoluteLayout.LayoutParams(imgheigth, imgheigth,
				startpicturex, startpicturev2);

		lp31 = new AbsoluteLayout.LayoutParams(phonewidth, phoneheight,
				width / 10, starty);
		lpphoto32 = new AbsoluteLayout.LayoutParams(imgheigth, imgheigth,
				startpicturex2, startpicturey2);

		iv3 = (ImageView) findViewById(R.id.ivimage);

		iv1.setLayoutParams(lp);
		// The first page starts with the picture at the lower position (lpphoto2) and plays its
		// slide-in right away.
		iv3.setLayoutParams(lpphoto2);
		ivimage3.setLayoutParams(lpphoto32);
		// The hint row spans the width and starts at 80% of the screen height, e.g. y = 1024 on a
		// screen 1280 pixels high.
		linhint.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
				(int) (height * 0.8)));

		translate(iv3);
	}

	/**
	 * 获得设备信息
	 */
	public void initDevireInfor() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		CurrentApp.device_h = metrics.heightPixels; // 屏幕高（像素，如：800px）
		CurrentApp.device_w = metrics.widthPixels; // 屏幕宽（像素，如：480px）
		CurrentApp.density = metrics.density;// 屏幕密度（0.75 / 1.0 / 1.5）
		// Pixels are divided by density and rounded to nearest by adding 0.5 before truncation,
		// e.g. 800 px at density 1.5 gives 533.33 + 0.5, stored as 533.
		CurrentApp.device_h_dips = (int) (metrics.heightPixels / metrics.density + 0.5);// 屏幕高（dip，如：393dp）
		CurrentApp.device_w_dips = (int) (metrics.widthPixels / metrics.density + 0.5);// 屏幕宽（dip，如：240dp）
		// Ratios of the real screen size to the design size held in CurrentApp.heightUI and
		// widthUI.
		CurrentApp.device_densityh = CurrentApp.device_h / CurrentApp.heightUI;
		CurrentApp.device_densityw = CurrentApp.device_w / CurrentApp.widthUI;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 竖屏动画
	 * 
	 * @param view
	 */
	public void translate(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translate);
		// A listener is added only for iv1 while doubleanimotion is set; when that animation ends,
		// iv3 is shown and slid in, and the flag is cleared.
		if (view == iv1) {
			if (doubleanimotion) {
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						iv3.setVisibility(View.VISIBLE);
						translate(iv3);
						doubleanimotion = false;
					}
				});
			}
		}
		view.startAnimation(animation);
	}

	View mview;

	/**
	 * 横屏向左动画 从右到左
	 * 
	 * @param view
	 */
	public void right_to_left_tranlate(View view) {
		// Kept in a field so the end listener can tell which view the animation was started for;
		// each call overwrites it.
		mview = view;
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.right_to_left_tranlate);
		view.startAnimation(animation);
		if (doubleanimotion) {
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Only an animation of iv1 goes on to show and animate ivimage3 and the open
					// button; for any other view the end event does nothing.
					if (mview == iv1) {
						ivimage3.setVisibility(View.VISIBLE);
						ibopen.setVisibility(View.VISIBLE);
						right_to_left_tranlate(ivimage3);
						translatewelcomebutton(ibopen);
					}
				}
			});
		}

	}

	public void right_to_left_tranlate2(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.right_to_left_tranlate);
		view.startAnimation(animation);
	}

	// 点击图标
	public void translatewelcomebutton(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translatewelcomebutton);
		view.startAnimation(animation);
	}

	/**
	 * 初始化手机等参数
	 */
	private void initParams() {
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		// The phone frame is two thirds of the screen height, and its width follows the 648:1369
		// proportion. For example, a height of 1280 gives phoneheight 853, scalephoney about
		// 0.6231 and phonewidth 403.
		phoneheight = height * 2 / 3;
		scalephonex = 648.0f / phonewidth;
		scalephoney = phoneheight / (float) 1369;
		phonewidth = (int) (648 * scalephoney);
		// On a 720 by 1280 screen these give startx 240, imgheigth 320, startpicturey 182,
		// startpicturey2 128, startpicturev2 426 and startpicturex2 360.
		startx = width / 3;
		starty = 20;
		photoheight = (int) (phoneheight - (352 * scalephoney));
		photowidth = (int) (phonewidth - 124 * scalephonex);
		imgheigth = height / 4;
		startpicturex = 10;
		startpicturey = height / 7;
		startpicturey2 = height / 10;
		startpicturev2 = height / 3;
		startpicturex2 = width / 2;
	}

	/**
	 * 缩放动画
	 */
	public void Scanleanimotion(View view) {
		// Grows the view from 20% to full size about its own centre over 300 ms.
		ScaleAnimation animation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/**
	 * 根据滑动到第几页来显示
	 * 
	 * @param s
	 */
	public void displayImage(int s) {
		// Values other than 0, 1 and 2 match no case and change nothing.
		switch (s) {
		case 0:
			iv1.setBackgroundResource(R.drawable.welm1);
			iv3.setBackgroundResource(R.drawable.wel2);
			iv3.setLayoutParams(lpphoto2);
			tvhint.setText(getString(R.string.welcomehint1));
			translate(iv3);
			selectimg(s);
			break;
		case 1:
			iv1.setBackgroundResource(R.drawable.welm1);
			iv3.setBackgroundResource(R.drawable.wel1);
			iv1.setLayoutParams(lp);
			tvhint.setText(getString(R.string.welcomehint2));
			iv3.setLayoutParams(lpphoto);
			// Here the flag means the user came back from the last page. The views that page
			// showed are hidden again, iv3 is restored and the frame rescaled, and then the flag
			// is cleared.
			if (doubleanimotion) {
				iv3.setVisibility(View.VISIBLE);
				ibopen.setVisibility(View.GONE);
				Scanleanimotion(iv1);
				translate(iv3);
				ivimage3.setVisibility(View.GONE);
				doubleanimotion = false;
			} else {
				translate(iv3);
			}
			selectimg(s);
			break;
		case 2:
			// The last page moves the phone frame to x = width / 10 and hides iv3. It sets
			// doubleanimotion before starting the scale, slide and button animations.
			iv1.setLayoutParams(lp31);
			iv1.setBackgroundResource(R.drawable.welm2);
			iv3.setVisibility(View.GONE);
			tvhint.setText(getString(R.string.welcomehint3));
			doubleanimotion = true;
			Scanleanimotion(iv1);
			ivimage3.setVisibility(View.VISIBLE);
			right_to_left_tranlate(ivimage3);
			ibopen.setVisibility(View.VISIBLE);
			translatewelcomebutton(ibopen);
			selectimg(s);
			break;
		}
	}

	/**
	 * 更改下边的三个圆点
	 * 
	 * @param rowsid
	 */
	public void selectimg(int rowsid) {
		// For 0 to 2, exactly one of the three dots is shown as selected; other values leave the
		// dots unchanged.
		switch (rowsid) {
		case 0:
			ivselected1.setImageResource(R.drawable.selected);
			ivselected2.setImageResource(R.drawable.unselect);
			ivselected3.setImageResource(R.drawable.unselect);
			break;
		case 1:
			ivselected1.setImageResource(R.drawable.unselect);
			ivselected2.setImageResource(R.drawable.selected);
			ivselected3.setImageResource(R.drawable.unselect);
			break;
		case 2:
			ivselected1.setImageResource(R.drawable.unselect);
			ivselected2.setImageResource(R.drawable.unselect);
			ivselected3.setImageResource(R.drawable.selected);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, including the first down, so the detector keeps
		// receiving the rest of the gesture it needs to recognise a fling; the detector's own
		// result is ignored.
		gd.onTouchEvent(event);
		return true;
	}

	public class MyGesture implements GestureDetector.OnGestureListener {
		Context context;

		public MyGesture(Context context) {
			this.context = context;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// e1是第一次按下屏幕时的MotionEvent对象
			// e2是非第一次按下屏幕时的MotionEvent对象
			// velocityX是以每秒多少像素的速度沿着x轴移动
			// velocityY是以每秒多少像素的速度沿着y轴移动

			// 当手指从右端划至左端然后离开屏幕
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// Example: a swipe from x 500 to x 350 at -800 px/s covers 150 pixels leftward,
				// passing both limits, so page 0 becomes page 1; on page 2 nothing happens.
				if (scrollnum != 2) {
					++scrollnum;

					displayImage(scrollnum);
				}
			} else// 手指从左端划至右端然后离开屏幕
			if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// The mirror case: a rightward fling steps back one page, and on page 0 it does
				// nothing.
				if (scrollnum != 0) {
					--scrollnum;
					displayImage(scrollnum);
				}
			}
			// The value is ignored, since onTouch discards the detector's result and always
			// consumes the event.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}


	@Override
	protected void setData(AJOutData outdata, String processorId) {
		
	}

}
