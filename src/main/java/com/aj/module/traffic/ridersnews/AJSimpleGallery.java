/*
 * Shows the image URLs from the "obj" string-array extra in a HackyViewPager, with a TextView in
 * the bottom-right corner that turns into a "current / total" page counter once the pager scrolls.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import thirdpart.photoview.gallery.HackyViewPager;

public class AJSimpleGallery extends Activity {
	private ViewPager mViewPager;
	String[] urls;
	TextView tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urls=getIntent().getStringArrayExtra("obj");
		// With no URLs the activity returns before setting any content view.
		if(urls==null||urls.length<=0)
			return;
		// The pager must exist before initView, which places it in the layout under the counter.
		mViewPager=new HackyViewPager(this);
		setContentView(initView());
		mViewPager.setOnPageChangeListener(onpagechange);
		mViewPager.setAdapter(new SamplePagerAdapter(this,urls));
	}
	
	public View initView(){
		RelativeLayout layou=new RelativeLayout(this);
		tv=new TextView(this);
		tv.setText("飞机哇");
		RelativeLayout.LayoutParams RL=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tv.setLayoutParams(RL);
		layou.addView(mViewPager,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		layou.addView(tv);
		return layou;
	}
	
	ViewPager.OnPageChangeListener onpagechange=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {		
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Updated on every scroll callback; position 0 of 4 URLs reads "1 / 4". Before the
			// first callback the text keeps its initial string.
			tv.setText((position+1)+" / "+urls.length);
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	

}
