/*
 * Feeds a list of EventObj to a list view, one row per item showing its title and send time from
 * the zlm_traffic_items layout. Rows are recycled with a ViewHolder kept in each view's tag, and
 * resetData swaps in a new list and asks the list view to redraw.
 */
package com.aj.module.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aj.cst.frame.beans.EventObj;
import com.aj.frame.daemon.R;

import java.util.List;

public class TrafficbroadcastAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public Context context;

	private List<EventObj> lists;

	public TrafficbroadcastAdapter(Context context, List<EventObj> lists) {
		this.lists = lists;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must not be null, since the constructor and resetData store it unchecked.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are added or removed.
		return position;
	}

	public void resetData(List<EventObj> list) {
		// Only the reference is replaced, nothing is copied, so later changes to the passed list
		// show up on the next redraw.
		this.lists = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder saved in its tag
		// lets later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zlm_traffic_items, parent,
					false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.traffic_title);
			holder.sendtime = (TextView) convertView
					.findViewById(R.id.traffic_sendtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			holder.title.setText(lists.get(position).getTitle());
			holder.sendtime.setText(lists.get(position).getSendTime());

		return convertView;
	}

	private final class ViewHolder {
		TextView title;

		TextView sendtime;

	}

}
