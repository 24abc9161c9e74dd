/*
 * Feeds a grid of route-setting menu entries, each showing a name and a count badge, with one
 * entry drawn as selected. getView inflates or reuses a row through the Holder, styles it from the
 * shared selection index, then fills it from the Menu_Obj at that position. setSelection only
 * stores the index, so rows change their look only when the grid next asks for its views, such as
 * after notifyDataSetChanged.
 */
package com.aj.module.myroute.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aj.frame.daemon.R;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * 路况设置菜单栏
 */
public class RouteSetMenuGridviewAdapter extends BaseAdapter
{
	private Context			context;
	private LayoutInflater	inflater;

	public List<Menu_Obj>	lists;

	/**
	 * Position of the highlighted entry; -1 matches no position, so nothing is highlighted until
	 * setSelection is called.
	 */
	private int				isClikeid	= -1;

	public RouteSetMenuGridviewAdapter(Context context, List<Menu_Obj> lists)
	{
		this.inflater = LayoutInflater.from(context);
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount()
	{

		return lists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lists.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.myroute_set_route_menuitems, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// Both branches set every style, because a recycled row may still carry the look of the
		// entry it showed before.
		if (isClikeid == position)
		{

			holder.layout.setBackgroundResource(R.drawable.bg_setroute_menu_p);
			holder.menu_name.setTextColor(Color.WHITE);
			holder.number_text.setTextColor(Color.WHITE);
			holder.number_text.setBackgroundResource(R.drawable.num_circle_white);
		}
		else
		{
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
			holder.menu_name.setTextColor(context.getResources().getColor(R.color.ldbule));
			holder.number_text.setTextColor(context.getResources().getColor(R.color.ldbule));
			holder.number_text.setBackgroundResource(R.drawable.num_circle_blue);
		}
		holder.menu_name.setText(lists.get(position).getMenuName());
		// A count of zero or less hides the badge with INVISIBLE, which keeps its space so names
		// stay aligned across entries.
		if (lists.get(position).getThis_num() > 0)
		{
			holder.number_text.setText(lists.get(position).getThis_num() + "");
			holder.number_text.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.number_text.setText(lists.get(position).getThis_num() + "");
			holder.number_text.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class Holder extends ViewHolder
	{
		@ViewId(R.id.layout_menu_item)
		LinearLayout layout;
		@ViewId(R.id.menu_name_textView)
		TextView menu_name;
		@ViewId(R.id.menu_number_TextView)
		TextView number_text;

		public Holder(View view)
		{
			super(view);
		}

	}

	/**
	 * Stores the index without refreshing the grid; passing -1 clears the highlight.
	 */
	public void setSelection(int i)
	{
		this.isClikeid = i;
	}

}
