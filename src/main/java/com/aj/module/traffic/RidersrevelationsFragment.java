/*
 * Inflates a fixed layout for a page that has no data, listeners or handler; onCreateView uses the
 * inflater it is given.
 */
package com.aj.module.traffic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aj.frame.daemon.R;

public class RidersrevelationsFragment extends Fragment {

	private LayoutInflater inflater;
	private View MainView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = getLayoutInflater(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("RidersrevelationsFragment", "RidersrevelationsFragment-->onCreateView()");
		// A null parent with attachToRoot false returns the view unattached, for the fragment
		// manager to add.
		MainView = inflater.inflate(R.layout.zlm_traffic_raders, null, false);
		return MainView;
	}




}
