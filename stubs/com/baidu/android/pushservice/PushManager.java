// Stand-in for the Baidu push service client (com.baidu.android.pushservice.PushManager): accepts the
// start call and binds to no push server; it only logs it.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final String TAG = "PushManager";

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d(TAG, "startWork type=" + loginType + " key=" + apiKey);
	}
}
