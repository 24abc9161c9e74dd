/*
 * Builds the me page for a logged-in user without driver details: a header button that opens
 * Reg_InputDrivingID with extra obj set to 1, and a menu list of four entries.
 */
package com.aj.module.about;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.aj.frame.daemon.R;
import com.aj.module.regist.Reg_InputDrivingID;

/**
 * 没有填写司机证或者车驾证
 *
 */
public class Abo_MeNoDriverCarView implements View.OnClickListener {
	private Context context;
	private ImageButton iv;
	private Abo_ListView listview;
	public View onCreateView(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.abo_meact, null);
		iv = (ImageButton)rootView.findViewById(R.id.abomlogin);
		iv.setImageResource(R.drawable.abomtopjsz);
		iv.setOnClickListener(this);
		listview = (Abo_ListView)rootView.findViewById(R.id.abomlist);
		listview.setData(new int[]{Abo_ListView.xgmm,Abo_ListView.fx,Abo_ListView.gycst,Abo_ListView.tc});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The listener is set only on the header button, so this check is the one path that starts
		// the activity.
		if(v.getId()==R.id.abomlogin){
			Intent in = new Intent(context,Reg_InputDrivingID.class);
			in.putExtra("obj", 1);
			context.startActivity(in);
		}
	}
	
}
