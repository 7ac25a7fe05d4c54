/*
 * Message codes for payment results, used as Message.what; each is BASE_ID plus an offset, so
 * RQF_PAY equals 1.
 */
package com.bf.sgs.thirdpay.dk;

public final class AlixId {
	public static final int BASE_ID = 0;
	//调用支付宝进行支付
	public static final int RQF_PAY = BASE_ID + 1;
	//判断支付宝客户端是否已经支持支付
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
	//下载安装包失败
	public static final int RQF_DOWNLOAD_FAILED = BASE_ID + 3;
	//支付宝客户端已经安装，无需下载
	public static final int RQF_INSTALL_WITHOUT_DOWNLOAD = BASE_ID + 4;


}
