// Stand-in for the Alipay secure-payment client bridge (com.egame.alipay.MobileSecurePayer). No
// payment service is reached: pay answers through the handler with the result line the project
// parses, resultStatus={6001} (cancelled) for an order, {4000} (failed) for an empty one; only a
// test's own call to setTestPaid makes an order answer {9000} (paid), and its out_trade_no is told
// to the game's billing server (standin.BillingNotice).
package com.egame.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static boolean sTestPaid;

	/** For tests only: whether a valid order is answered as paid. */
	public static void setTestPaid(boolean paid) {
		sTestPaid = paid;
	}

	/** Sends message what with the result line as obj to the handler; returns whether the order was taken. */
	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		boolean valid = orderInfo != null && orderInfo.trim().length() > 0;
		String status;
		String memo;
		if (!valid) {
			status = "4000";
			memo = "订单信息错误";
		} else if (sTestPaid) {
			status = "9000";
			memo = "支付成功";
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
			if (m.find())
				standin.BillingNotice.paid(m.group(1));
		} else {
			status = "6001";
			memo = "用户取消";
		}
		String result = "resultStatus={" + status + "};memo={" + memo + "};result={" + (valid && sTestPaid ? orderInfo : "") + "}";
		handler.obtainMessage(what, result).sendToTarget();
		return valid;
	}
}
