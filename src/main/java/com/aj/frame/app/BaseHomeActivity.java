/*
 * Home screen with a three-icon bottom bar, built on the version-check activity. onCreate sets the
 * cst_homeactivity layout, works out sizes from the display, finds the home and lin containers and
 * wires the three icons to onClick. onClick tints the tapped icon and clears the other two.
 * setContentView(View) makes the given view the only child of home, so it needs onCreate to have
 * found home first.
 */
package com.aj.frame.app;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aj.frame.control.BitmapObj;
import com.aj.frame.daemon.R;

public class BaseHomeActivity extends BaseCheckVersionForm implements View.OnClickListener{
	public static final int  color=Color.argb(255, 49, 120, 196);
	protected int imgwidth=-1;
	protected int buttomHeight=0;
	View baseview;
	LinearLayout home;
	LinearLayout lin;
	protected ImageView ivhome;
	protected ImageView ivtraffic;
	protected ImageView ivmore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cst_homeactivity);
		// For example, a 1080x1920 display gives imgwidth 360 and buttomHeight 174 (1920/11
		// truncated).
		imgwidth=this.getWindowManager().getDefaultDisplay().getWidth()/3;
		buttomHeight=this.getWindowManager().getDefaultDisplay().getHeight()/11;
		home=(LinearLayout) this.findViewById(R.id.home);
		lin=(LinearLayout) this.findViewById(R.id.lin);		
		init();
	}
	private void init(){
		ivhome=(ImageView)findViewById(R.id.ivhome);
		ivtraffic=(ImageView)findViewById(R.id.ivtraffic);
		ivmore=(ImageView)findViewById(R.id.ivmore);
		ivhome.setOnClickListener(this);
		ivtraffic.setOnClickListener(this);
		ivmore.setOnClickListener(this);

	}
	@Override
	public void setContentView(View view){
		if(home.getChildCount()>0){
			home.removeAllViews();
		}
		home.addView(view);
	
	}
	
	/**
	 * Decodes only the image bounds, not its pixels. A positive width scales the height to keep
	 * the aspect ratio, e.g. a 200x100 image at width 120 gives h 60; width 0 or less keeps the
	 * natural size. The returned BitmapObj holds the resource id and that size.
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
	protected void leftBtnAction() {

	}





	@Override
	protected void rightBtnAction() {

	}

	@Override
	public void onClick(View v) {
		// Each branch tints one icon with a MULTIPLY filter and clears the other two, so exactly
		// one icon looks selected after any of these taps.
		switch (v.getId()) {
		case R.id.ivhome:
			ivhome.setColorFilter(color ,	PorterDuff.Mode.MULTIPLY);
			ivtraffic.clearColorFilter();
			ivmore.clearColorFilter();
			break;
		case R.id.ivtraffic:
			ivtraffic.setColorFilter(color ,	PorterDuff.Mode.MULTIPLY);
			ivhome.clearColorFilter();
			ivmore.clearColorFilter();
			break;
		case R.id.ivmore:
			ivmore.setColorFilter(color ,	PorterDuff.Mode.MULTIPLY);
			ivtraffic.clearColorFilter();
			ivhome.clearColorFilter();
			break;
		}
		
	}


	

}
