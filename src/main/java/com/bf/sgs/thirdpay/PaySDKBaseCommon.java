package com.bf.sgs.thirdpay;

/**
 * State shared by the payment SDK wrappers: which SDK took the last payment (TYPE, one of the
 * PAY_* kinds) and how it ended (PAY_STATUS). The listeners set both when a payment answers.
 */
public class PaySDKBaseCommon {
	/** No payment yet. */
	public static final int PAY_NONE = 0;
	/** China Mobile MM billing. */
	public static final int PAY_MM = 1;
	/** China Telecom billing. */
	public static final int PAY_DX = 2;
	/** Alipay through the secure payment service. */
	public static final int PAY_ALI = 3;
	/** China Unicom billing. */
	public static final int PAY_WO = 4;

	/** Kind of the last payment. */
	public static int TYPE = PAY_NONE;
	/** Outcome of the last payment: 1 paid, 0 failed or cancelled, -1 no answer yet. */
	public static int PAY_STATUS = -1;
}
