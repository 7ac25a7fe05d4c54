/*
 * Integer codes naming charge entry kinds: an inner protocol, a web view and individual payment
 * channels, each constant holding a distinct value.
 */
package com.bf.sgs.info;

public class ChargeNewEntry {
	public final static int INNER_XIEYI = 0;
	public final static int OPEN_WEBVIEW = 1;
	public final static int AIBEI = 11;
	public final static int AiYouXi = 13;
	public final static int Oppo = 14;
	public final static int YouXiJiDi = 15;
	/**
	 * WO and MM are declared out of numeric order, so the value, not the declaration position,
	 * identifies a channel.
	 */
	public final static int WO = 20;
	public final static int MM = 19;
	public final static int AMAZON = 21;
	public final static int MO9 = 22;
	public final static int ALIPAY = 23;
	public final static int PAY360 = 25;
	public final static int YINLIAN = 26;						//银联支付
	public final static int DUOKU = 28;
	public final static int DUOKU_MM = 29;
}
