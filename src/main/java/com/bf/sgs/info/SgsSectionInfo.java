/*
 * Holds one game section's settings: min/max entry limits for experience, military, civil, PK and
 * level, table user counts, VIP, enable state and an error tip.
 */
package com.bf.sgs.info;

public class SgsSectionInfo
{
	public int nSection;
	public String sErrorTips;
	
	public float EtrEsc;
	
	public int   nGameExMin;
	public int   nGameExMax;
	public int   nEtrMillitaryMin;
	public int   nEtrMillitaryMax;
	public int   nEtrCivilMin;
	public int   nEtrCivilMax;
	public int   nEtrPkMin;
	public int   nEtrPkMax;
	public int   nEtrLevelMin;
	public int   nEtrLevelMax;
	public int   nTableUserCntMin;
	public int   nTableUserCntMax;
	public int   vip;
	public int   nEnable;
	public int   nParentModel;
	public String sUsingGoods;
}
