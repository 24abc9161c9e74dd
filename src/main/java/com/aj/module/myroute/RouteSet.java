/*
 * An Android screen for picking up to eight category-grouped photos and passing them on to
 * SaveRoute. onCreate reads the incoming extras, builds the bottom-bar animations and the empty
 * selection list, then asks a processor for photo categories; setData receives them, flattens the
 * photos into selectable wrappers, re-marks photos matching the incoming set by name, and builds
 * the paged category menu, its page dots and the photo grid. Grid clicks toggle a photo in
 * list_new_add, recount the per-category totals shown by the menu adapters and slide the save bar
 * in or out. The save result comes back through onActivityResult, which rebuilds the selection by
 * name. initWidget must run before setData because it creates list_new_add, which every selection
 * path appends to.
 */
package com.aj.module.myroute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.cst.frame.beans.PhotoSortObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.app.CurrentApp;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.frame.app.home.ViewPagerAdapter;
import com.aj.frame.util.Util;
import com.aj.module.myroute.adapter.Menu_Obj;
import com.aj.module.myroute.adapter.MyPhotoObj;
import com.aj.module.myroute.adapter.RouteSetGridViewAdapter;
import com.aj.module.myroute.adapter.RouteSetMenuGridviewAdapter;
import com.aj.module.traffic.ridersnews.AJGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteSet extends BaseActivity {
	/**
	 * Static handle to the instance, set in onCreate, so other classes can reach this screen.
	 */
	public static RouteSet rs;
	public List<RouteSetMenuGridviewAdapter> list_adapter;
	public static RouteSetGridViewAdapter routesetadapter;
	public AJToast ajToast;
	public String Title;
	public List<MyRouteObj> routesOld;
	public List<PhotoObj> list_old_set;
	/**
	 * Every photo from every category, each wrapped with a selected flag; the grid lists either
	 * this list itself or a filtered copy that holds the same wrapper objects, so a flag set in
	 * one view is seen in the other.
	 */
	public List<MyPhotoObj> list_photo_data; 
	private ImageView imageview_showview;
	public List<MyPhotoObj> list_choice_photo_data; //选中的照片
	/**
	 * Photos currently chosen, in click order; its size drives the save label, the eight-photo cap
	 * and whether the bottom bar shows.
	 */
	public List<PhotoObj> list_new_add;
	public List<PhotoObj> list_new_add_return;
	private TextView textview_save;
	public RelativeLayout layout_bottom;
	public String StrName[] = { "全部", "二环", "万家丽路", "芙蓉路", "湘江大道",
			"韶山路", "二环内", "五一大道","三一大道", "过江通道" };
	private GridView routegriadview;
	public TranslateAnimation ta_out;
	public TranslateAnimation ta_in;
	public int this_widht;
	public int this_height;
	public ViewPager menu_viewpager;
	public List<View> menu_views;
	public List<PhotoSortObj> list_photosort_data;
	public List<Menu_Obj> typename;
	public int touchid;
	public ViewPagerAdapter vpa;
	public int menu_crruentitem;
	/**
	 * Category entries per menu page, and so per GridView inside the ViewPager.
	 */
	public int numberitem = 8;
	public LinearLayout route_set_menupoint;
	public List<ImageView> list_imageviewpoint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroute_set_route);
		rs = this;
		Bundle b = getIntent().getExtras();
		Title = b.getString("myroutename");
		routesOld = (List<MyRouteObj>) b.getSerializable("routesOld");
		// Not read here except to pass it unchanged to SaveRoute.
		touchid = b.getInt("touchid");
		list_old_set = (List<PhotoObj>) b.getSerializable("oldphotoobjsset");
		setTitle(Title + "设置");
		setLeftBtnImg(R.drawable.btn_back_normal);
		layout_bottom = (RelativeLayout) findViewById(R.id.route_set_bottom_layout);
		textview_save = (TextView) findViewById(R.id.save_textView);
		textview_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("title", Title);
				// SaveRoute gets the current selection plus the incoming route list and touchid;
				// its answer is handled in onActivityResult.
				b.putSerializable("photos", (Serializable) list_new_add);
				b.putSerializable("routesOld", (Serializable) routesOld);
				b.putInt("touchid", touchid);
				b.putInt("result", 101);
				i.putExtras(b);
				i.setClass(RouteSet.this, SaveRoute.class);
				startActivityForResult(i, 101);
			}
		});
		imageview_showview = (ImageView) findViewById(R.id.preview_imageView);
		imageview_showview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				// Opens the gallery on the first selected photo.
				b.putSerializable("photoobjs", (Serializable) list_new_add);
				b.putInt("position", 0);
				i.putExtras(b);
				i.setClass(RouteSet.this, AJGallery.class);
				startActivity(i);
			}
		});
		initTranslateAnimation();
		initWidget();
		// The wait indicator shown by requestData is closed in setData when the processor answers.
		requestData();

	}

	public void initTranslateAnimation() {
		// Moves the bottom bar 120 pixels down over 500 ms; the end listener then sets it GONE so
		// it stops taking space and clicks.
		ta_out = new TranslateAnimation(0, 0, 0, 120);
		ta_out.setDuration(500);
		ta_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				layout_bottom.setVisibility(View.GONE);
			}
		});
		// Reverse slide from 120 pixels below; the bar is made VISIBLE at the start so the slide
		// can be seen.
		ta_in = new TranslateAnimation(0, 0, 120, 0);
		ta_in.setDuration(500);
		ta_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				layout_bottom.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
	}

	/**
	 * 参考 {@link #list_new_add}
	 */
	public void setSaveText() {
		// With three photos chosen the label reads 保存(3/8); the 8 matches the cap enforced in the
		// grid click handler.
		textview_save.setText("保存(" + list_new_add.size() + "/8" + ")");
	}

	public void Start_IN_TA() {
		// Clearing first lets a new slide replace one still running instead of waiting for it.
		layout_bottom.clearAnimation();
		layout_bottom.startAnimation(ta_in);
	}

	public void Start_OUT_TA() {
		layout_bottom.clearAnimation();
		layout_bottom.startAnimation(ta_out);
	}

	   public void ListNewAddData(PhotoObj photoobj)  {  
		   list_new_add.add(photoobj);
	    } 

	   public void ListNewDeletaData(PhotoObj photoobj)  { 
		   // Walks backwards so removing an entry does not shift the next one to check; every
		   // entry equal to the argument is removed.
		   for (int i = list_new_add.size() - 1; i >= 0; i--) { 
				  if (photoobj.equals(list_new_add.get(i))) {  
					  list_new_add.remove(i);
				  }
			}
	    } 
	/**
	 * 初始化组件
	 */
	public void initWidget() {
		// 获取当前屏幕信息
		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);

		this_height = m.heightPixels;
		this_widht = m.widthPixels;
		ajToast = new AJToast(this);
		// Created here, before the processor answers, because setData and every click append to
		// it.
		list_new_add = new ArrayList<PhotoObj>();
		routegriadview = (GridView) findViewById(R.id.route_set_gridView);
	}
    /**
     * 初始化ViewPager参数
     */
	public void initMenu_ViewPager() {
		menu_viewpager = (ViewPager) findViewById(R.id.route_set_menu_ViewPager);
		menu_views = new ArrayList<View>();
		final LayoutInflater inflater = LayoutInflater.from(this); 
		list_adapter = new ArrayList<RouteSetMenuGridviewAdapter>();
		// One page per eight entries, rounded up; with 9 categories plus the added 全部 entry,
		// ceil(10/8.0) gives 2 pages.
		for(int i=0;i< Math.ceil(typename.size()/(double)numberitem);i++)
		{  	
			View view1 = inflater.inflate(R.layout.myroute_route_set_menuitemview, null); 
			menu_views.add(view1); 
			final GridView gridview = (GridView) view1.findViewById(R.id.menu_items_gridView);
			List<Menu_Obj> listitems = new ArrayList<Menu_Obj>();
			for(int j=0;j< typename.size();j++)
			{
				// Page i takes numberitem entries from i*numberitem on; page 1 takes entries 8 to 15.
				if(i*numberitem<=j&& j< (i+1)*numberitem){
					listitems.add(typename.get(j));
				} 
			}
			final RouteSetMenuGridviewAdapter route_menu = new RouteSetMenuGridviewAdapter(this,listitems);
			list_adapter.add(route_menu);
			// Only the first page starts with its first entry (全部) highlighted, matching the full
			// photo list the grid shows initially.
			if(i == 0)
			{
				route_menu.setSelection(0);
			}
			gridview.setAdapter(route_menu); 
			// Each page gets its own listener bound to that page's entries, so a click position
			// maps to the right category.
			MenuItemsOnItemClick menu = new MenuItemsOnItemClick(route_menu, listitems,i);
			gridview.setOnItemClickListener(menu);
		} 
		vpa = new ViewPagerAdapter(menu_views);
		menu_viewpager.setAdapter(vpa);
		menu_viewpager.setOnPageChangeListener(new ViewPageChangerListener());
	}
	
     /**
      * 初始化小点
      */
	public void initMenu_point()  { 
		list_imageviewpoint = new ArrayList<ImageView>();
		route_set_menupoint = (LinearLayout)findViewById(R.id.route_set_pointlayout);
		// One dot per menu page, using the same page count as initMenu_ViewPager.
		for(int i=0;i<Math.ceil(typename.size()/(double)numberitem);i++)
		{
			ImageView imageview = new ImageView(this); 
			// The 8 dp size is converted to pixels with the app's screen density; the margins
			// below are raw pixels.
			int dp = Util.dip2px(8, CurrentApp.density);
			android.widget.LinearLayout.LayoutParams imageviewp = new android.widget.LinearLayout.LayoutParams(dp,dp);
			imageviewp.setMargins(6, 6, 6, 6);
			imageview.setLayoutParams(imageviewp);
			if(i == 0)
			{
				imageview.setImageResource(R.drawable.route_set_select);
			}
			else
			{
				imageview.setImageResource(R.drawable.route_set_unselect);
			}
			list_imageviewpoint.add(imageview);
			route_set_menupoint.addView(imageview);
		}
	 } 
	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		closeWait();
		// Code 0 means success; any other code only shows the message, leaving the menu and grid
		// unbuilt.
		if (0 == outdata.getCode()) {
			initData(outdata.getDatas()); 
			initPhoto(list_photosort_data);
			setPhotodatatoChoicephotodata();
			// Pre-marking only happens when the caller passed an earlier photo set.
			if (null != list_old_set && list_old_set.size() > 0) {
				setPhotoisAlreadyAdd(list_choice_photo_data);//检查对象是否已选
			}
			initMenu_ViewPager();
			initMenu_point();
			setAdapter();
		} else {
			// 考虑根据错误代码区别处理
			AJToast.makeText(this, outdata.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
		
	}

	@Override
	protected void leftBtnAction() {
		finish();
	}

	@Override
	protected void rightBtnAction() {
	}

	/**
	 * 获取类型
	 * 
	 * @param list
	 */
	public void initData(List<Object> list) { 
		list_photosort_data = new ArrayList<PhotoSortObj>();  
	 for(int i = 0;i<list.size();i++)
		{
			// Each returned object is cast, so an element of another type throws
			// ClassCastException.
			list_photosort_data.add((PhotoSortObj) list.get(i));
		}
	}
 
	/**
	 * 获取图片
	 */
	public void initPhoto(List<PhotoSortObj> list) {
		typename = new ArrayList<Menu_Obj>();
		// A synthetic first entry with sid 1000 stands for all categories; the menu click handler
		// treats sid 1000 as "show every photo", and checkType overwrites its count with the
		// total.
		Menu_Obj mo = new Menu_Obj();// 把全部增加上
		mo.setMenuName("全部");
		mo.setSid(1000);
		mo.setThis_num(0);
		typename.add(mo);
		list_photo_data = new ArrayList<MyPhotoObj>();
		for (int i = 0; i < list.size(); i++) {
			Menu_Obj mol = new Menu_Obj();
			mol.setMenuName(list.get(i).getName());// 分类名称
			mol.setThis_num(0);//该类别数
			mol.setSid(list.get(i).getSid());//类别ID
			typename.add(mol); 
			List<PhotoObj> listph = new ArrayList<PhotoObj>();
			listph = list.get(i).getPhotos();//获取当前类别下的数据

			// Photos are flattened in category order, all starting unselected.
			for (int j = 0; j < listph.size(); j++) {
				MyPhotoObj mpo = new MyPhotoObj();
				mpo.setIsthis(false);//选中状态
				mpo.setPhotoobj(listph.get(j));//当前图片对象
				list_photo_data.add(mpo);//全部放入数组中 
			}
		} 
	}

	public void setPhotoisAlreadyAdd(List<MyPhotoObj> list) {
		if (list_old_set.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list_old_set.size(); j++) {
					// Matching is by photo name, not object identity, because the earlier set
					// arrives deserialized from the intent.
					if (list.get(i).getPhotoobj().getName().equals(list_old_set.get(j).getName())) {
						list.get(i).setIsthis(true);
						list_new_add.add(list.get(i).getPhotoobj()); 
					}
				}
			}
			// Counts, label and bar are refreshed once after all matches instead of per match.
			checkType(list_new_add); 
			setSaveText(); 
			Start_IN_TA(); 
		}
	}
	public void checkType(List<PhotoObj> list) {
		// 重新对类型的数据进行确定
		for (int j = 0; j < typename.size(); j++) {
			int numb = 0;
			for (int i = 0; i < list.size(); i++) {
				// Counts selected photos per category sid; for chosen sids 5, 5 and 7 this gives 2
				// for sid 5 and 1 for sid 7.
				if (typename.get(j).getSid() == list.get(i).getSid()) {
					numb++;
				}
			}
			typename.get(j).setThis_num(numb);
		}
		// The 全部 entry never matches by sid in the loop, so its count is set to the total, 3 in
		// the example above.
		typename.get(0).setThis_num(list.size());
   }
	public void setPhotodatatoChoicephotodata() {
		list_choice_photo_data = new ArrayList<MyPhotoObj>();
		// The new list is discarded; the choice list becomes the same object as list_photo_data.
		list_choice_photo_data = list_photo_data;
	}

	/**
	 * 填充适配器
	 * 
	 */
	public void setAdapter() { 
		routesetadapter = new RouteSetGridViewAdapter(this,list_choice_photo_data);
		routegriadview.setAdapter(routesetadapter);
		routegriadview.setOnItemClickListener(new GridViewOnitemClickListener());
	};
	/**
	 * GridViewItem监听事件
	 * 
	 */
	private class GridViewOnitemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int Position,
				long arg3) {
			// Position indexes list_choice_photo_data, which may be a category-filtered list; its
			// wrappers are shared with list_photo_data, so the flag change shows under 全部 too.
			routesetadapter.setSelection(Position);
			if (list_choice_photo_data.get(Position).isIsthis()) {
				list_choice_photo_data.get(Position).setIsthis(false);
				ListNewDeletaData(list_choice_photo_data.get(Position).getPhotoobj());// 从已选列表中清除
			} else {
				// A ninth photo is refused: with eight already chosen, size 8 is over 7.
				if (list_new_add.size() > 7) {// 只能设置8张
					ajToast.setMessage("最多只能设置8张摄像头图片");
					ajToast.show();
					return;
				} else {
					list_choice_photo_data.get(Position).setIsthis(true);// 更改单个对象的选中状态
					ListNewAddData(list_choice_photo_data.get(Position).getPhotoobj());// 放进已选列表中 
				}
			}
			setSaveText();
			routesetadapter.notifyDataSetChanged();
			checkType(list_new_add);
		
			
			// Only the visible menu page and page 0, which holds the 全部 total, are redrawn with
			// the new counts.
			list_adapter.get(menu_viewpager.getCurrentItem()).notifyDataSetChanged();
			if(menu_viewpager.getCurrentItem()!=0){
				list_adapter.get(0).notifyDataSetChanged();
			} 
			// Showing comes before the empty check, so removing the last photo first fades the bar
			// in (if hidden or sliding out) and then starts the slide-out, which hides it on completion.
			if (layout_bottom.getVisibility() == View.GONE || layout_bottom.getAnimation() == ta_out) {
				Start_IN_TA();
			}
			if (list_new_add.size() == 0) {
				Start_OUT_TA();
			} 
		}
	}

	private class MenuItemsOnItemClick implements AdapterView.OnItemClickListener { 
		public List<Menu_Obj> lists_menu = null;
		public RouteSetMenuGridviewAdapter route_menu = null; 
		public MenuItemsOnItemClick(RouteSetMenuGridviewAdapter route_menus,List<Menu_Obj> lists,int currentids)
		{ 
			lists_menu = lists;
			route_menu = route_menus;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
			route_menu.setSelection(arg2); 
			// Rebuilds the grid's source from the master list, keeping photos whose sid equals the
			// clicked category's sid.
			list_choice_photo_data = new ArrayList<MyPhotoObj>();
			for(int i = 0;i<list_photo_data.size();i++)
			{
				 if(lists_menu.get(arg2).getSid() == list_photo_data.get(i).getPhotoobj().getSid())
				{
					list_choice_photo_data.add(list_photo_data.get(i));
				}
				else if(lists_menu.get(arg2).getSid() == 1000)
				{
					// The 全部 entry makes the grid list the master list itself rather than a copy.
					list_choice_photo_data = list_photo_data;
				} 
			}
			
			for (int i = 0; i < list_adapter.size(); i++)
			{ 
				// Clears the highlight on every other page; the page being shown keeps the clicked
				// entry highlighted.
				if (i != menu_viewpager.getCurrentItem()) { 
					list_adapter.get(i).setSelection(-1);
					list_adapter.get(i).notifyDataSetChanged();
				}
			} 
			route_menu.notifyDataSetChanged();
			// A fresh adapter replaces the static one, so later grid clicks index into the new
			// filtered list.
			routesetadapter = new RouteSetGridViewAdapter(RouteSet.this,list_choice_photo_data);
			routegriadview.setAdapter(routesetadapter);
		}
		
	}
	public class ViewPageChangerListener implements ViewPager.OnPageChangeListener { 
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights the dot for the page just shown and dims the rest.
			menu_crruentitem = arg0; 
			for(int i = 0;i<list_imageviewpoint.size();i++)
			{
				if(i == menu_crruentitem)
				{
					list_imageviewpoint.get(i).setImageResource(R.drawable.route_set_select);
				}
				else
				{
					list_imageviewpoint.get(i).setImageResource(R.drawable.route_set_unselect);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only RESULT_OK updates state; the request code is not checked, so any result delivered
		// with RESULT_OK takes this path.
		if (arg1 == Activity.RESULT_OK) {
			// A new list replaces the old selection, and all flags are cleared, before re-marking
			// from what SaveRoute returned.
			list_new_add = new ArrayList<PhotoObj>();
			list_new_add_return = (List<PhotoObj>) arg2.getExtras().getSerializable("set_list");
			for (int i = 0; i < list_photo_data.size(); i++) 
			{ 
				list_photo_data.get(i).setIsthis(false);  
			}
			if (list_new_add_return.size() != 0) {
				for (int i = 0; i < list_photo_data.size(); i++)
				{
					for (int j = 0; j < list_new_add_return.size(); j++)
					{
						// Same name-based matching as setPhotoisAlreadyAdd, since the returned
						// objects are deserialized copies.
						if ( ( list_photo_data.get(i).getPhotoobj().getName()).equals(list_new_add_return.get(j).getName())  ) { 
							list_photo_data.get(i).setIsthis(true); //更改最新选中状态
							list_new_add.add(list_photo_data.get(i).getPhotoobj());
						}
					}
				} 
			}
			routesetadapter.notifyDataSetChanged(); 
		
			checkType(list_new_add);// 重新对类型的数据进行确定
			// Every menu page is redrawn because counts in any category may have changed.
			for (int i = 0; i < list_adapter.size(); i++) 
			{ 
			list_adapter.get(i).notifyDataSetChanged();
			}
			setSaveText(); 
			// An empty result hides the bottom bar; a non-empty one leaves it as it was.
			if (list_new_add.size() == 0) {
				Start_OUT_TA();
			} 
		}
	}
	public void requestData() {
		showWait();
		// The reply is delivered asynchronously to setData under the same processor id.
		AJInData ajInData = new AJInData(
				AndroidProcessorFactory.ProcessorId.获取实时照片类别.name(),
				new Object[] { 0l });
		callProcessor(ajInData);
	}
}
