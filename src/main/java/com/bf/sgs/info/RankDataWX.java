package com.bf.sgs.info;

/**
 * One row of the 武勋 ranking.
 */
public class RankDataWX
{
	/**
	 * Place in the ranking; nvalue is the ranked amount at that place.
	 */
	public int pos;
	public String nickname;
	public int nvalue;
}
