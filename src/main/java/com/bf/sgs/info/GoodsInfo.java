/*
 * Holds one purchasable goods record: prices, identifiers, payment and SMS fields, shop and
 * grouping flags, and an array of description entries that initGoodsDesc prepares before they are
 * filled.
 */
package com.bf.sgs.info;

import com.bf.sgs.common.StringExpand;

public class GoodsInfo
{
	public float money;		//充值金额
	public float list_prices;
	public String ChargeNum;
	public String GoodsName;
	public int ID;
	public StringExpand GoodsDesc[];
	public String des;
	public String sTag="";
	public int groupid;
	public int stackid;
	public int type2;
	public int PicId;
	public int IconId;
	public int pay_cost;
	public int pay_count;
	public int pay_source;
	public int quantity;
	public String target;
	public String tips;
	public int type;
	public int is_use;

	public int sms_cost;
	public int sms_id;
	
	public int sms_type;
	public int sms_yb_count;
	public int shopmaybuy;	//商店是否可购买
	
	public int notetype;
	public String[] notetype_tip;
	
	public int maxbuycount;
	
	public int item_group_id;	//物品组编号
	public int charge_group_id;	//支付组编号
	public int type_group_charge;	//支付类型
	
	public String sms_name="";
	
	/**
	 * Only lengths 1 to 100 are accepted; any other length leaves GoodsDesc untouched.
	 */
	public void initGoodsDesc(int length){
		if(length > 0 && length <= 100){
			// An existing array is kept rather than reallocated, and its first length slots are
			// each replaced by a freshly initialised StringExpand.
			if(GoodsDesc == null)
				GoodsDesc = new StringExpand[length];
			
			for (int i = 0; i < length; i++) {
				GoodsDesc[i] = new StringExpand();
				GoodsDesc[i].init();
			}
		}
	}
	
}
