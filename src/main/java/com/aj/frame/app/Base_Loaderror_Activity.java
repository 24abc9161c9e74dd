/*
 * Shows act_error_activity inside the inherited pull-to-refresh container. When setData receives
 * code 0, it passes the returned datas list back to the launching activity as the "list" extra
 * with RESULT_OK.
 */
package com.aj.frame.app;

import android.content.Intent;
import android.os.Bundle;

import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Base_Loaderror_Activity extends BasePullRefreshActivity {
	public List<Object> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_error_activity);
	}

	@Override
	protected void refreshData() {
		super.refreshData();
	}

	@Override
	protected void setData(AJOutData outdata, String processorId) {
		super.setData(outdata, processorId);
		list = new ArrayList<Object>();
		// Any non-zero code leaves list as a new empty list and sets no result.
		if (outdata.getCode() == 0) {
			list = outdata.getDatas();

			Intent intent = new Intent();
			// The cast throws ClassCastException if getDatas returns a list type that is not
			// Serializable.
			intent.putExtra("list", (Serializable) list);
			setResult(RESULT_OK, intent);

		}

	}
}
