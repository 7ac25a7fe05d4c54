package com.bf.sgs.info;

/**
 * One goods entry of the quick-buy list that the shop server returns.
 */
public class QuickBuyGoods
{
	public int goodsType;		// baseid
	public int goodsId;
	/**
	 * Price exactly as the shop server returns it; no currency is recorded.
	 */
	public int goodsPrices;
	public String goodsName;
}
