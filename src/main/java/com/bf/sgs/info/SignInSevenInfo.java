/*
 * Holds seven-day sign-in state: days logged in, completed big days, sign-in status and five goods
 * arrays, one per type code, each filled by dealAllGoods from a text list.
 */
package com.bf.sgs.info;

public class SignInSevenInfo {
	public static final int NORMAL_GOODS = 1;	// 一般道具
	public static final int BOY_GOODS = 2;	//男性道具
	public static final int GIRL_GOODS = 3; //女性道具
	public static final int VIP_GOODS = 4; //vip 用户道具
	public static final int OUTSTAND_GOODS = 5; //卓越道具
	
	public int loginday;  // 用户已经登录的天数
	public SignInGoods[] normalGoods; // 正常签到获得的道具集合
	public SignInGoods[] boyGoods; // 男性道具集合
	public SignInGoods[] girlgoods; //女性道具集合
	public SignInGoods[] vipgoods; // vip的道具集合
	public SignInGoods[] outstand; // 卓越道具集合
	public int bigDays = 0; // 已经完成的大天数
	
	public int signInType; // 签到的状态
	
	public class SignInGoods {
		public int ID;
		public int count;
	}
	
	/**
	 * Parses text like "101,2;205,1" into ID/count pairs (101 with count 2, 205 with count 1) and
	 * stores the array in the field matching goodstype; an unknown type discards the result, and
	 * null or empty text leaves every field unchanged.
	 */
	public void dealAllGoods(int goodstype , String rawGoods ){
		if(rawGoods != null && !rawGoods.isEmpty()){
			
			String[] list = rawGoods.split(";");
			if(list != null ){
				int size = list.length;
				if(size != 0){
					SignInGoods goods[] = new SignInGoods[size];
					for(int i = 0 ; i < size ; i++){
						if(list[i] != null ){
							int index = list[i].indexOf(",");
							
							// An entry without a comma leaves a null slot in the array, so readers
							// of these arrays must expect null elements; a non-numeric part throws
							// NumberFormatException out of the method.
							if(index != -1){
								goods[i] = new SignInGoods();
								String str = list[i].substring(0, index);
								
								goods[i].ID = Integer.parseInt(str);
								
								str = list[i].substring(index +1);
								goods[i].count = Integer.parseInt(str);
							}
						}
						
					}
					
					// The new array replaces the old one for that type rather than adding to it.
					switch(goodstype){
					case NORMAL_GOODS:
						normalGoods = goods;
						break;
					case BOY_GOODS:
						boyGoods = goods;
						break;
					case GIRL_GOODS:
						girlgoods = goods;
						break;
					case VIP_GOODS:
						vipgoods = goods;
						break;
					case OUTSTAND_GOODS:
						outstand = goods;
						break;
					}
				}
			}
		}
	}
}
