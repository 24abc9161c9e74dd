/*
 * Shows the notice page of the traffic pager as a pull-to-refresh list. A pull starts a thread
 * that waits one second and calls requestNoticeData on the activity held in TrafficViewPage.tvp.
 * The reply comes back through setListData, which builds the adapter on the first non-empty list
 * and afterwards posts a message so the handler swaps the rows and ends the pull. The fields lists
 * and adapter are shared by setListData, the handler and the row click listener, which opens
 * NoticedetailsActivity with the tapped notice's time, title and content.
 */
package com.aj.module.traffic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.aj.cst.frame.beans.NoticeObj;
import com.aj.frame.daemon.R;
import com.aj.module.traffic.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends Fragment {
	private RTPullListView listview;
	private NoticeListAdapter adapter = null;
	private List<NoticeObj> lists;
	private LayoutInflater inflater;
	private View Mainview;
	private static final int List_news_info = 1;
	/**
	 * Built with the fragment, so it handles messages on the looper of the thread that created it,
	 * the one running TrafficViewPage.initViewPager.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case List_news_info:
				// Only reached once setListData has created the adapter, since the message is
				// posted only when the list already has one.
				adapter.resetData(lists);
				listview.onRefreshComplete();
				break;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("NoticeFragment", "NoticeFragment-->onCreateView()");
		Mainview = inflater.inflate(R.layout.zlm_traffic_notice, null);
		listview = (RTPullListView) Mainview.findViewById(R.id.traffic_notice_pulllistview);
		lists = new ArrayList<NoticeObj>();
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The request is sent from this worker thread, not from the UI thread.
							Thread.sleep(1000);
							TrafficViewPage.tvp.requestNoticeData();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(getActivity(), NoticedetailsActivity.class);
				Bundle b = new Bundle();
				// The tapped position is reduced by one before indexing lists, so the row at
				// position 1 opens lists.get(0).
				b.putString("time", lists.get(position-1).getSendTime());
				b.putString("title", lists.get(position-1).getTitle());
				b.putString("content", lists.get(position-1).getContent());
				i.putExtras(b);
				startActivity(i);

			}

		});
		return Mainview;
	}

	/**
	 * Ignores null or empty input, so a refresh that returns nothing keeps the current rows and
	 * only ends the pull.
	 */
	public void setListData(Context context, List<NoticeObj> list) {

		if (list != null && list.size() > 0) {
			// Notice data arriving hides the activity's red dot.
			if(TrafficViewPage.tvp.isShow_redpoint){
				TrafficViewPage.tvp.setRed_Point(false);
			}
			
			// An existing adapter gets the new list when the message below is handled.
			lists = list;
			if (listview != null) {
				// The first data creates the adapter; later data posts a refresh message.
				if (listview.getAdapter() == null) {
					adapter = new NoticeListAdapter(context, list);
					listview.setAdapter(adapter);
				} else {
					handler.sendEmptyMessage(List_news_info);
				}
			}
		} else if (listview != null) {
			listview.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
