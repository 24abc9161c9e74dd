/*
 * Lets the user name a route and save it with its photos. onCreate reads the route list, slot
 * index touchid, default name title, photos and a result code from the intent extras, then shows
 * the photos in a grid. The save button checks the name, places the route in routesOld, encodes
 * the whole list, and writes it both to the local database and as an upload record. It then wakes
 * the upload worker and opens MyRouteDetails. Tapping a photo opens AJGallery for a result, whose
 * list replaces the photos; finish hands the photo list back when the result code was 101.
 */
package com.aj.module.myroute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.PhotoObj;
import com.aj.frame.api.F;
import com.aj.frame.app.BaseActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.daemon.R;
import com.aj.frame.processor.AndroidProcessorFactory;
import com.aj.module.myroute.adapter.SaveRouteGridViewAdapter;
import com.aj.module.scan_uploadservice.AttchTool;
import com.aj.module.scan_uploadservice.db.AttchObjectInfo;
import com.aj.module.traffic.ridersnews.AJGallery;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveRoute extends BaseActivity {

	public Button save_route_button;
	public EditText save_route_editText;
	public GridView save_route_gridView;
	public SaveRouteGridViewAdapter saverouteadapter;
	public SaveRouteOnitem sronitem;

	/**
	 * All saved routes; the route being edited is written at or near index touchid.
	 */
	public List<MyRouteObj> routesOld;
	public int touchid;
	public String title;
	public List<PhotoObj> list_save;
	public int this_width;
	/**
	 * Defaults to 99 when the extra is absent; only 101 makes finish return the photo list.
	 */
	public int set_result;
	/**
	 * Photos without the blank trailing grid cell; this list is what gets saved and what the
	 * gallery receives.
	 */
	public List<PhotoObj> save_caech;
	public String nametip = "设置过的一样路线名，请重设";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroute_saveroute);
		setTitle("保存路线");
		setLeftBtnImg(R.drawable.btn_back_normal);
		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		this_width = m.widthPixels;

		// 得到传递过来的数据。
		Bundle b = this.getIntent().getExtras();
		// Extras must be present, and the casts are unchecked against the real list types.
		routesOld = (List<MyRouteObj>) b.getSerializable("routesOld");
		touchid = b.getInt("touchid");
		title = b.getString("title");
		list_save = (List<PhotoObj>) b.getSerializable("photos");
		set_result = b.getInt("result", 99);

		// The copy is taken before the blank cell is appended below, so save_caech holds only real
		// photos.
		initcacehdata(list_save);

		save_route_editText = (EditText) this.findViewById(R.id.save_route_editText);
		save_route_editText.setHint(title);

		save_route_gridView = (GridView) this.findViewById(R.id.save_route_gridView);

		// Under eight photos an empty PhotoObj is added as the last cell, which the item handler
		// treats as "go back". E.g. 3 photos give 4 cells, and position 3 is the blank.
		if (list_save.size() < 8) {
			PhotoObj pho = new PhotoObj();
			list_save.add(pho);
		}

		saverouteadapter = new SaveRouteGridViewAdapter(this, list_save);
		save_route_gridView.setAdapter(saverouteadapter);
		sronitem = new SaveRouteOnitem();
		save_route_gridView.setOnItemClickListener(sronitem);

		save_route_button = (Button) this.findViewById(R.id.save_route_button);
		save_route_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names longer than 12 characters are rejected and the field is cleared without
				// saving.
				if (save_route_editText.getText().toString().length() > 12) {
					AJToast.makeText(SaveRoute.this, "线路名过长请重输!", Toast.LENGTH_SHORT).show();
					save_route_editText.setText("");
				} else {
					// check name
					boolean isname = checkName();

					// checkName has already shown the duplicate toast when it returns true, so
					// nothing more happens here.
					if (!isname) {
						AJToast.makeText(SaveRoute.this, "保存成功", Toast.LENGTH_SHORT).show();
						MyRouteObj mro = new MyRouteObj();
						// An empty field falls back to the hint, which holds the title extra.
						if ((save_route_editText.getText().toString() != null)
								&& (!save_route_editText.getText().toString().equals(""))) {
							mro.setName(save_route_editText.getText().toString());
						} else {
							mro.setName(save_route_editText.getHint().toString());
						}

						mro.setPhotos(save_caech);
						// 保存本地
						if (routesOld.size() < touchid + 1) {
							routesOld.add(mro);
						} else if (routesOld.size() == touchid + 1) {
							routesOld.remove(touchid);
							routesOld.add(mro);
						} else if (routesOld.size() > touchid + 1) {
							routesOld.set(touchid, mro);
						}

						// The complete route list is encoded, so each save stores every route, not
						// just this one.
						AJInData ajindata = new AJInData(AndroidProcessorFactory.ProcessorId.我的路线设置.name(),
								routesOld);
						String sajindata = F.encoder().encode(ajindata);
						// 保存到本地数据库
						app.dbhelper.addOneMyRouteObj(sajindata);

						// 保存到服务器
						AttchObjectInfo info = new AttchObjectInfo();
						info.setAJInData(sajindata);
						// Edit time uses the device's default time zone and locale.
						Date now = new Date();
						SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String edittime = f.format(now); // 得到当前时间
						info.setEdittime(edittime);
						info.setUpTag(0);
						app.dbhelper.SaveObjectInfo(info);

						// 保存到服务器
						if (app.uploadWorker.isAlive()) {
							// 唤醒
							AttchTool.notifyAttachChanged(SaveRoute.this);
						} else {
							// The worker is started only when it is not alive; both branches then
							// notify it.
							app.uploadWorker.start();
							AttchTool.notifyAttachChanged(SaveRoute.this);
						}

						// 回退到查看页面
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						i.setClass(SaveRoute.this, MyRouteDetails.class);
						// The details screen receives the saved photos, name, full list and slot
						// index.
						bundle.putSerializable("photos", (Serializable) mro.getPhotos());
						bundle.putString("myroutename", mro.getName());
						bundle.putSerializable("routesOld", (Serializable) routesOld);
						bundle.putInt("touchid", touchid);
						i.putExtras(bundle);
						startActivity(i);
						finish();
						RouteSet.rs.finish();
					}
				}

			}
		});

	}

	// 验证名称
	public boolean checkName() {
		// The candidate name is the text, or the hint when the text is empty. For a new slot
		// beyond the list, every name is compared; otherwise index touchid is skipped so a route
		// may keep its own name. E.g. names [A, B] with touchid 1: B is allowed, A is a duplicate.
		// The first exact, case-sensitive match shows nametip and returns true.
		boolean iscontains = false;

		if ((save_route_editText.getText().toString() != null)
				&& (!save_route_editText.getText().toString().equals(""))) {
			for (int i = 0; i < routesOld.size(); i++) {
				if (routesOld.size() < touchid + 1) {
					if (save_route_editText.getText().toString().equals(routesOld.get(i).getName())) {
						AJToast.makeText(SaveRoute.this, nametip, Toast.LENGTH_SHORT).show();
						iscontains = true;
						return iscontains;
					}
				} else if (routesOld.size() >= touchid + 1 && i != touchid) {
					if (save_route_editText.getText().toString().equals(routesOld.get(i).getName())) {
						AJToast.makeText(SaveRoute.this, nametip, Toast.LENGTH_SHORT).show();
						iscontains = true;
						return iscontains;
					}
				}
			}
		} else {
			for (int i = 0; i < routesOld.size(); i++) {
				if (routesOld.size() < touchid + 1) {
					if (save_route_editText.getHint().toString().equals(routesOld.get(i).getName())) {
						AJToast.makeText(SaveRoute.this, nametip, Toast.LENGTH_SHORT).show();
						iscontains = true;
						return iscontains;
					}
				} else if (routesOld.size() >= touchid + 1 && i != touchid) {
					if (save_route_editText.getHint().toString().equals(routesOld.get(i).getName())) {
						AJToast.makeText(SaveRoute.this, nametip, Toast.LENGTH_SHORT).show();
						iscontains = true;
						return iscontains;
					}
				}
			}
		}

		return iscontains;
	}

	// 初始化数据。备份。
	public void initcacehdata(List<PhotoObj> list) {
		// Shallow copy with the same PhotoObj instances, so adding the blank cell to list_save
		// leaves this list unchanged.
		save_caech = new ArrayList<PhotoObj>();
		for (int i = 0; i < list.size(); i++) {
			save_caech.add(list.get(i));
		}
	}

	@Override
	protected void leftBtnAction() {
		// Goes through the overridden finish, so the photo list is still returned when set_result
		// is 101.
		finish();
	}

	@Override
	protected void rightBtnAction() {
		
	}

	/**
	 * Grid tap handler: the blank trailing cell closes the screen, and any other cell opens
	 * AJGallery at that position on save_caech with request code 101.
	 */
	class SaveRouteOnitem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (list_save.size() < 8) {
				// Below eight entries the last one is always the blank. E.g. 4 photos plus blank
				// make 5 entries, and position 4 closes.
				if (list_save.size() == position + 1) {
					finish();
				} else {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("photoobjs", (Serializable) save_caech);
					b.putInt("position", position);
					b.putInt("result", 101);
					i.putExtras(b);
					i.setClass(SaveRoute.this, AJGallery.class);
					startActivityForResult(i, 101);
				}

			} else {
				// At eight entries the count cannot tell 7 photos plus a blank from 8 photos, so a
				// null name marks the blank cell.
				if (list_save.size() == 8 && list_save.get(position).getName() == null) {
					finish();
				} else {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("photoobjs", (Serializable) save_caech);
					b.putInt("position", position);
					b.putInt("result", 101);
					i.putExtras(b);
					i.setClass(SaveRoute.this, AJGallery.class);
					startActivityForResult(i, 101);
				}

			}

		}

	}

	@Override
	public void finish() {
		// A result is set only for result code 101, carrying the photos without the blank cell as
		// set_list.
		if (set_result == 101) {
			Intent in = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("set_list", (Serializable) save_caech);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
		}
		super.finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. The returned "obj" list is copied before the blank cell is
		// re-added, and a fresh adapter and listener are attached.
		if (resultCode == Activity.RESULT_OK) {
			List<PhotoObj> list2 = new ArrayList<PhotoObj>();
			list_save = new ArrayList<PhotoObj>();
			list2 = (List<PhotoObj>) data.getExtras().getSerializable("obj");
			list_save = list2;
			initcacehdata(list_save);

			if (list_save.size() < 8) {
				PhotoObj pho = new PhotoObj();
				list_save.add(pho);
			}

			saverouteadapter = new SaveRouteGridViewAdapter(this, list_save);
			save_route_gridView.setAdapter(saverouteadapter);
			sronitem = new SaveRouteOnitem();
			save_route_gridView.setOnItemClickListener(sronitem);
		}

	}
}
