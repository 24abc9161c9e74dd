/*
 * Binds each branch to a row with its name, its address and one tappable entry per phone number.
 * Tapping a number opens a shared call dialog for it.
 */
package com.aj.module.businessoutlets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aj.cst.frame.beans.BranchObj;
import com.aj.frame.daemon.R;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class ListFragmentAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Context context;
	public List<BranchObj> list;
	CallphoneDialog dialog;
	/**
	 * Keeps the caller's list object itself, so changes made to that list show after
	 * notifyDataSetChanged.
	 */
	public ListFragmentAdapter(Context c, List<BranchObj> l) {
		inflater = LayoutInflater.from(c);
		this.context=c;
		this.list = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
       if(convertView==null){
       	convertView=inflater.inflate(R.layout.listfrag_items, null);
       	holder=new Holder(convertView);
       	convertView.setTag(holder);
       }else{
       	holder=(Holder) convertView.getTag();
       	}
       final BranchObj bc=list.get(position);
       holder.nametitle.setText(bc.getName());
       holder.address.setText(bc.getAddress());
       // Recycled rows still hold the phone entries of their previous branch, so these are removed
       // before this branch's entries are added.
       holder.lauoutadd.removeAllViews();
       for (int i = 0; i <bc.getPhones().size(); i++) {
		// The last number uses a different row layout from the others. Three numbers give two
		// middle rows and one last row; no numbers give no rows.
		if(i==(bc.getPhones().size())-1){
			View viewcl=inflater.inflate(R.layout.listfrag_calllastitems, null);
			TextView tv=(TextView)viewcl.findViewById(R.id.textView_lastcallnumber);
			tv.setText(bc.getPhones().get(i));
			tv.setOnClickListener(new TextViewOnClick(position,i));
			holder.lauoutadd.addView(viewcl);
		}else{
			View viewcl=inflater.inflate(R.layout.listfrag_callmiddleitems, null);
			TextView tv=(TextView)viewcl.findViewById(R.id.textView_middlecallnumber);
			tv.setText(bc.getPhones().get(i));
			tv.setOnClickListener(new TextViewOnClick(position,i));
			holder.lauoutadd.addView(viewcl);
		}
       }
		return convertView;
	}
	class Holder extends ViewHolder {
		@ViewId(R.id.layout_add_callphone)
		LinearLayout lauoutadd;
		@ViewId(R.id.textView_nametitle)
		TextView nametitle;
		@ViewId(R.id.textView_address)
		TextView address;
		public Holder(View view) {
			super(view);
		}
	}
	/**
	 * Stores the row position and phone index rather than the number, so the number is read from
	 * the list at tap time.
	 */
	class TextViewOnClick implements View.OnClickListener{
		int position;
		int listindex;
		public TextViewOnClick(int i,int i2) {
			position=i;
			listindex=i2;
		}
		@Override
		public void onClick(View arg0) {
			if(arg0.getId()==R.id.textView_lastcallnumber||arg0.getId()==R.id.textView_middlecallnumber){
				// One dialog is created on the first tap and reused afterwards with the new
				// number.
				if(dialog==null){
					dialog=new CallphoneDialog(context, list.get(position).getPhones().get(listindex));
					dialog.show();
				}else{
					dialog.setnumber(list.get(position).getPhones().get(listindex));
					dialog.show();
				}
			}
		}
	}
}
