/*
 * PagerAdapter over a fixed list: page n is views.get(n), and the view object itself is the page
 * key returned to the pager.
 */
package com.aj.frame.app.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定视图列表的PagerAdapter.
 */
public class ViewPagerAdapter extends PagerAdapter{  
	  
    //界面列表
    public List<View> views;  
    public ViewPagerAdapter (List<View> views){  
        this.views = views;  
    } 
    @Override  
    public int getCount() {  
        return views.size();  
    }  
  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
    	
        // The identity test works because instantiateItem returns the very view it added, so the
        // key and the page are the same object.
        return arg0 == arg1;  
    } 
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object)  
    {  
         container.removeView(views.get(position));  
    } 
   
    @Override  
    public Object instantiateItem(ViewGroup container, int position)  
    {   
        // The view is inserted at the front of the container; the pager matches pages by object,
        // not by child order.
        container.addView(views.get(position), 0);  
        return views.get(position);  
    }  
  
}
