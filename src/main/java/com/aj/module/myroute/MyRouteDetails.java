/*
 * Shows the photos of one saved route in a grid and offers a way into editing that route. onCreate
 * reads the route name, its photo list, the whole route list and the route's index from the extras
 * written by MyRouteList. It then fills the GridView through MyRouteDetailsAdapter. Tapping a
 * photo opens AJGallery at that photo; the right button forwards the route list, photos and index
 * to RouteSet and closes this page.
 */
package com.aj.module.myroute;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.daemon.R;
import com.aj.module.myroute.adapter.MyRouteDetailsAdapter;
import com.aj.module.traffic.ridersnews.AJGallery;

import java.io.Serializable;
import java.util.List;

public class MyRouteDetails extends BaseActivity {

	@Override
	protected void leftBtnAction() {
		finish();
	}

	@Override
	protected void rightBtnAction() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("myroutename", title);
		// The casts to Serializable throw ClassCastException unless the list objects received in
		// onCreate are serializable.
		b.putSerializable("routesOld", (Serializable) routesOld); // 我的路线集合对象
		// The photos go out under "oldphotoobjsset", not the "photos" key this page reads.
		b.putSerializable("oldphotoobjsset", (Serializable) list_detail); // 当前路线的图片集合
		b.putInt("touchid", touchid);
		i.putExtras(b);
		i.setClass(MyRouteDetails.this, RouteSet.class);
		startActivity(i);
		// finish() drops this page from the back stack, so leaving RouteSet does not come back to
		// these now possibly outdated photos.
		finish();
	}

	public MyRouteDetailsAdapter routedetailsadapter;

	public GridView DetailsGridview;

	public MyrouteDetailsRouteOnitem myrouteonitem;

	public List<PhotoObj> list_detail;

	public String title;
	
	public List<MyRouteObj> routesOld; // 旧的我的路线集合

	public int this_width; // 当前屏幕宽度

	public int touchid; // 触发事件的路线索引

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroute_details);
		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		this_width = m.widthPixels;
		// Expects the extras written by MyRouteList's item click; with no extras b is null and the
		// next line throws.
		Bundle b = this.getIntent().getExtras();
		title = b.getString("myroutename");
		list_detail = (List<PhotoObj>) b.getSerializable("photos"); // 点击的路线的图片集合
		routesOld = (List<MyRouteObj>) b.getSerializable("routesOld"); // 我的路线集合对象
		// getInt yields 0 when the key is missing, which would point at the first route.
		touchid = b.getInt("touchid"); // 第几个路线触发事件的
		setTitle(title);
		setLeftBtnImg(R.drawable.btn_back_normal);
		setRightBtnImg(R.drawable.btn_route_set);
		DetailsGridview = (GridView) findViewById(R.id.route_detalis_gridView);
		routedetailsadapter = new MyRouteDetailsAdapter(this, list_detail); // 获得路线图片适配器
		DetailsGridview.setAdapter(routedetailsadapter);
		myrouteonitem = new MyrouteDetailsRouteOnitem();
		DetailsGridview.setOnItemClickListener(myrouteonitem);
	}

	class MyrouteDetailsRouteOnitem implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("photoobjs", (Serializable) list_detail);
			// The position indexes list_detail, the same list the adapter was built from, so the
			// gallery gets the whole list plus the tapped index.
			b.putInt("position", position);
			i.putExtras(b);
			i.setClass(MyRouteDetails.this, AJGallery.class);
			startActivity(i);
		}

	}
}
