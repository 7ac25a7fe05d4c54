package com.bf.sgs.thirdpay.alipay;

/**
 * The payment account's tokens as the game server hands them out (command 20235): the long-lived
 * token first, the short-lived one second.
 */
public class AlipayAccount {
	/**
	 * Index 0 holds the long-lived token and index 1 the short-lived one. Both are null until the
	 * server's reply fills them.
	 */
	public static String[] token = new String[2];
}
