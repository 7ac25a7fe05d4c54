package com.bf.sgs.thirdpay;

import com.bf.sgs.info.ChargeNewEntry;

/**
 * State shared by the payment SDK wrappers: which SDK took the last payment (TYPE, one of the
 * PAY_* kinds, the charge sources of ChargeNewEntry) and how it ended (PAY_STATUS). The listeners
 * set both when a payment answers.
 */
public class PaySDKBaseCommon {
	/** No payment yet. */
	public static final int PAY_NONE = -1;
	/** China Mobile MM billing. */
	public static final int PAY_MM = ChargeNewEntry.MM;
	/** China Telecom billing. */
	public static final int PAY_DX = ChargeNewEntry.AiYouXi;
	/** Alipay through the secure payment service. */
	public static final int PAY_ALI = ChargeNewEntry.ALIPAY;
	/** China Unicom billing. */
	public static final int PAY_WO = ChargeNewEntry.WO;

	/** Kind of the last payment. */
	public static int TYPE = PAY_NONE;
	/** Outcome of the last payment: 1 paid, 0 failed or cancelled, -1 no answer yet. */
	public static int PAY_STATUS = -1;
}
