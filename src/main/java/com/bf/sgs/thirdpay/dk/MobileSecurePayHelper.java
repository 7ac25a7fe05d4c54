package com.bf.sgs.thirdpay.dk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bf.sgs.zym;

/**
 * Checks that the Alipay secure payment service, which MobileSecurePayer hands orders to, is
 * installed before a payment starts.
 */
public class MobileSecurePayHelper {
	/** Package of the secure payment service. */
	static final String SERVICE_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** True when the service is installed; otherwise tells the player to install it first. */
	public boolean detectMobile_sp() {
		// Returns at once; the toast shows later on the main thread.
		boolean exist = isMobile_spExist();
		if (!exist) {
			zym.pt("安全支付服务未安装");
			// Posted to the main looper so that a call from any thread can show a Toast.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "请先安装支付宝安全支付服务", Toast.LENGTH_LONG).show();
				}
			});
		}
		return exist;
	}

	public boolean isMobile_spExist() {
		try {
			// Only whether the package exists matters here. NameNotFoundException means it is not
			// installed.
			mContext.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
