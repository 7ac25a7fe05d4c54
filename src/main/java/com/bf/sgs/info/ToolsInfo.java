/*
 * Holds one backpack item and derives its display data. setnTableType fills name, table type,
 * expansion text and pictures: general items (wujiang 1) take their name from the warrior
 * configuration and are matched against the logic frame's goods configuration list by a picture id
 * built from ID, while other items get a package-usable flag and configText-based expansion text.
 * update copies another item's fields and then reruns that derivation.
 */
package com.bf.sgs.info;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.xml.XmlWarriorHandler;
import com.bf.sgs.zym;

/**
 * 背包道具信息
 */
public class ToolsInfo 
{
//	道具状态掩码
	public static final int emgoods_mark_active=0x01;
	/**
	 * Each mask is a distinct single bit, so the states can be ORed together and tested
	 * independently with &.
	 */
	public static final int emgoods_mark_using=0x02;
	public static final int emgoods_mark_tryout=0x04;
	public static final int emgoods_mark_viponlineday=0x08;

	//用于表明类型
	public int nTableType;
	
	public String GoodsName;
	public int ID;
	public int activetime;
	public int expirydate;
	public String sExpand;
	public int count;
	public int remainingtime;
	public String[] picList;
	public int bitmark32;
	public int baseid;
	public int packagetype;
	public int goodsActionType;
//	是否武将
	public int wujiang;
	public int characterID;
	public String configText;
	public int configID;
	public int maxCount;
	public String sGeneralStr;
	public boolean bUseInPAckage;
	
	public static final int PACKAGE_TOOL=	1; //"技能道具";
	public static final int PACKAGE_AUTH=	2;//"头足专用";
	public static final int PACKAGE_RRAGMENT=3; //"神将碎片";
	public static final int PACKAGE_GENERAL=4;//"神将";
	
	
	public int getnTableType() {
		return nTableType;
	}

	/**
	 * Returns at once when GoodsName is null, leaving every field as it was; otherwise it clears
	 * bUseInPAckage and decides it again below.
	 */
	public void setnTableType() {
		if(GoodsName == null)
		{
			return;
		}
		bUseInPAckage = false;
		if(this.wujiang == 1)
		{
			//还需要获取一下ID 对应的配置文件找到相应的信息
			ToolsInfo goodsConfig;
			// The configured name replaces whatever GoodsName held; a null or empty result falls
			// back to 未知将.
			GoodsName = XmlWarriorHandler.getCharacter(ID).getName();
			zym.pt("GoodsName="+GoodsName+",ID="+ID);
			if(GoodsName == null ||GoodsName.length() <=0) GoodsName = "未知将";
			if(this.sExpand != null)
			{
				// Builds a picture id of at least four digits by prefixing 900, 90 or 9: ID 7
				// gives 9007, ID 42 gives 9042, ID 123 gives 9123.
				String picID = new StringBuilder(String.valueOf(ID)).toString();
				if(picID.length() == 1) {
					picID  = new StringBuilder("900").append(picID ).toString();
	
				}else if(picID.length() == 2) {
	
					picID  = new StringBuilder("90").append(picID ).toString();
	
				}else {
	
					picID  = new StringBuilder("9").append(picID ).toString();
				}
				// A permanent (永久) general gets table type 4, a single picture and fixed status
				// texts.
				if(this.sExpand.contentEquals("永久"))
				{
					nTableType = 4;
					sExpand = "已开通";
					sGeneralStr = "已开启";
					picList = new String[1];
					picList[0] = picID;
				}else{
					// Otherwise the configuration entry whose configID equals the picture id
					// supplies name, pictures and a configText prefix with table type 2; if none
					// matches, those fields keep their earlier values.
					int goodsSize = MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList.size();
					
					for(int i =0 ; i < goodsSize ; ++i){
						try{
							goodsConfig = MainActivity.mSwitchView.mDealLogicFrame.goodsConfigList.elementAt(i);
							if(goodsConfig.configID == Integer.parseInt(picID))
							{
								this.GoodsName = goodsConfig.GoodsName;
								nTableType = 2;
								// The prefix check stops repeated calls, such as through update,
								// from prefixing the text twice.
								if(!sExpand.startsWith(goodsConfig.configText))
									sExpand = String.format("%s%s", goodsConfig.configText ,sExpand);
								this.picList = goodsConfig.picList;
								break;
							}
						}catch (NumberFormatException e) {
							(e).printStackTrace();
						}
						
					}
				}
			}
		}else{
			// Action types 1 to 3 mark the item as usable from the package.
			if(goodsActionType ==1 || goodsActionType == 2 ||goodsActionType == 3)
			{
				bUseInPAckage = true;
			}
			// Table type 2 items prepend configText to their own expansion text once; all others
			// have sExpand replaced by configText outright.
			if(nTableType == 2 && sExpand != null)
			{
				if(!sExpand.startsWith(this.configText))
					sExpand = String.format("%s%s", this.configText , sExpand);
			}else{
				sExpand = this.configText;
			}
			
		}
	}
	/**
	 * Copies every field except wujiang, characterID, sGeneralStr and bUseInPAckage, so the rerun
	 * of setnTableType follows this item's existing wujiang flag.
	 */
	public void update(ToolsInfo newGoods  )
	{
		this.GoodsName = newGoods.GoodsName;
		this.ID = newGoods.ID;
		this.activetime = newGoods.activetime;
		this.expirydate = newGoods.expirydate;
		this.bitmark32 = newGoods.bitmark32;
		this.count     = newGoods.count;
		this.remainingtime = newGoods.remainingtime;
		this.baseid = newGoods.baseid;
		this.packagetype = newGoods.packagetype;
		this.sExpand = newGoods.sExpand;		
		this.nTableType  = newGoods.nTableType;
		this.configText   = newGoods.configText;
		this.maxCount     = newGoods.maxCount;
		this.goodsActionType = newGoods.goodsActionType;
		this.picList     =     newGoods.picList;
		this.configID    = newGoods.configID;
		setnTableType();
	}
	
}
