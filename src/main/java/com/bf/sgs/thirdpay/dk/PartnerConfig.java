/*
 * Compile-time constants for one payment integration: a partner ID, a seller account, an RSA
 * private key, a public key in Base64, and a plugin file name. Code in other classes reads them by
 * static reference.
 */
package com.bf.sgs.thirdpay.dk;

public class PartnerConfig {
    
    // 合作者身份ID
    public static final String PARTNER = "YOUR_PARTNER_ID";

    // 收款支付宝账号
    public static final String SELLER = "YOUR_PARTNER_ID";

    // 商户（RSA）私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    // RSA公钥
	public static final String RSA_ALIPAY_PUBLIC = 
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnyOo01d/56UE9Y/TwdhmOXRilu8fnbJua"+
			"FSjga0lgBDngF3QzzWUReQNuJS+v3J/D23rfi8raPjpD062I/I7+ECkSgPo7Kmz091NfI0hY"+
			"ChBO0jO8j1ioamT46nc4xT7fcMqAUb/bdSIfg2V5MuNj20wdYMHuhQCpCz0kUhUXcQIDAQAB";

	/**
	 * 支付宝支付插件的文件名
	 */
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
