/* Stand-in for the push client (no push server here): registration only records the device's sim
 * id in the "push" preferences; no messages are ever pushed. */
package org.androidpn.client;

import android.content.Context;

public class xxtsClient {

	public void Registration(Context context, String sim) {
		context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("sim", sim).commit();
	}
}
