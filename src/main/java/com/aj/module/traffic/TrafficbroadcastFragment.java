/*
 * Shows the traffic broadcast page as a pull-to-refresh list and works like the notice page. A
 * pull starts a thread that sleeps one second and calls requestNewsData through
 * TrafficViewPage.tvp, and the reply arrives in returnList. The first non-empty list creates the
 * adapter, while later ones post a message that makes the handler swap the rows and end the pull.
 * Rows have no click handling.
 */
package com.aj.module.traffic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aj.cst.frame.beans.EventObj;
import com.aj.frame.daemon.R;
import com.aj.module.traffic.adapter.TrafficbroadcastAdapter;

import java.util.List;

public class TrafficbroadcastFragment extends Fragment {

	public RTPullListView pulllistview;
	public TrafficbroadcastAdapter tadapter = null;
	public List<EventObj> lists;
	public Context context;
	/**
	 * Message code that the handler turns into a row reset.
	 */
	public static final int List_news_info = 1;
	public View MainView;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case List_news_info:
				// lists holds the newest data, set by returnList before the message was posted.
				tadapter.resetData(lists);
				pulllistview.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("TrafficbroadcastFragment", "TrafficbroadcastFragment-->onCreateView()");
		MainView = inflater.inflate(R.layout.zlm_traffic_traffic, null);
		context=getActivity();
		
		pulllistview = (RTPullListView) MainView.findViewById(R.id.traffic_traffic_pulllistview);
		pulllistview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							// The request runs on this worker thread; the reply later reaches
							// returnList through TrafficViewPage.setData.
							TrafficViewPage.tvp.requestNewsData();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
		});
		return MainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Null or empty input leaves the current rows in place and only ends the pull.
	 */
	public void returnList(Context context, List<EventObj> list) {
		if (list != null && list.size() > 0) {
			// Later calls hand this list to the adapter when the redraw runs.
			lists = list;
			if (pulllistview != null) {
				// No adapter yet means this is the first data, so the adapter is built directly
				// rather than through the handler.
				if (pulllistview.getAdapter() == null) {
					tadapter = new TrafficbroadcastAdapter(context, list);
					pulllistview.setAdapter(tadapter);
				} else {
					handler.sendEmptyMessage(List_news_info);
				}
			}
		} else if (pulllistview != null) {
			// An empty reply or an error passed on by setData ends up here.
			pulllistview.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
