// Stand-in for the China Mobile statistics agent (com.chinaMobile.MobileAgent): accepts the calls the
// project makes and reports nowhere; it only logs them.
package com.chinaMobile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAgent {
	private static final String TAG = "MobileAgent";

	public static void init(Context context, String appId, String channelId) {
		Log.d(TAG, "init app=" + appId + " channel=" + channelId);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}
}
