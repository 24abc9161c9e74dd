/*
 * Lists six "my route" slots, filled from the server when online and from the local database on
 * every resume. initData puts the real routes first in Routes and pads with numbered placeholders
 * up to six. It keeps only the real routes in routesOld and stores them encoded. Tapping a slot
 * that has photos opens MyRouteDetails; other slots open RouteSet. Long-pressing a slot with
 * photos reveals its delete button. The delete removes the route from routesOld, rewrites the
 * local store, queues an upload record, wakes the upload worker and reloads. The next touch-down
 * on the list hides a revealed delete button.
 */
package com.aj.module.myroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.frame.api.F;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory.ProcessorId;
import com.aj.frame.util.Util;
import com.aj.module.myroute.adapter.MyRouteListAdapter;
import com.aj.module.scan_uploadservice.AttchTool;
import com.aj.module.scan_uploadservice.db.AttchObjectInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyRouteList extends BaseActivity implements View.OnTouchListener {

	@Override
	protected void leftBtnAction() {
		finish();
	}

	@Override
	protected void rightBtnAction() {

	}

	public ListView myroutelist;

	public MyRouteListAdapter myroutedadpter;

	public List<MyRouteObj> Routes;

	public List<MyRouteObj> routesOld; // 旧的路线集合对象

	/**
	 * Set true only after a long-press has assigned btn_delete; onTouch tests it before
	 * btn_delete, so the && short-circuit keeps a null btn_delete from being touched.
	 */
	public boolean cantouch = false;

	public ImageView btn_delete; // 选中那个，就显示那个的删除按钮

	public ImageView btn_arrowhead; // 点击长按显示删除按钮时，隐藏出现该图片

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroute_route);
		setTitle("我的路线");
		setLeftBtnImg(R.drawable.btn_back_normal);

		myroutelist = (ListView) findView(R.id.myroute_listView);
		myroutelist.setOnTouchListener(this);
		myroutelist.setOnItemClickListener(new RouteOnItemClickListener());
		myroutelist
				.setOnItemLongClickListener(new RouteOnItemLongClickListener());
		requestData();
	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);

		closeWait();
		// Only replies to the route fetch are handled here; any other processor reply goes no
		// further than super.setData.
		if (processorId.equals(ProcessorId.我的路线获取.name())) {
			if (outdata.getCode() == 0) {
				initData(outdata.getDatas());
				myroutedadpter = new MyRouteListAdapter(this, Routes);
				myroutelist.setAdapter(myroutedadpter);
			} else {
				AJToast.makeText(this.getApplicationContext(),
						outdata.getMessage()).show();
			}
		}
	}

	/*
	 * 初始化数据，给显示视图与转换数据
	 */
	private void initData(List<Object> obj) {
		// Both lists are rebuilt on each call and share the same route objects, so index i of
		// routesOld is also index i of Routes for every real route.
		Routes = new ArrayList<MyRouteObj>();
		routesOld = new ArrayList<MyRouteObj>();
		MyRouteObj mo;
		if (obj.size() > 0) { // 假如存在路线数据，必对路线数据进行处理与存储
			if (obj.size() == 6) {
				for (int i = 0; i < obj.size(); i++) {
					mo = new MyRouteObj();
					mo = (MyRouteObj) obj.get(i);
					Routes.add(mo);
					routesOld.add(mo);
				}
			}
			// For example, 2 routes give Routes two real entries plus placeholders "创建我的路线3" to
			// "创建我的路线6", because numbering starts at obj.size()+1, while routesOld holds just the
			// 2.
			if (obj.size() < 6) {
				for (int i = 0; i < obj.size(); i++) {
					mo = new MyRouteObj();
					mo = (MyRouteObj) obj.get(i);
					Routes.add(mo);
					routesOld.add(mo);
				}

				for (int i = obj.size(); i < 6; i++) {
					mo = new MyRouteObj();
					mo.setName("创建我的路线" + (i + 1));
					Routes.add(mo);					
				}

			}
		} else// 假如不存在路线数据，则默认为创建我的路线
		{
			// With no data, all six slots are placeholders numbered 1 to 6 and routesOld stays
			// empty, so nothing is written below.
			for (int j = 0; j < 6; j++) {
				mo = new MyRouteObj();
				mo.setName("创建我的路线" + (j + 1));
				Routes.add(mo);
			}
		}
		if (routesOld.size() > 0) {
			AJInData ajindata = new AJInData(ProcessorId.我的路线设置.name(),
					routesOld);
			String sajindata = F.encoder().encode(ajindata);
			// Stores the real routes as an encoded AJInData under 我的路线设置, the same form the delete
			// handler writes.
			app.dbhelper.addOneMyRouteObj(sajindata); // 离线存储路完整都路线信息
		}
	}

	/*
	 * 在线时请求服务端获取我的路线数据
	 */
	private void requestData() {
		// When offline no request is made and no wait is shown, so the list depends on what
		// onResume reads from the database.
		if (Util.isOnline(this)) {
			showWait();
			AJInData ajInData = new AJInData(ProcessorId.我的路线获取.name(),
					new Object[] { 0l });
			this.callProcessor(ajInData);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch-down on the list while a delete button is showing hides it and restores the
		// arrow. Returning false lets the list still handle the touch as a click or scroll.
		if (event.getAction() == MotionEvent.ACTION_DOWN && cantouch
				&& btn_delete.getVisibility() == View.VISIBLE){
			btn_delete.setVisibility(View.GONE);
			btn_arrowhead.setVisibility(View.VISIBLE);
			cantouch = false;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so stored routes fill the list first and the
		// server reply, when setData gets it, rebuilds it again.
		List<Object> list = app.dbhelper.queryMyRouteAll();
		// If the database holds nothing, the current Routes and adapter are left as they are.
		if (list != null && list.size() > 0) {
			initData(list);
			myroutedadpter = new MyRouteListAdapter(this, Routes);
			myroutelist.setAdapter(myroutedadpter);
		}
	}

	class RouteOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Copied into a final local so the delete click listener below can use the
			// long-pressed index.
			final int touchid = position;
			// Placeholder slots have no photos, so long-pressing them shows nothing, but the
			// return of true still consumes the press, so no item click follows.
			if (Routes.get(position).getPhotos() != null
					&& Routes.get(position).getPhotos().size() > 0) {
				btn_arrowhead = (ImageView) view
						.findViewById(R.id.myroute_item_iocnarraw_imageView);
				btn_delete = (ImageView) view
						.findViewById(R.id.myroute_item_delete_imageView);
				btn_delete.setVisibility(View.VISIBLE);
				btn_arrowhead.setVisibility(View.INVISIBLE);
				btn_delete.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Both branches remove the same index; together they only require touchid
						// to be inside routesOld, which holds because only real routes, listed
						// first, get a delete button.
						if (routesOld.size() == (touchid + 1)) // 最后一个，直接删除
							routesOld.remove(touchid);
						else if (routesOld.size() > (touchid + 1))
							routesOld.remove(touchid);
						AJInData ajindata = new AJInData(
								ProcessorId.我的路线设置.name(), routesOld);
						// The new list is saved locally and also wrapped in an AttchObjectInfo
						// with the current edit time and upTag 0, so it is recorded for upload.
						String s = F.encoder().encode(ajindata);
						app.dbhelper.addOneMyRouteObj(s);							
						AttchObjectInfo aoi = new AttchObjectInfo();
						aoi.setAJInData(s);
						Date now = new Date();
						SimpleDateFormat f = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String edittime = f.format(now);
						aoi.setEdittime(edittime);
						aoi.setUpTag(0);
						app.dbhelper.SaveObjectInfo(aoi);
						// The upload worker is started only when it is not alive; in both cases
						// AttchTool is then told the stored attachments changed.
						if (app.uploadWorker.isAlive()) {
							AttchTool.notifyAttachChanged(MyRouteList.this);
						} else {
							app.uploadWorker.start();
							AttchTool.notifyAttachChanged(MyRouteList.this);
						}
						
						btn_delete.setVisibility(View.GONE);
						btn_arrowhead.setVisibility(View.VISIBLE);
						AJToast.makeText(getApplicationContext(), "删除成功",
								AJToast.LENGTH_LONG).show();
						// Calls onResume directly to read the updated database and rebuild the
						// adapter with the route removed.
						onResume();
					}
				});
				cantouch = true;
			}
			return true;
		};
	}

	class RouteOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			// A slot with photos goes to the details page; an empty slot goes to RouteSet with a
			// default name, e.g. position 2 gives "我的路线3".
			if (Routes.get(position).getPhotos() != null
					&& Routes.get(position).getPhotos().size() > 0) {
				i.setClass(getApplicationContext(),
						MyRouteDetails.class); // 跳到我的路线详情页面
				bundle.putSerializable("photos", (Serializable) Routes.get(
						position).getPhotos()); // 点击的路线的图片集合
				bundle.putString("myroutename", Routes.get(position).getName());
				bundle.putSerializable("routesOld", (Serializable) routesOld);
				bundle.putInt("touchid", position);
			} else {
				i.setClass(getApplicationContext(), RouteSet.class); // 跳到自定义路线页面
				bundle.putString("myroutename", "我的路线" + (position + 1));
				bundle.putSerializable("routesOld", (Serializable) routesOld);
				bundle.putInt("touchid", position);
			}
			i.putExtras(bundle);
			startActivity(i);
		}
	}
}
