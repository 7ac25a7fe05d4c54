// Stand-in for the China Unicom payment SDK loader (com.unicom.dcLoader.Utils). No SMS is sent and no
// billing server is reached: a payment answers unpaid through the listener, flag 3 (cancelled) for a
// valid order and flag 2 (failed) for a wrong call; only a test's own call to setTestPaid makes a
// valid order answer flag 1 (paid), and the paid order is told to the game's billing server
// (standin.BillingNotice).
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	public static final int FLAG_SUCCESS = 1;
	public static final int FLAG_FAILED = 2;
	public static final int FLAG_CANCEL = 3;

	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int resultCode, String result);
	}

	private static Utils sInstance;
	private static boolean sTestPaid;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAppId;
	private String mCallbackUrl;

	public static Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	/** For tests only: whether a valid order is answered as paid. */
	public static void setTestPaid(boolean paid) {
		sTestPaid = paid;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company, String phone,
			String gameName, UnipayPayResultListener listener) {
		mAppId = appId;
	}

	public void setBaseInfo(Context context, boolean otherPays, boolean online, String callbackUrl) {
		mCallbackUrl = callbackUrl;
	}

	/** Answers through the listener on the main thread. */
	public void pay(Context context, final String vacCode, String customCode, String props, String money,
			String orderId, String deviceId, VacMode mode, final UnipayPayResultListener listener) {
		final int flag;
		final int resultCode;
		final String text;
		int amount = -1;
		try {
			amount = Integer.parseInt(money.trim());
		} catch (Exception e) {
			// not a number: handled as a wrong amount below
		}
		if (mAppId == null) {
			flag = FLAG_FAILED;
			resultCode = 1;
			text = "支付未初始化";
		} else if (vacCode == null || vacCode.length() == 0 || amount <= 0) {
			flag = FLAG_FAILED;
			resultCode = 2;
			text = "计费点或金额错误";
		} else if (sTestPaid) {
			flag = FLAG_SUCCESS;
			resultCode = 0;
			text = "支付成功";
			standin.BillingNotice.paid(orderId);
		} else {
			flag = FLAG_CANCEL;
			resultCode = 3;
			text = "支付取消";
		}
		mHandler.post(new Runnable() {
			public void run() {
				listener.PayResult(vacCode, flag, resultCode, text);
			}
		});
	}
}
