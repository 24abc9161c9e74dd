/*
 * Adapter listing route names, one row per MyRouteObj. setList fills the adapter's list out to six
 * slots with placeholder routes named by a numbered default, where the number is index+1. Rows are
 * recycled through a holder, and only the name is bound.
 */
package com.aj.module.myroute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.frame.daemon.R;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class MyRouteListAdapter extends BaseAdapter {
	private List<MyRouteObj> lists;
	private LayoutInflater inflater;

	public MyRouteListAdapter(Context context, List<MyRouteObj> lists) {
		this.inflater = LayoutInflater.from(context);
		this.lists = lists;
	}
	
	/**
	 * A list of exactly 6 replaces the adapter's list. Fewer than 6 appends placeholders to the
	 * adapter's current list, numbered from set_list.size()+1 to 6. An empty list appends six
	 * placeholders numbered 1 to 6, and more than 6 changes nothing. E.g. a 4-item set_list
	 * appends entries 5 and 6. notifyDataSetChanged is not called.
	 */
	public void setList (List<MyRouteObj> set_list){
		if (set_list.size() > 0){
			if (set_list.size() == 6){
				lists = set_list;
			}
			if (set_list.size() < 6){
				for (int i = set_list.size(); i < 6 ;i ++){
					MyRouteObj mo = new MyRouteObj();
					mo.setName("创建我的路线"+ (i+1));
					lists.add(mo);
				}
			}
		}else{
			for (int i = 0; i < 6;i ++){
				MyRouteObj mo = new MyRouteObj();
				mo.setName("创建我的路线" + (i+1));
				lists.add(mo);
			}
		}
		
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		Holder holder;
		View v = view;
		if (v == null) {
			v = inflater.inflate(R.layout.myroute_list_items, parent, false);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.name.setText(lists.get(position).getName());
		return v;
	}

	public static final class Holder extends ViewHolder {
		public Holder(View view) {
			super(view);
		}

		@ViewId(R.id.myroute_item_name_textView)
		TextView name;

		@ViewId(R.id.myroute_item_iocnarraw_imageView)
		ImageView icon_arraw;

		@ViewId(R.id.myroute_item_delete_imageView)
		ImageView btn_delete;
	}
}
