package com.bf.sgs.info;

/**
 * One row of the 战功 ranking.
 */
public class RankDataZG
{
	/**
	 * Place in the ranking; nvalue is the ranked amount at that place.
	 */
	public int pos;
	public String nickname;
	public int nvalue;
}
