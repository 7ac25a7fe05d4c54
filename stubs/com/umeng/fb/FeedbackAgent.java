// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): accepts the calls the project
// makes, opens no feedback screen and sends nothing; it only logs them.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";
	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void startFeedbackActivity() {
		Log.d(TAG, "startFeedbackActivity from " + mContext.getClass().getSimpleName());
	}
}
