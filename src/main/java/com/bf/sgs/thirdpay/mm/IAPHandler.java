package com.bf.sgs.thirdpay.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bf.sgs.zym;

/**
 * Takes the MM billing results that IAPListener sends (what = INIT_FINISH, BILL_FINISH,
 * QUERY_FINISH; obj = the result text) onto the main thread.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;

	private Activity mActivity;

	public IAPHandler(Activity activity) {
		// Bound to the main looper, so handleMessage runs on the UI thread where Toast works.
		super(activity.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A missing result is treated as empty text.
		String result = msg.obj == null ? "" : msg.obj.toString();
		switch (msg.what) {
		case INIT_FINISH:
			zym.pt("IAP " + result);
			// Only the init result reaches the player; billing and query results are only logged.
			Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
			break;
		case BILL_FINISH:
		case QUERY_FINISH:
			zym.pt("IAP " + msg.what + ": " + result);
			break;
		default:
			// Unknown codes go to Handler's default handling.
			super.handleMessage(msg);
			break;
		}
	}
}
