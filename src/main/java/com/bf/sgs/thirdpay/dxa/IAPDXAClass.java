/*
 * Wraps a carrier billing SDK behind a lazily created singleton. initSDK registers a listener
 * whose three callbacks write the outcome into the shared static fields
 * PaySDKBaseCommon.PAY_STATUS and TYPE. payDXA starts an SMS payment using the public gameUserID
 * and money, so callers set those fields before calling it.
 */
package com.bf.sgs.thirdpay.dxa;

import android.content.Context;

import com.bf.sgs.thirdpay.PaySDKBaseCommon;
import com.bf.sgs.zym;
import com.egame.webfee.EgameFee;
import com.egame.webfee.EgameFeeChannel;
import com.egame.webfee.EgameFeeResultListener;

public class IAPDXAClass {
	private static IAPDXAClass iapInstance = null;
	
	// ID
	public int gameUserID;
	int gameId = 0;
	String cpCode = "YOUR_CP_CODE";
	String serviceCode = "YOUR_SERVICE_CODE";
	// 料金
	public int money;
	// 初期化
	public void initSDK(Context aContext) {
		EgameFee.init(aContext, new EgameFeeResultListener() {
			
			@Override
			public void egameFeeSucceed(int gameUserId, int feeMoney,
					EgameFeeChannel feeWay) {
				// 支付成功
				zym.pt("用户充值成功，回调服务器");
				// Only success sets PAY_STATUS to 1. Failure and cancel both write 0, so a reader
				// of these fields cannot tell them apart. All three callbacks tag TYPE as PAY_DX.
				PaySDKBaseCommon.PAY_STATUS=1;
				PaySDKBaseCommon.TYPE=PaySDKBaseCommon.PAY_DX;
			}

			@Override
			public void egameFeeFailed() {
				// 支付失败
				zym.pt("充值失败，请重试");
				PaySDKBaseCommon.PAY_STATUS=0;
				PaySDKBaseCommon.TYPE=PaySDKBaseCommon.PAY_DX;
			}

			@Override
			public void egameFeeCancel() {
				// 支付取消
				zym.pt("充值取消");
				PaySDKBaseCommon.PAY_STATUS=0;
				PaySDKBaseCommon.TYPE=PaySDKBaseCommon.PAY_DX;
			}
		},gameId,cpCode,serviceCode);
	}
	
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards, so fields set
	 * on it carry over between initSDK and payDXA.
	 */
	public static IAPDXAClass getInstance() {
        if( iapInstance == null ) {
        	iapInstance = new IAPDXAClass();
        }
        return iapInstance;
	}
	
	private IAPDXAClass() {	
	}
	
	public void payDXA() {
		EgameFee.payBySms(gameUserID,
				money,
				false);
	}

}
