package com.bf.sgs.info;

/**
 * One row of the 等级 ranking.
 */
public class RankDataDJ
{
	/**
	 * Place in the ranking; nvalue is the ranked amount at that place.
	 */
	public int pos;
	public String nickname;
	public int nvalue;
}
