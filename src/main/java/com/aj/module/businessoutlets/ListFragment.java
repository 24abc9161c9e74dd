/*
 * Shows the current branch list in a ListView, and its map icon switches the parent screen to the
 * map fragment.
 */
package com.aj.module.businessoutlets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.aj.cst.frame.beans.BranchObj;
import com.aj.frame.daemon.R;

import java.util.List;

public class ListFragment extends Fragment {
	public View view;
	private ListView listview;
	private ImageView imageView_map;
	private ListFragmentAdapter listfadapter;
	Businessoutlets bus;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so view is already set; the hosting activity must be a
		// Businessoutlets.
		bus=(Businessoutlets)this.getActivity();
		listview=(ListView)view.findViewById(R.id.listView_listfragment);
		imageView_map=(ImageView)view.findViewById(R.id.imageView_map);
		imageView_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bus.showFragmemt(1);
				// Re-arms the map so its next my-position request adds a marker.
				bus.mapfragment.isfist=true;
				
			}
		});
		setListData(bus,bus.listdata);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_list, null);
		return view;
	}
	/**
	 * The adapter keeps the list it was given, so later calls only notify it, and the arguments
	 * matter only on the first call. Needs listview, so it cannot run before onActivityCreated.
	 */
	public void setListData(Context context,List<BranchObj> list){//创建并填充listview 已有adapter时只刷新数据
		if(listview.getAdapter()==null){
			listfadapter=new ListFragmentAdapter(context, list);
			listview.setAdapter(listfadapter);
		}else{
			listfadapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		listfadapter.notifyDataSetChanged();
	}
	

}
