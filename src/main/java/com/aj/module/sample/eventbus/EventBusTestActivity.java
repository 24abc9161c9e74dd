/*
 * Shows EventBus in use. The activity registers itself, posts the current network state as a
 * NetworkEvent, and shows the text that its onEvent handler receives.
 */
package com.aj.module.sample.eventbus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.aj.frame.util.Util;

import de.greenrobot.event.EventBus;

/**
 * EventBus示例: 把当前网络状态作为NetworkEvent发到总线上, 收到后显示出来.
 */
public class EventBusTestActivity extends Activity {

	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		setContentView(text);
		// Registering comes before posting, otherwise the event posted in onCreate would find no
		// subscriber.
		EventBus.getDefault().register(this);
		EventBus.getDefault().post(new NetworkEvent(Util.isOnline(this)));
	}

	/**
	 * Found by EventBus through the onEvent name and delivered on the posting thread, which is the
	 * main thread here.
	 */
	public void onEvent(NetworkEvent event) {
		text.setText(event.isNetworkOK() ? "网络可用" : "网络不可用");
	}

	@Override
	protected void onDestroy() {
		// Unregistering lets the bus drop its reference to the destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
