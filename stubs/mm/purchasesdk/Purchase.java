// Stand-in for the China Mobile MM billing SDK (mm.purchasesdk.Purchase). No billing server is
// reached: an order answers unpaid (cancelled) through the listener, or fails when the call is
// wrong; only a test's own call to setTestPaid makes a valid order succeed, and the paid order is
// told to the game's billing server (standin.BillingNotice).
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int BILL_ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int INIT_APPINFO_ERROR = 110;
	public static final int BILL_CANCEL_FAIL = 401;
	public static final int BILL_PAYCODE_ERROR = 402;
	public static final int BILL_NOT_INIT = 403;

	private static Purchase sInstance;
	private static boolean sTestPaid;

	private String mAppId;
	private String mAppKey;
	private boolean mInitialized;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private Purchase() {
	}

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	/** For tests only: whether a valid order is answered as paid. */
	public static void setTestPaid(boolean paid) {
		sTestPaid = paid;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case BILL_ORDER_OK:
			return "订购成功";
		case AUTH_OK:
			return "已订购,鉴权成功";
		case INIT_APPINFO_ERROR:
			return "应用信息错误";
		case BILL_CANCEL_FAIL:
			return "用户取消订购";
		case BILL_PAYCODE_ERROR:
			return "计费代码或数量错误";
		case BILL_NOT_INIT:
			return "计费未初始化";
		default:
			return "未知错误(" + code + ")";
		}
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	/** Checks the app info given before and answers through onInitFinish on the main thread. */
	public void init(Context context, final OnPurchaseListener listener) {
		mInitialized = mAppId != null && mAppId.trim().length() > 0 && mAppKey != null && mAppKey.trim().length() > 0;
		final int code = mInitialized ? INIT_OK : INIT_APPINFO_ERROR;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	/** Answers the order through onBillingFinish on the main thread. */
	public void order(Context context, final String paycode, int count, String tradeId, boolean needInput,
			final OnPurchaseListener listener) {
		final int code;
		final HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		if (!mInitialized) {
			code = BILL_NOT_INIT;
		} else if (paycode == null || paycode.trim().length() == 0 || count <= 0) {
			code = BILL_PAYCODE_ERROR;
		} else if (sTestPaid) {
			code = BILL_ORDER_OK;
			String trade = UUID.randomUUID().toString().replace("-", "");
			info.put("OrderId", tradeId != null && tradeId.length() > 0 ? tradeId : trade.substring(0, 16));
			info.put("TradeID", trade);
			info.put("OrderType", count > 1 ? "multi" : "single");
			standin.BillingNotice.paid(info.get("OrderId"));
		} else {
			code = BILL_CANCEL_FAIL;
		}
		mHandler.post(new Runnable() {
			public void run() {
				listener.onBeforeApply();
				listener.onAfterApply();
				listener.onBillingFinish(code, info);
			}
		});
	}
}
