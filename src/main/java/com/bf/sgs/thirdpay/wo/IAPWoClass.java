/*
 * Wraps a Unicom `Utils` payment SDK as a lazily created singleton. Call `initSDK` first: it
 * stores the `Context` and registers a result listener. Callers then set the public fields `curl`,
 * `vacCode`, `props`, `uni_money` and `uni_orderid` before calling `payWo`. Each payment result
 * arrives in `PayResultListener`, which shows the SDK's message and writes the outcome into the
 * shared static fields of `PaySDKBaseCommon`.
 */
package com.bf.sgs.thirdpay.wo;

import android.content.Context;
import android.widget.Toast;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.thirdpay.PaySDKBaseCommon;
import com.unicom.dcLoader.Utils;

public class IAPWoClass {

	private static IAPWoClass iapInstance = null;
	String cpId = "YOUR_CP_ID";
	String AppId = "YOUR_APP_ID";
	String uniCpCode = "YOUR_CP_CODE";
	String customCode = "";
	public String uni_orderid;
	public String uni_money;
	public String curl;
	public String props;

	Context mContext;
	public String vacCode;
	
	private IAPWoClass() {
	}

	public static IAPWoClass getInstance() {
		if (null == iapInstance) {
			iapInstance = new IAPWoClass();
		}
		return iapInstance;
	}

	public void initSDK(Context context) {
		
		mContext = context;
		
		Utils.getInstances().init(context, AppId, uniCpCode, cpId, "示例网络科技有限公司", "400 000 0000", "三国杀",
				new IAPWoClass.PayResultListener());

	}

	public void payWo(){
		try {

			// `curl` is read here on every payment, so it must already be set when `payWo` runs.
			Utils.getInstances().setBaseInfo(mContext, true, false, curl);
			
			Utils.getInstances().pay(mContext, vacCode, "", props,
					uni_money, uni_orderid, MainActivity.deviceId,
					Utils.VacMode.single, new PayResultListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class PayResultListener implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String paycode, int flag, int resultCode,
				String result) {
			
			// `mContext` comes only from `initSDK`, so that call must come before any result
			// arrives here.
			Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
			
			PaySDKBaseCommon.TYPE = PaySDKBaseCommon.PAY_WO;
			// A `flag` of 1 sets `PAY_STATUS` to 1 and flags 2 and 3 set it to 0. Any other flag
			// leaves the previous `PAY_STATUS` unchanged, while `TYPE` is still set to `PAY_WO`.
			switch (flag) {
			case 1:
				PaySDKBaseCommon.PAY_STATUS = 1;
				break;
			case 2:
				PaySDKBaseCommon.PAY_STATUS = 0;
				break;
			case 3:
				PaySDKBaseCommon.PAY_STATUS = 0;
				break;
			default:
				break;
			}
		}
	}
}
