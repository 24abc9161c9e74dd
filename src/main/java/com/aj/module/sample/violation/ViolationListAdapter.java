/*
 * Turns a list of QueryCarDetailObj records into list rows. getView inflates the violationitem
 * layout only when no recycled view is passed in, picks a top, bottom or middle background by row
 * position, and fills in the place, a shortened act text, the date and a fixed status label. Count
 * and items are read straight from the list given to the constructor.
 */
package com.aj.module.sample.violation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aj.cst.frame.beans.QueryCarDetailObj;
import com.aj.frame.daemon.R;

import java.util.List;

public class ViolationListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<QueryCarDetailObj> list;
	
	public ViolationListAdapter(List<QueryCarDetailObj> lits,Context context){
		this.list = lits;
		this.inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/*
		 * 未处理:违法地点，违法事由，违法时间， 违法处理信息
		 */
		 if (convertView == null) {
			 convertView =  inflater.inflate(R.layout.violationitem, parent, false);
		 }
		 
		TextView tvtitile = (TextView)convertView.findViewById(R.id.tvtitle);
		TextView tvcontent = (TextView)convertView.findViewById(R.id.tvcontent);
		TextView tvprocesssign = (TextView)convertView.findViewById(R.id.tvprocesssign);
		TextView tvtime = (TextView)convertView.findViewById(R.id.tvtime);
		
		 // A one-item list takes this first branch, because position 0 is also size-1, so its only
		 // row gets the top background.
		 if(position == 0){
			 convertView.setBackgroundResource(R.drawable.voilotionupbackground);
		 }else if(position == this.list.size()-1){
			 convertView.setBackgroundResource(R.drawable.voilotiondownbackground);
		 }else{
			 convertView.setBackgroundResource(R.drawable.voilotioncenterbackground);
		 }
		 
		 if(this.list.get(position) instanceof QueryCarDetailObj){
			 QueryCarDetailObj mp = this.list.get(position);
			 tvtitile.setText(mp.getPlace());
			 // Act text longer than 10 characters is cut to its first 10 plus an ellipsis, so 14
			 // characters become 13.
			 tvcontent.setText(mp.getAct().length()>10?mp.getAct().subSequence(0, 10)+"...":mp.getAct());
			 // Only the first 10 characters are shown, so the time string must be at least that
			 // long.
			 tvtime.setText(mp.getTime().subSequence(0, 10));
			 tvprocesssign.setText("未处理");
		 }
		
		return convertView;
	}

}
