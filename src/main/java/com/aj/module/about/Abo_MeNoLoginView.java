/*
 * Builds the me page for a logged-out user: a header button that opens LoginActivity, and a menu
 * list of just two entries, fx and gycst.
 */
package com.aj.module.about;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.aj.frame.daemon.R;
import com.aj.module.login.LoginActivity;

/**
 * 没有登陆
 *
 */
public class Abo_MeNoLoginView implements View.OnClickListener {

	private Context context;
	private Abo_ListView listview;

	public View onCreateView(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.abo_meact, null);
		ImageButton iv = (ImageButton) rootView.findViewById(R.id.abomlogin);
		iv.setImageResource(R.drawable.metoppback);
		iv.setOnClickListener(this);
		listview = (Abo_ListView) rootView.findViewById(R.id.abomlist);
		// This list has fewer entries than the logged-in views, which also list xgmm and tc.
		listview.setData(new int[] { Abo_ListView.fx, Abo_ListView.gycst });
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.abomlogin) {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

}
