/*
 * Bottom-tab home screen built on BaseActivity. onCreate sets cst_homeactivity through the
 * superclass. Any later setContentView call with another layout inflates it into the home
 * container instead of replacing the screen. initBottom builds the tab buttons from images at
 * their natural size, sized from CurrentApp's device width and height, and onClick finds the
 * tapped tab by its image, tints it and clears the others.
 */
package com.aj.frame.app;

import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aj.frame.control.BitmapObj;
import com.aj.frame.control.IOSTabBarBtn;
import com.aj.frame.daemon.R;

public   class BaseNoRefreshHomeActivity extends BaseActivity implements  View.OnClickListener{
	int imgwidth;
	protected int buttomHeight=0;
	protected IOSTabBarBtn tabfirst;
	protected IOSTabBarBtn tabseconde;
	protected IOSTabBarBtn tabthree;
	protected IOSTabBarBtn tabfour;
	protected IOSTabBarBtn tabfive;
	View baseview;
	LinearLayout home;
	LinearLayout lin;
	BitmapObj imghome;
	BitmapObj imgme;
	BitmapObj imgtraffic;
	BitmapObj imgpolice;
	BitmapObj imgmore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cst_homeactivity);
		imgwidth=CurrentApp.device_w/3;
		home=(LinearLayout) this.findViewById(R.id.home);
		lin=(LinearLayout) this.findViewById(R.id.lin);		
		initBottom();
	}
	@Override
	public void setContentView(int layoutResID){
		// Subclasses call this with their own layout after super.onCreate, when home exists. Each
		// such call adds another child to home without removing earlier ones, and baseview keeps
		// only the last.
		if(layoutResID!=R.layout.cst_homeactivity){
			baseview=LayoutInflater.from(this).inflate(layoutResID, null);
			home.addView(baseview);
		}else{
			super.setContentView(layoutResID);
		}
	
	}
	private void initBottom(){
		// Width 0 makes getBitmap keep each image's natural size.
		imghome=getBitmap(0, R.drawable.bigtabar1);
		imgme=getBitmap(0, R.drawable.tabar2);
		imgtraffic=getBitmap(0, R.drawable.bigtabar2);
		imgpolice=getBitmap(0, R.drawable.tabar4);
		imgmore=getBitmap(0, R.drawable.bigtabar3);
		// For example, a device_h of 1920 gives a tab height of 174.
		buttomHeight=CurrentApp.device_h/11;
		tabfirst=new  IOSTabBarBtn(this, imghome, null, imgwidth, buttomHeight, false);
		tabseconde=new  IOSTabBarBtn(this, imgme, null, imgwidth, buttomHeight, false);
		tabthree=new  IOSTabBarBtn(this, imgtraffic, null, imgwidth, buttomHeight, false);
		tabfour=new  IOSTabBarBtn(this, imgpolice, null, imgwidth, buttomHeight, false);
		tabfive=new  IOSTabBarBtn(this, imgmore, null, imgwidth, buttomHeight, false);
		// The bar shows tabfirst, tabthree and tabfive in that order, and only these three get
		// this activity as their click listener.
		lin.addView(tabfirst);
		lin.addView(tabthree);
		lin.addView(tabfive);
		tabfirst.setOnClickListener(this);
		tabthree.setOnClickListener(this);
		tabfive.setOnClickListener(this);
	}
	/**
	 * Reads only the bounds; a positive width scales the height by the aspect ratio (200x100 at
	 * width 120 gives 60), otherwise the natural size is kept.
	 */
	protected BitmapObj getBitmap(int width,int resid) {
		BitmapObj objtmp=null;
		BitmapFactory.Options option=new BitmapFactory.Options();
		option.inJustDecodeBounds=true;
		BitmapFactory.decodeResource(getResources(), resid,option);
		int h;
		if(width>0){
			h=option.outHeight*width/option.outWidth;
			option.outWidth=width;
			option.outHeight=h;
		}else{
			option.inTargetDensity=1;
			option.inDensity=1;
			width=option.outWidth;
			h=option.outHeight;
		}
		objtmp=new BitmapObj(resid,width,h);
		return objtmp;
	}
	@Override
	public void onClick(View v) {
		IOSTabBarBtn ios;
		// Views other than tab buttons are ignored. A tab is matched by comparing getImage()
		// results by reference, so it depends on the three tabs returning distinct objects.
		if(v instanceof IOSTabBarBtn ){
			ios=(IOSTabBarBtn) v;
		}else{
			return;
		}
		if(ios.getImage()==tabfirst.getImage()){
			tabfirst.iv.setColorFilter(IOSTabBarBtn.color ,	PorterDuff.Mode.MULTIPLY);
			tabfive.iv.clearColorFilter();
			tabthree.iv.clearColorFilter();
		}else if(ios.getImage()==tabthree.getImage()){
			tabthree.iv.setColorFilter(IOSTabBarBtn.color ,	PorterDuff.Mode.MULTIPLY);
			tabfirst.iv.clearColorFilter();
			tabfive.iv.clearColorFilter();
		}else if(ios.getImage()==tabfive.getImage()){
			tabfive.iv.setColorFilter(IOSTabBarBtn.color ,	PorterDuff.Mode.MULTIPLY);
			tabfirst.iv.clearColorFilter();
			tabthree.iv.clearColorFilter();
		}
		
	}
	
	@Override
	protected void leftBtnAction() {
		
	}
	@Override
	protected void rightBtnAction() {
		
	}

}
