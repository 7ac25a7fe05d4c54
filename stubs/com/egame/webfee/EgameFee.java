// Stand-in for the China Telecom game-billing SDK (com.egame.webfee.EgameFee). No SMS is sent and no
// billing server is reached: a payment answers unpaid (cancelled) through the listener, or failed
// when the call is wrong; only a test's own call to setTestPaid makes a valid payment succeed.
package com.egame.webfee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class EgameFee {
	private static EgameFeeResultListener sListener;
	private static Handler sHandler;
	private static boolean sTestPaid;

	/** For tests only: whether a valid payment is answered as paid. */
	public static void setTestPaid(boolean paid) {
		sTestPaid = paid;
	}

	public static void init(Context context, EgameFeeResultListener listener, int gameId, String cpCode,
			String serviceCode) {
		sListener = listener;
		sHandler = new Handler(Looper.getMainLooper());
	}

	/** Answers through the listener given to init, on the main thread; nothing happens before init. */
	public static void payBySms(final int gameUserId, final int money, boolean confirm) {
		final EgameFeeResultListener listener = sListener;
		if (listener == null) {
			return;
		}
		sHandler.post(new Runnable() {
			public void run() {
				if (money <= 0) {
					listener.egameFeeFailed();
				} else if (sTestPaid) {
					listener.egameFeeSucceed(gameUserId, money, EgameFeeChannel.SMS);
				} else {
					listener.egameFeeCancel();
				}
			}
		});
	}
}
